/*
 * Lists the products of the selected secondary category inside the group-and-category screen
 * inherited from InOutOrderBaseGroupChooseProductFragment, loading them page by page through
 * ProductFetcher. requestDate records which secondary bean is being fetched and asks for the page
 * stored on it. onData parses the response's "data" cell into a ProductList and drops it if that
 * secondary is no longer selected; otherwise it replaces or extends the bean's childs list, then
 * updates hasMore and pageIndex. The paging state therefore lives on the secondary beans in group,
 * and ChildAdapter reads straight from there. A ProductCreatedEvent reloads from page 1, and
 * tapping an item opens its detail screen.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.zenrorel.business.event.ProductCreatedEvent;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.newstock.ProductList;
import cn.zenrorel.service.bean.newstock.StockConfig;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.fetcher.newstock.ProductFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.AppVersionCompat;
import cn.zenrorel.service.util.GSONUtil;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductListFragment extends InOutOrderBaseGroupChooseProductFragment implements Fetcher.View<DataWrapper> {

    /**
     * Attached to this fragment in onCreate and detached in onDestroy. onData uses it to ignore
     * results from any other fetcher.
     */
    private ProductFetcher mProductFetcher;

    // The secondary category bean that the latest product list request was made for.
    private Object mRequestedSecondary;

    @Override
    protected boolean showCreate() {
        // Whether the create action shows depends only on the app-version flag checked here.
        return AppVersionCompat.isEnable("saas_product_unit_op_enable_v1");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProductFetcher = new ProductFetcher(context);
        mProductFetcher.takeView(this);
        // Registration lets onEventMainThread receive ProductCreatedEvent; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mProductFetcher.takeView(null);
        EventBus.getDefault().unregister(this);

    }

    /**
     * The page requested is the pageIndex stored on the selected secondary bean, so a reload has
     * to reset it to 1 first, as refresh does.
     */
    @Override
    protected void requestDate(StockConfig.ProductCategoriesBean productCategoriesBean) {

        // Recorded before the request so onData can tell whether its response still matches the
        // selected secondary.
        mRequestedSecondary = productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId);
        mProductFetcher.getProductList(null, productCategoriesBean.currentSecondaryId,
                productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).pageIndex);

    }

    @Override
    protected BaseChildAdapter createChildAdapter() {

        ChildAdapter childAdapter = new ChildAdapter();
        // The product is looked up at click time from whichever group and secondary are selected
        // then, and its productUnityId opens the detail screen.
        childAdapter.setOnItemClickListener(new OnRecyclerItemClick() {
            @Override
            public void onItemClick(int position) {
                StockConfig.ProductCategoriesBean productCategoriesBean = group.get(mGroupAdapter.getSelectedIndex());
                StockItem.ProductBean inOutOrder = productCategoriesBean.secondary
                        .get(productCategoriesBean.currentSecondaryId).childs.get(position).product;
                FragmentHelpProduct.jump2Detail(context, inOutOrder.productUnityId);
            }
        });

        return childAdapter;
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcherX, DataWrapper data) {

        // Results from other fetchers, a null body or an empty "data" cell change nothing, not
        // even the loading state.
        if (mProductFetcher == fetcherX) {
            if (data.restResponse.responseBody != null) {

                String json = RestHelper.getCellJSON(data.restResponse.responseBody, "data");

                if (!TextUtils.isEmpty(json)) {

                    ProductList inOutOrderList = GSONUtil.buildGson().fromJson(json, ProductList.class);
                    StockConfig.ProductCategoriesBean productCategoriesBean = group.get(mGroupAdapter.getSelectedIndex());
                    // A response for a category that is no longer selected is dropped; it still
                    // ends the load-more state.
                    if (productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId) != mRequestedSecondary) {
                        mCommonLoadMoreView.loadMoreComplete();
                        return;
                    }

                    // The branch follows the pageIndex reported in the response, not the one
                    // stored on the bean.
                    if (inOutOrderList.pageIndex == 1) {

                        mCommonLoadMoreView.showContent();

                        // Page 1 replaces any earlier pages with a fresh list sized to this
                        // response.
                        productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).childs =
                                new ArrayList<>(inOutOrderList.items.size());

                        for (StockItem.ProductBean item : inOutOrderList.items) {

                            StockItem bean = new StockItem();
                            bean.product = item;
                            productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).childs.add(bean);
                        }

                        // An empty first page shows the empty view and returns before hasMore,
                        // pageIndex and the adapter are updated.
                        if (ListUtils.isEmpty(productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).childs)) {
                            mCommonLoadMoreView.showErrorView(R.drawable.ic_result_data, "暂无数据");
                            return;
                        }

                        // With pageCount 3 and pageIndex 1, hasMore becomes true and the stored
                        // pageIndex becomes 2, which requestDate asks for next. On page 3, 3 > 3
                        // fails, so hasMore becomes false and pageIndex stays.
                        if (inOutOrderList.pageCount > inOutOrderList.pageIndex) {

                            productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).hasMore = true;
                            productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).pageIndex += 1;

                        } else {
                            productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).hasMore = false;
                        }

                        // The list was replaced, so the whole adapter is refreshed and the view
                        // returns to the top.
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        mRecyclerView.getLayoutManager().scrollToPosition(0);

                    } else {

                        // Later pages append to the childs list built by page 1.
                        for (StockItem.ProductBean item : inOutOrderList.items) {
                            StockItem bean = new StockItem();
                            bean.product = item;
                            productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).childs.add(bean);
                        }

                        if (inOutOrderList.pageCount > inOutOrderList.pageIndex) {

                            productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).hasMore = true;
                            productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).pageIndex += 1;

                        } else {
                            productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).hasMore = false;
                        }

                        mCommonLoadMoreView.loadMoreComplete();
                    }

                }

            }
        }
    }

    @Subscribe
    public void onEventMainThread(ProductCreatedEvent event) {

        refresh();
    }

    /**
     * Resetting the stored page to 1 makes the response take the page-1 branch in onData and
     * replace the list.
     */
    private void refresh() {

        StockConfig.ProductCategoriesBean productCategoriesBean = group.get(mGroupAdapter.getSelectedIndex());
        productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).pageIndex = 1;
        requestDate(productCategoriesBean);

    }

    @Override
    protected String getTitle() {
        return "物品一览";
    }

    /**
     * Each call reads the currently selected group and secondary. After a selection change and a
     * notify, the same adapter shows the new category's childs.
     */
    private class ChildAdapter extends BaseChildAdapter {

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            StockConfig.ProductCategoriesBean productCategoriesBean = group.get(mGroupAdapter.getSelectedIndex());
            StockItem inOutOrder = productCategoriesBean.secondary
                    .get(productCategoriesBean.currentSecondaryId).childs.get(position);

            Glide.with(ProductListFragment.this)
                    .load(inOutOrder.product.pictureUrl)
                    .placeholder(R.drawable.stock_default)
                    .centerCrop()
                    .into(holder.iv_picture);

            // INVISIBLE keeps the marker's space in the layout for enabled products, unlike GONE.
            holder.enable.setVisibility(inOutOrder.product.isEnabled ? View.INVISIBLE : View.VISIBLE);
            holder.iv_icon.setVisibility(View.INVISIBLE);
            holder.tv_name.setText(inOutOrder.product.name);
            // A missing producer or missing specifications fall back to fixed placeholder text.
            // Only the first specification's name is shown.
            holder.tv_producer.setText(context.getString(R.string.brand, TextUtils.isEmpty(inOutOrder.product.producer) ? "暂无品牌" : inOutOrder.product.producer));
            holder.tv_specification.setText(context.getString(R.string.specification, ListUtils.isEmpty(inOutOrder.product.specifications) ? "暂无规格" : inOutOrder.product.specifications.get(0).name));

            holder.rl_num.setVisibility(View.GONE);

            if (mOnItemClickListener != null) {

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The position is read at click time, so it matches the holder's current
                        // place even if items moved since binding.
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }

        }

        @Override
        public int getItemCount() {

            // While group is null there is nothing to read, so the list is empty.
            if (group == null) return 0;

            StockConfig.ProductCategoriesBean productCategoriesBean = group.get(mGroupAdapter.getSelectedIndex());
            return ListUtils.isEmpty(productCategoriesBean.secondary
                    .get(productCategoriesBean.currentSecondaryId).childs) ? 0 : productCategoriesBean.secondary
                    .get(productCategoriesBean.currentSecondaryId).childs.size();
        }
    }
}
