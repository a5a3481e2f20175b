/*
 * Base fragment for an order detail screen with a status button and two tabs. onCreate reads the
 * arguments and binds an OperateRecordFetcher to this fragment. onViewCreated finds the views and
 * calls the subclass's requestDate. Results come back through onData, keyed by data.what. Detail
 * results (102/103) parse the "data" JSON into an InOutDetail, let the subclass draw the status
 * button, and then install the two-page adapter. Confirm results (104/105) and void results
 * (106/107) close the progress dialog and redraw the button for state 1 or 2. The back key and the
 * action bar back button share one navigation rule, which depends on where the screen was opened
 * from.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.StockAndOperationRecordActivity;
import cn.zenrorel.eky.push.SimpleActivityLifecycle;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.newstock.InOutDetail;
import cn.zenrorel.service.fetcher.newstock.OperateRecordFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import com.google.android.material.tabs.TabLayout;

/**
 * 单据详情的基类
 */
public abstract class InOrderBaseDetailFragment extends BackTitleFragment implements Fetcher.View<DataWrapper>, OnBackPressListener {
    /**
     * Bundle key under which the loaded InOutDetail is handed to each page fragment.
     */
    public static final String BUNDLE_DETAIL = "bundle_detail";
    /**
     * 是否为入/出库单列表进入的详情
     */
    public static final String BUNDLE_IS_ORDER_LIST_COME_IN = "is_Order_list_come_in";
    /**
     * 单号
     */
    public static final String arg_orderID = "arg_orderID";
    /**
     * Created in onCreate and released in onDestroy; its results arrive in onData.
     */
    protected OperateRecordFetcher mOperateRecordFetcher;
    protected boolean is_Order_list_come_in;
    /**
     * Stays null until a 102/103 response carries non-empty "data"; page fragments read it, so the
     * adapter is only built after it is set.
     */
    protected InOutDetail mInOutDetail;

    /**
     * 单号
     */
    protected int orderId;
    //View
    protected TextView mTv_status;
    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;
    protected View mFl_status;
    /**
     * Filled by setTabTitle in onCreate; getPageTitle reads it at positions 0 and 1, matching the
     * adapter's count of 2.
     */
    protected String[] mTitles = new String[2];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so a missing argument leads to the activity-stack back path rather
        // than a normal back.
        is_Order_list_come_in = Utils.getArgumentBoolean(this, BUNDLE_IS_ORDER_LIST_COME_IN, false);
        // Runs before any view exists, so the titles are ready when the adapter later asks for
        // them.
        setTabTitle(mTitles);
        mOperateRecordFetcher = new OperateRecordFetcher(context);
        // Registers this fragment as the fetcher's view so its results come back to onData.
        mOperateRecordFetcher.takeView(this);
        // Falls back to -1 when no id was passed, and that value is sent unchanged to the detail,
        // confirm and void requests.
        orderId = Utils.getArgumentInt(this, arg_orderID, -1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes null to undo the takeView(this) made in onCreate.
        mOperateRecordFetcher.takeView(null);
    }

