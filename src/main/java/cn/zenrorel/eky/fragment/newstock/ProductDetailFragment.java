/*
 * Shows one product's details for the unityId passed in the arguments. Once the view exists, it
 * enters the loading state and asks ProductFetcher for the product. onData parses the "data" cell
 * of the reply into a ProductBean, fills the header and labelled rows, and lists the
 * specifications through MyAdapter. A missing body or an empty cell switches to the load-failed
 * state instead.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.SpecificationsView;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.fetcher.newstock.ProductFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;

import java.util.List;

public class ProductDetailFragment extends BackTitleFragment implements Fetcher.View<DataWrapper> {

    private ProductFetcher mProductFetcher;
    /**
     * Product id read from the arguments. It defaults to 0 when the key is absent and is sent
     * unchanged to the detail request.
     */
    private int unityId;

    /**
     * Packs the id under BUNDLE_UNITYID, the same key onCreate reads, and wraps this fragment in
     * ContainerActivity.
     */
    public static Intent buildPickIntent(Context context, int unityId) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_UNITYID, unityId);
        return ContainerActivity.buildIntent(context, ProductDetailFragment.class, bundle, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mProductFetcher = new ProductFetcher(context);
        // Registering as the fetcher's view routes replies to onData; onDestroy passes null to
        // unregister.
        mProductFetcher.takeView(this);

        unityId = Utils.getArgumentInt(this, BUNDLE_UNITYID, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mProductFetcher.takeView(null);
    }

    @Override
    protected String getTitle() {
        return "物品详情";
    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.layout_product_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        // The loading state is set before the request goes out, and onData ends it with either
        // loadingOk or loadFail.
        loading();
        mProductFetcher.getProductDetail(unityId);
    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper data) {
        // Replies from other fetchers are ignored. A null body or an empty "data" cell falls
        // through to loadFail.
        if (mProductFetcher == fetcher) {
            if (data.restResponse.responseBody != null) {
                String cellJSON = RestHelper.getCellJSON(data.restResponse.responseBody, "data");
                if (!TextUtils.isEmpty(cellJSON)) {
                    // loadingOk is called before parsing and before getView is checked, so the
                    // loading state ends even if no view is left to fill.
                    loadingOk();

                    StockItem.ProductBean bean = GSONUtil.buildGson().fromJson(cellJSON, StockItem.ProductBean.class);

                    List<StockItem.ProductBean.SpecificationBean> specifications = bean.specifications;

                    // getView returns null once the fragment's view has been destroyed. In that
                    // case the parsed product is dropped and no fields are set.
                    View view = getView();
                    if (view != null) {
                        ImageView iv_productPicture = (ImageView) view.findViewById(R.id.iv_product_picture);
                        TextView tv_productName = (TextView) view.findViewById(R.id.tv_product_name);
                        TextView tv_productBrand = (TextView) view.findViewById(R.id.tv_product_brand);
                        View tv_product_status = view.findViewById(R.id.tv_product_status);

                        Glide.with(this)
                                .load(bean.pictureUrl)
                                .placeholder(R.drawable.stock_default)
                                .centerCrop()
                                .into(iv_productPicture);
                        tv_productName.setText(bean.name);
                        tv_productBrand.setText(context.getString(R.string.brand, bean.producer));
                        // The status view is shown only for products that are not enabled.
                        tv_product_status.setVisibility(bean.isEnabled ? View.GONE : View.VISIBLE);

                        CommonTitleContentView contentSfdaCode = view.findViewById(R.id.content_sfdaCode);
                        contentSfdaCode.setContentText(bean.sfdaCode);

                        CommonTitleContentView contentCategory = view.findViewById(R.id.content_category);
                        contentCategory.setContentText(bean.category);

                        CommonTitleContentView contentExpiredDate = view.findViewById(R.id.content_expiredDate);
                        contentExpiredDate.setContentText(bean.expiration);

                        CommonTitleContentView contentDescription = view.findViewById(R.id.content_description);
                        contentDescription.setContentText(bean.desc);

                        CommonTitleContentView producerCompany = view.findViewById(R.id.producerCompany);
                        producerCompany.setContentText(bean.producerCompany);

                        SimulateListView list = view.findViewById(R.id.list);
                        // A new adapter is built for each reply and holds the parsed
                        // specifications list directly.
                        list.setAdapter(new MyAdapter(specifications));
                    }
                } else {
                    loadFail();
                }
            } else {
                loadFail();
            }
        }
    }

    /**
     * Feeds the specification list to SimulateListView; when ListUtils reports the list empty, no
     * rows are shown.
     */
    private class MyAdapter extends BaseAdapter {
        private List<StockItem.ProductBean.SpecificationBean> specifications;

        public MyAdapter(List<StockItem.ProductBean.SpecificationBean> specifications) {
            this.specifications = specifications;
        }

        @Override
        public int getCount() {
            return ListUtils.isEmpty(specifications) ? 0 : specifications.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call builds a fresh SpecificationsView and ignores convertView, so no row view
            // is reused.
            SpecificationsView specificationsView = new SpecificationsView(context);
            specificationsView.setSpecification(specifications.get(position));
            return specificationsView;
        }
    }

    /**
     * Key shared by buildPickIntent and onCreate for passing the product id.
     */
    public static final String BUNDLE_UNITYID = "bundle_unityId";
}
