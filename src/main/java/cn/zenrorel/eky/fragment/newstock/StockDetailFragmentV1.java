/*
 * Shows one stock item's detail: a collapsing header with product picture, name, specification,
 * brand and inventory count, above three tabs of child lists. The StockDetail arrives as JSON in
 * the arguments, is parsed in onViewCreated and drawn by updateView, which onData calls again when
 * the StockFetcher delivers one. The app bar's vertical offset is kept in a field that the child
 * lists read before allowing pull-to-refresh. The right action-bar icon opens a popup for starting
 * an in-order or out-order, each gated by a permission check.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.newstock.StockDetail;
import cn.zenrorel.service.fetcher.newstock.StockFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import icepick.State;

import privivex.api.BindView;

public class StockDetailFragmentV1 extends FragmentX implements Fetcher.View<DataWrapper>, AppBarLayout.OnOffsetChangedListener {


    /**
     * Assigned by BindView.bindView in onViewCreated and null before that, so updateView and the
     * pager setup must run after the bind.
     */
    AppBarLayout mAppbarLayout;
    RelativeLayout mRlProduct;
    FrameLayout mImageContent;
    ImageView mIvProductPicture;
    ImageView mIvArrow;
    TextView mTvProductName;
    TextView mTvProductSpecification;
    TextView mTvProductProducer;
    CommonTitleContentView mInventoryCount;
    TabLayout mTabLayout;
    ViewPager mViewPager;

    public static final String ARG_WAREHOUSE_ID = "warehouseId";
    public static final String ARG_STOCK_ID = "id";
    public static final String ARG_JSON = "json";
    /**
     * The pager adapter takes both its page count and its page titles from this array, so its
     * three entries line up with the three child fragments built in getItem.
     */
    public static final String[] tab_titles = new String[]{"批次信息", "采购记录", "变动记录"};

    /**
     * Created by buildPopuWindow during onViewCreated; the right action icon's click shows it.
     */
    PopupWindow _popupWindow;
    private ImageView mImageView;
    /**
     * Latest vertical offset from the app bar, 0 when fully expanded and negative as it collapses;
     * the child list fragments allow pull-to-refresh only while it is at least 0.
     */
    @State
    int offset = 0;


    /**
     * Replaced from the JSON argument in onViewCreated and from fetched data in onData.
     */
    @State
    StockDetail _stockDetail;


    /**
     * Builds the intent that hosts this fragment in ContainerActivity; the detail travels as a
     * JSON string and the id becomes the key every tab list queries with. stockDetail must be
     * non-null.
     */
    public static Intent buildPickIntent(Context context, String id, StockDetail stockDetail) {
        Bundle extras = new Bundle();
        extras.putString(ARG_JSON, stockDetail.toJsonString());
        extras.putString(ARG_STOCK_ID, id);
        return ContainerActivity.buildIntent(context, StockDetailFragmentV1.class, extras, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);
        return iv;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("库存物品详情");
        getActivity().setTitle("库存物品详情");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        mImageView = new ImageView(context);
        mImageView.setImageResource(R.drawable.ic_huanzhe_add);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchors the popup below the tapped icon; _popupWindow exists only after
                // onViewCreated has run buildPopuWindow.
                _popupWindow.showAsDropDown(v);
            }
        });

        return mImageView;
    }

    @Override
    public void onActionBarRightClick() {
        mImageView.performClick();
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    private StockFetcher mStockFetcher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the fetcher's view so results arrive in onData; onDestroy
        // pairs it with takeView(null).
        mStockFetcher = new StockFetcher(context);
        mStockFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mStockFetcher.takeView(null);
    }

    @Override
    protected View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_detail_v1, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Parsed from the JSON argument on every view creation, falling back to an empty JSON
        // object when the argument is absent.
        _stockDetail = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_JSON, "{}"), StockDetail.class);
        // Must precede every line below that touches the m* fields.
        BindView.bindView(this, view);
        visibleActionBar();
        buildPopuWindow();
        final AppBarLayout appBarLayout = view.findViewById(R.id.appbarLayout);
        // Feeds onOffsetChanged, which keeps the offset field current for the child lists.
        appBarLayout.addOnOffsetChangedListener(this);
        view.findViewById(R.id.rl_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product detail screen for the product behind this stock entry, keyed
                // by productUnityId.
                Intent intent = ProductDetailFragment.buildPickIntent(context, _stockDetail.productUnityId);
                startActivity(intent);
            }
        });

        // Built on the child fragment manager, so getParentFragment in each tab returns this
        // fragment.
        mViewPager.setAdapter(new Myadapter(getChildFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
        updateView();
    }

    /**
     * Writes the header only when _stockDetail is non-null; the inventory line is the count with
     * the unit appended directly, and Glide shows the placeholder until the picture loads.
     */
    void updateView() {
        if (_stockDetail != null) {
            mTvProductName.setText(_stockDetail.name);
            mTvProductSpecification.setText("规格:" + _stockDetail.specification);
            mTvProductProducer.setText("品牌:" + _stockDetail.producer);
            Glide.with(context).load(_stockDetail.imgUrl)
                    .placeholder(R.drawable.stock_default)
                    .centerCrop()
                    .into(mIvProductPicture);
            mInventoryCount.setContentText(_stockDetail.inventoryCount + _stockDetail.unit);
        }
    }

    @Override
    public void onOffsetChanged(@NonNull AppBarLayout appBarLayout, int offset) {
        this.offset = offset;
    }

    void buildPopuWindow() {
        // Focusable, outside-touchable popup with a transparent background, so a tap outside
        // closes it; each option dismisses it before acting.
        _popupWindow = new PopupWindow(getContext());
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_new_stock, null);
        _popupWindow.setContentView(popupView);
        _popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        _popupWindow.setFocusable(true);
        _popupWindow.setOutsideTouchable(true);
        popupView.findViewById(R.id.in_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                // Without the stock-in permission the tap only closes the popup; with it, the
                // in-order product picker opens for this item's category.
                if (ValidateUtil.getInstance(context).isHasPermission("inventoryOperation.stockInBrowser")) {
                    Intent intent = InOrderChooseProductFragment.buildPickIntent(context, _stockDetail.category);
                    startActivity(intent);
                }
            }
        });

        popupView.findViewById(R.id.out_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                if (ValidateUtil.getInstance(context).isHasPermission("inventoryOperation.stockOutBrowser")) {
                    Intent intent = OutOrderChooseProductFragment.buildPickIntent(context, null, _stockDetail.category);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // A null payload calls loadFail; otherwise the response's data is cast to StockDetail and
        // the header is redrawn.
        if (data.data != null) {
            loadingOk();
            ResponseData rd = (ResponseData) data.data;
            _stockDetail = (StockDetail) rd.getData();
            updateView();
        } else {
            loadFail();
        }
    }

    /**
     * Pages the three child lists, each given this fragment's stock id argument, or an empty
     * string when absent, under the same key.
     */
    private class Myadapter extends FragmentPagerAdapter {

        Myadapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Bundle extras = new Bundle();
            extras.putString(ARG_STOCK_ID, Utils.getArgumentString(StockDetailFragmentV1.this, ARG_STOCK_ID, ""));
            // Position 0 builds the batch list, 1 the purchase list and every other position the
            // charge list; getCount keeps positions within 0 to 2.
            if (position == 0) {
                Fragment f = new StockDetailBatchListFragment();
                f.setArguments(extras);
                return f;
            } else if (position == 1) {
                Fragment f = new StockDetailPurchaseListFragment();
                f.setArguments(extras);
                return f;
            } else {
                Fragment f = new StockDetailChargeListFragment();
                f.setArguments(extras);
                return f;
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tab_titles[position];
        }

        @Override
        public int getCount() {
            return tab_titles.length;
        }
    }

}