    @Override
    public void onActionBarLeftClick() {
        // When the screen was opened from the order list, this is a plain back; otherwise the user
        // returns to an operation-record activity if one is on the stack, or else to MainActivity.
        if (is_Order_list_come_in) {
            //如果是从入/出库单列表进入则正常返回
            super.onActionBarLeftClick();
        } else {
            if (SimpleActivityLifecycle.instance().hasStockAndOperationRecordActivity) {
                //含有出入操作记事栈
                Intent intent = new Intent(context, StockAndOperationRecordActivity.class);
                // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing instance and
                // reuses that instance instead of creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                //没有则进行入库操作后的返回
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Sends the hardware back key through the same navigation as the action bar button;
        // returning true marks the event as handled.
        onActionBarLeftClick();
        return true;
    }

    /**
     * Called at the end of onViewCreated; the subclass must start the detail request with a what
     * code that onData handles as a detail result.
     */
    protected abstract void requestDate();

    protected abstract void setTabTitle(String[] mTitles);

    protected abstract InOrderBaseDetailAdapter createOrderAdapter();

    /**
     * Sets the text, background and click action of the status view for the given state; it runs
     * after the detail loads, and again with 1 after a confirm and 2 after a void.
     */
    protected abstract void getBtnStatus(TextView mBtn_submit, int state);

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent.
        return inflater.inflate(R.layout.fragmennt_in_out_order_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // The loading state lasts until onData calls loadingOk or loadFail.
        loading();
        //状态按钮
        mTv_status = (TextView) view.findViewById(R.id.tv_status);
        //状态按钮容器
        mFl_status = view.findViewById(R.id.fl_status);
        //ViewPager
        mViewPager = (ViewPager) view.findViewById(R.id.vp);
        //TabLayout
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        //请求数据，区别就是调用接口不同
        requestDate();
    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper data) {
        // Results from any other fetcher are ignored.
        if (mOperateRecordFetcher == fetcher) {
            switch (data.what) {
                //单据详情
                case 102:
                case 103:
                    // A null body falls through to the loadFail below. When "data" is empty, the
                    // "error" cell is read, and if it is present its message is shown.
                    if (data.restResponse.responseBody != null) {
                        String data_wrapper = RestHelper.getCellJSON(data.restResponse.responseBody, "data");
                        if (TextUtils.isEmpty(data_wrapper)) {
                            String error_wrapper = RestHelper.getCellJSON(data.restResponse.responseBody, "error");
                            if (!TextUtils.isEmpty(error_wrapper)) {
                                Error error = GSONUtil.buildGson().fromJson(error_wrapper, Error.class);
                                loadFail(error.getMessage());
                                return;
                            } else {
                                loadFail();
                            }
                        } else {
                            // The parsed state drives the first drawing of the status button.
                            mInOutDetail = GSONUtil.buildGson().fromJson(data_wrapper, InOutDetail.class);
                            //设置状态，这里区别就是入出库和盘点单，不同的名称不一样
                            getBtnStatus(mTv_status, mInOutDetail.state);
                            //ViewPage 的 Adapter
                            InOrderBaseDetailAdapter adapter = createOrderAdapter();
                            // The adapter is installed only here, after mInOutDetail has been
                            // assigned, because each page's getItem packs that object into its
                            // arguments.
                            mViewPager.setAdapter(adapter);
                            // The tabs are built from the adapter's getPageTitle values.
                            mTabLayout.setupWithViewPager(mViewPager);
                            loadingOk();
                            return;
                        }
                    }
                    loadFail();
                    break;
                //确认
                case 104:
                case 105:
                    //关闭对话框，修改状态按钮，接口对话框在 getBtnStatus 中设置
                    dismissProgressDialog();
                    if (data.restResponse.responseBody != null) {
                        String data_wrapper = RestHelper.getCellJSON(data.restResponse.responseBody, "data");
                        if (!TextUtils.isEmpty(data_wrapper)) {
                            //更新状态按钮 以 state = 1
                            getBtnStatus(mTv_status, 1);
                        }
                    }
                    break;
                //作废
                case 106:
                case 107:
                    //关闭对话框，修改状态按钮 以 state = 2
                    dismissProgressDialog();
                    if (data.restResponse.responseBody != null) {
                        String data_wrapper = RestHelper.getCellJSON(data.restResponse.responseBody, "data");
                        if (!TextUtils.isEmpty(data_wrapper)) {
                            // State 2 is passed for a successful void; InOrderDetailFragment hides
                            // the status container for that state.
                            getBtnStatus(mTv_status, 2);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Fixed two-page pager whose titles come from mTitles; subclasses supply getItem.
     */
    protected abstract class InOrderBaseDetailAdapter extends FragmentPagerAdapter {
        InOrderBaseDetailAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
