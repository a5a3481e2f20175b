/*
 * Screen showing one stock item's details, loaded by a StockFetcher from the warehouse id and
 * stock id passed in the arguments. onViewCreated builds the action-bar popup and starts the
 * request. onData parses the "data" field of the response into mStockItem, fills the header views,
 * and then sets up the tab pager. The isMWAM flag, taken from the product's valuation type,
 * decides whether the pager shows both tabs or only the change-record tab. mStockItem and the
 * app-bar offset are also exposed through the getters of IStockDetail for other code to read.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.ThisApplication;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.fetcher.newstock.StockFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;

public class StockDetailFragment extends BackTitleFragment implements IStockDetail, AppBarLayout.OnOffsetChangedListener, Fetcher.View<DataWrapper> {
    /**
     * Argument keys read in onCreate and written by buildPickIntent.
     */
    public static final String ARG_STOCK_ID = "id";
    public static final String ARG_WAREHOUSE_ID = "warehouseId";
    private StockFetcher mStockFetcher;
    private int id;
    private int warehouseId;
    private ImageView mImageView;
    /**
     * True when the product's valuationType is 0. Myadapter reads it, so it has to be set before
     * the adapter is attached.
     */
    private boolean isMWAM = false;
    /**
     * Index 0 titles the batch tab and index 1 the change-record tab; when isMWAM is set, only
     * index 1 is used.
     */
    public static final String[] tab_titles = new String[]{"批次信息", "变动记录"};
    private StockItem mStockItem;
    /**
     * Packs both ids into the argument bundle and wraps this fragment in a ContainerActivity
     * intent with an empty title. Note that warehouseId comes first in the parameter list.
     */
    public static Intent buildPickIntent(Context context, int warehouseId, int id) {
        Bundle data = new Bundle();
        data.putInt(ARG_STOCK_ID, id);
        data.putInt(ARG_WAREHOUSE_ID, warehouseId);
        return ContainerActivity.buildIntent(context, StockDetailFragment.class, data, "");
    }

    @Override
    protected View addActionBarRightView() {
        mImageView = new ImageView(context);
        mImageView.setImageResource(R.drawable.ic_huanzhe_add);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Relies on buildPopuWindow having created _popupWindow; the popup is anchored
                // below the tapped icon.
                _popupWindow.showAsDropDown(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return mImageView;
    }

    @Override
    public void onActionBarRightClick() {
        // Sends a right-click on the action bar through the icon's own listener, so both paths
        // open the same popup.
        mImageView.performClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument falls back to -1, which is then sent unchanged in the detail request.
        id = Utils.getArgumentInt(this, ARG_STOCK_ID, -1);
        warehouseId = Utils.getArgumentInt(this, ARG_WAREHOUSE_ID, -1);
        mStockFetcher = new StockFetcher(context);
        mStockFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null detaches this fragment, so the fetcher has no view to deliver results to
        // after destroy.
        mStockFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_stock_detail, null);

    }

    @Override
    protected String getTitle() {
        return "库存物品详情";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        // The popup is built here, before any data arrives. Its menu items therefore check
        // mStockItem for null at click time.
        buildPopuWindow();

        ((AppBarLayout) view.findViewById(R.id.appbarLayout)).addOnOffsetChangedListener(this);
        view.findViewById(R.id.rl_product).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Opens product detail with the productUnityId of the loaded item. It reads
                // mStockItem directly, so the item must have been loaded first.
                FragmentHelpProduct.jump2Detail(context, mStockItem.product.productUnityId, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Shows the loading state; the response arrives later in onData, which calls either
        // loadingOk or loadFail.
        loading();
        mStockFetcher.getStockDetail(warehouseId, id);
    }

    PopupWindow _popupWindow;

    void buildPopuWindow() {
        _popupWindow = new PopupWindow(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_new_stock, null);
        _popupWindow.setContentView(contentView);
        _popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable for an outside touch to dismiss it. A
        // transparent one meets that need without adding anything visible.
        _popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        _popupWindow.setFocusable(true);
        _popupWindow.setOutsideTouchable(true);
        contentView.findViewById(R.id.in_order).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                ValidateUtil validateUtil = ValidateUtil.getInstance(context);
                // Each menu action is gated by its own permission key; without that permission,
                // the tap only closes the popup.
                if (validateUtil.isHasPermission("inventoryOperation.stockInBrowser")) {
                    if (mStockItem != null) {
                        Intent intent = InOrderChooseProductFragment.buildPickIntent(context, mStockItem.product.category);
                        startActivity(intent);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentView.findViewById(R.id.out_order).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                ValidateUtil validateUtil = ValidateUtil.getInstance(context);
                if (validateUtil.isHasPermission("inventoryOperation.stockOutBrowser")) {
                    if (mStockItem != null) {
                        // Unlike the stock-in entry, stock-out also passes the warehouse of the
                        // loaded item.
                        Intent intent = OutOrderChooseProductFragment.buildPickIntent(context, mStockItem.warehouse, mStockItem.product.category);
                        startActivity(intent);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Latest vertical offset of the AppBarLayout, read by other code through getAppbarOffset. It
     * is 0 when the bar is fully expanded and becomes negative as the bar collapses.
     */
    int offset = 0;

    @Override
    public int getAppbarOffset() {
        return offset;
    }

    @Override
    public int getProductId() {
        // Both getters dereference mStockItem, so they can only be used after onData has loaded
        // it.
        return mStockItem.product.productId;
    }

    @Override
    public int getWarehouseId() {
        return mStockItem.warehouse.id;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        offset = i;
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {

        // A null body goes straight to loadFail. A non-empty body still fails when the "data" cell
        // is empty or parses to null; only a full success returns early.
        if (data.restResponse.responseBody != null) {
            org.json.JSONObject responJson = data.restResponse.responseBody;
            String body = RestHelper.getCellJSON(responJson, "data");
            if (!TextUtils.isEmpty(body)) {
                mStockItem = GSONUtil.buildGson().fromJson(body, StockItem.class);
                if (mStockItem != null) {
                    // isMWAM must be set here, before setAdapter below, because getCount and
                    // getItem read it when the pager first asks for pages.
                    isMWAM = (mStockItem.product.valuationType == 0);
                    loadingOk();
                    View view = getView();
                    // The stock_default placeholder is shown while the image loads.
                    Glide.with(context).load(mStockItem.product.pictureUrl).placeholder(R.drawable.stock_default).centerCrop().into((ImageView) view.findViewById(R.id.iv_product_picture));
                    ((TextView) view.findViewById(R.id.tv_product_name)).setText(mStockItem.product.name);
                    ((TextView) view.findViewById(R.id.tv_product_specification)).setText("规格：" + mStockItem.product.specification);
                    ((TextView) view.findViewById(R.id.tv_product_producer)).setText("品牌：" + mStockItem.product.producer);
                    // Each warning label is shown only when its flag on the item is set, and is
                    // otherwise removed from the layout.
                    view.findViewById(R.id.tv_low_limit).setVisibility(mStockItem.isLowLimit ? View.VISIBLE : View.GONE);
                    view.findViewById(R.id.tv_valid_period).setVisibility(mStockItem.isValidPeriod ? View.VISIBLE : View.GONE);
                    ((TextView) view.findViewById(R.id.tv_count)).setText(String.format(ThisApplication.getInstance().getString(R.string.count_unit), new DecimalFormat(",###").format(mStockItem.count), mStockItem.product.unit));
                    // Both price rows are always hidden on this screen, whatever the item data
                    // holds.
                    view.findViewById(R.id.content_average_price).setVisibility(View.GONE);
                    view.findViewById(R.id.content_total_price).setVisibility(View.GONE);
                    ((CommonTitleContentView) view.findViewById(R.id.content_warehouse)).setContentText(mStockItem.warehouse.name);
                    TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
                    ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp);
                    // Child fragments are managed by getChildFragmentManager, so the tab pages are
                    // nested in this fragment.
                    viewPager.setAdapter(new Myadapter(getChildFragmentManager()));
                    tabLayout.setupWithViewPager(viewPager);
                    // With a single tab, the indicator is removed and the selected and unselected
                    // text colours are made the same, so the tab does not look selected.
                    if (isMWAM) {
                        tabLayout.setSelectedTabIndicatorHeight(0);
                        tabLayout.setTabTextColors(Color.parseColor("#666a73"), Color.parseColor("#666a73"));
                    }
                    // Returning here skips the loadFail call that follows, which is reached by
                    // every other path.
                    return;
                }
            }
            loadFail();
            return;
        }
        loadFail();
    }

    private class Myadapter extends FragmentPagerAdapter {
        Myadapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // When isMWAM is set, the only page is a ChangeRecordFragment. Otherwise position 0 is
            // a BatchRecordFragment and position 1 is a ChangeRecordFragment.
            return isMWAM ? new ChangeRecordFragment() : (position == 0 ? new BatchRecordFragment() : new ChangeRecordFragment());
        }

        @Override
        public int getCount() {
            return isMWAM ? 1 : 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title follows the same mapping as getItem, so when isMWAM is set the single tab
            // is titled tab_titles[1].
            return isMWAM ? tab_titles[1] : tab_titles[position];
        }
    }
}
