/*
 * Hosts a screen with two tabs, a stock list and an operation record list, switched by a radio
 * group in the action bar. The group adds each child fragment the first time its tab is picked,
 * then shows that child and hides the other. The action bar also has a search button, whose target
 * depends on the checked tab, and a plus button that opens a popup for in-orders and out-orders.
 * Warehouse data comes from the stock configs held in Session; if none are cached, the fetcher
 * made in onCreate requests them, and onData stores them, rebuilds the warehouse lists and updates
 * an existing stock list child. Choosing out-order opens a single-choice picker over the warehouse
 * names, and onActivityResult maps the picked index back to a warehouse.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.StockAndOperationRecordActivity;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.CommonIdNameBean;
import cn.zenrorel.service.bean.newstock.StockConfig;
import cn.zenrorel.service.fetcher.newstock.StockConfigFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 库存和操作记录的Fragment
 */
@Route(path = "/workflow/StockAndOperationRecordFragment")
public class StockAndOperationRecordFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Request code for the warehouse picker started from the out-order popup entry;
     * onActivityResult matches on it.
     */
    private static final int REQ_CODE_WAREHOUSES = 105;

    public static final String TAG_STOCK = "TAG_Stock";
    public static final String TAG_OPERATE_RECORD = "TAG_operate_record";

    /**
     * Builds an intent that opens this fragment inside StockAndOperationRecordActivity, passing
     * null and an empty string as the remaining arguments.
     */
    public static Intent buildPickIntent(Context context) {
        return StockAndOperationRecordActivity.buildIntent(context, StockAndOperationRecordFragment.class, null, "");
    }

    private RadioGroup mRadioGroup;
    /**
     * tags, fragment_names and btn_ids are parallel by index: index 0 is the stock list and index
     * 1 the operation record. The tab switcher depends on this order and on there being exactly
     * two entries, since it hides tags[1 - i].
     */
    private String[] tags = {TAG_STOCK, TAG_OPERATE_RECORD};
    private String[] fragment_names = {StockListFragment.class.getName(), OperateRecordFragment.class.getName()};
    private ArrayList<Integer> btn_ids = new ArrayList<>();
    /**
     * Picks the request code in the search button handler: 0 maps to 100 and any other value to
     * 101. It is set from outside through setOperateRecordIndex.
     */
    private int mOperateRecordIndex = 0;
    private ArrayList<CommonIdNameBean> mWarehouses;
    /**
     * Holds the names of mWarehouses in the same order and feeds the single-choice picker. The
     * index the picker returns is used directly against mWarehouses, so both lists must be rebuilt
     * together.
     */
    private List<String> mWarehousesString = new ArrayList<>();
    private StockConfigFetcher mStockConfigFetcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetcher reports back through onData; the view taken here is released again in
        // onDestroy.
        mStockConfigFetcher = new StockConfigFetcher(context);
        mStockConfigFetcher.takeView(this);
        // Clearing first keeps a repeated onCreate on the same instance from adding duplicate ids,
        // which would change the positions indexOf returns.
        btn_ids.clear();
        btn_ids.add(R.id.rb_stock);
        btn_ids.add(R.id.rb_operate_record);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mStockConfigFetcher.takeView(null);
    }

    @Override
    protected View addActionBarLeftView() {
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.ic_back_blue);
        return view;
    }

    @Override
    protected View addActionBarRightView() {
        LinearLayout layoutRight = new LinearLayout(context);
        layoutRight.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView searchView = new ImageView(context);
        searchView.setScaleType(ImageView.ScaleType.CENTER);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i;
                // Any checked id other than the first button, including no selection at all, is
                // treated as the operation record tab.
                if (mRadioGroup.getCheckedRadioButtonId() == btn_ids.get(0)) {
                    i = 0;
                } else {
                    i = 1;
                }
                Intent intent;
                if (i == 0) {
                    intent = NewStockSearchFragment.buildNewStockSearchImageIntent(context);
                } else {
                    intent = OperateRecordSearchFragment.buildOperateRecordSearchFragment(context,
                            mOperateRecordIndex == 0 ? 100 : 101);
                }
                startActivity(intent);
            }
        });
        searchView.setImageResource(R.drawable.ic_search_blue);
        layoutRight.addView(searchView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        final ImageView plusView = new ImageView(context);
        plusView.setScaleType(ImageView.ScaleType.CENTER);
        plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on buildPopuWindow having run in onViewCreated so that _popupWindow is
                // set.
                _popupWindow.showAsDropDown(plusView);
            }
        });
        plusView.setImageResource(R.drawable.ic_huanzhe_add);
        layoutRight.addView(plusView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return layoutRight;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    PopupWindow _popupWindow;

    /**
     * Creates the plus-button popup. Both entries dismiss it first, then need a permission and a
     * non-empty stock config list in Session; without configs the tap does nothing. In-order opens
     * product selection directly, while out-order asks for a warehouse first.
     */
    void buildPopuWindow() {
        _popupWindow = new PopupWindow(getContext());
        View popuView = LayoutInflater.from(getContext()).inflate(R.layout.popup_new_stock, null);
        _popupWindow.setContentView(popuView);
        _popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The non-null background, together with outside touchable, lets a tap outside the popup
        // dismiss it.
        _popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        _popupWindow.setFocusable(true);
        _popupWindow.setOutsideTouchable(true);
        popuView.findViewById(R.id.in_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                if (ValidateUtil.getInstance(context).isHasPermission("inventoryOperation.stockInBrowser")) {
                    if (ListUtils.isEmpty(Session.getInstance(context).mStockConfigs)) {
                        return;
                    }
                    Intent intent = InOrderChooseProductFragment.buildPickIntent(context);
                    startActivity(intent);
                }
            }
        });
        popuView.findViewById(R.id.out_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                if (ValidateUtil.getInstance(context).isHasPermission("inventoryOperation.stockOutBrowser")) {
                    if (ListUtils.isEmpty(Session.getInstance(context).mStockConfigs)) {
                        return;
                    }
                    Intent intent = SingleChoiceFragment.buildIntent(context,
                            mWarehousesString);
                    // The chosen position comes back in onActivityResult under
                    // REQ_CODE_WAREHOUSES.
                    startActivityForResult(intent, REQ_CODE_WAREHOUSES);
                }
            }
        });
    }

    @Override
    protected View addActionBarCenterView() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_stock_and_operate_record_headcheck, null);
        mRadioGroup = (RadioGroup) headerView.findViewById(R.id.rg);
        // Switches children inside one transaction: it finds the checked button's position i in
        // btn_ids, adds the child for tags[i] on first use, shows it, and hides tags[1 - i] if
        // that child exists. For example, checking rb_operate_record gives i = 1, creates
        // OperateRecordFragment once and hides the TAG_Stock child.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                FragmentManager childFragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
                // The group must hold only the two ids in btn_ids, because indexOf gives -1 for
                // any other id.
                int i = btn_ids.indexOf(checkedId);
                Fragment fragment = getChildFragmentManager().findFragmentByTag(tags[i]);
                if (fragment == null) {
                    fragment = Fragment.instantiate(context, fragment_names[i]);
                    fragmentTransaction.add(R.id.fragment_content, fragment, tags[i]);
                }
                fragmentTransaction.show(fragment);
                fragment = getChildFragmentManager().findFragmentByTag(tags[1 - i]);
                if (fragment != null) {
                    fragmentTransaction.hide(fragment);
                }
                fragmentTransaction.commit();
            }
        });
        return headerView;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // The popup is built here before any plus tap can show it. The setChecked call that
        // follows fires the group's listener, which adds and shows the stock list child.
        buildPopuWindow();
        ((RadioButton) mRadioGroup.findViewById(btn_ids.get(0))).setChecked(true);
        Session session = Session.getInstance(context);
        // With no cached configs, the warehouse lists stay empty until onData fills them;
        // otherwise they are built from Session right away.
        if (ListUtils.isEmpty(session.mStockConfigs)) {
            mStockConfigFetcher.getStockConfig();
        } else {
            mWarehouses = session.getWarehouses();
            if (!ListUtils.isEmpty(mWarehouses)) {
                mWarehousesString = new ArrayList<>(mWarehouses.size());
                for (CommonIdNameBean c : mWarehouses) {
                    mWarehousesString.add(c.getName());
                }
            }
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper response) {
        // Ignores results from any fetcher other than mStockConfigFetcher.
        if (mStockConfigFetcher != fetcher) {
            return;
        }
        if (response.restResponse.responseBody != null) {
            // Only the data member of the response body is parsed, as a JSON array of StockConfig.
            String data = RestHelper.getCellJSON(response.restResponse.responseBody, "data");
            if (!TextUtils.isEmpty(data)) {
                Gson gson = GSONUtil.buildGson();
                List<StockConfig> stockConfigs = gson.fromJson(data, new TypeToken<ArrayList<StockConfig>>() {
                }.getType());
                Session session = Session.getInstance(context);
                // Caching the configs in Session means onViewCreated and the popup checks find a
                // non-empty list on later runs.
                session.mStockConfigs = stockConfigs;
                mWarehouses = session.getWarehouses();
                mWarehousesString = new ArrayList<>(mWarehouses.size());
                for (CommonIdNameBean c : mWarehouses) {
                    mWarehousesString.add(c.getName());
                }
                // The stock list child may already be showing when the configs arrive. If so, it
                // gets the warehouse list headed by the all-warehouses entry, plus the search
                // conditions, directly.
                StockListFragment stockListFragment = (StockListFragment) getChildFragmentManager().findFragmentByTag(tags[0]);
                if (null != stockListFragment) {
                    stockListFragment.setWarehouses(getWarehouses());
                    stockListFragment.setInventoryProductSearchConditions(getInventoryProductSearchConditions());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_WAREHOUSES) {
                // A value of -1 means the picker returned no index; any other value is a position
                // in mWarehousesString and so also in mWarehouses.
                int index = data.getIntExtra("index", -1);
                if (index != -1) {
                    CommonIdNameBean warehouse = mWarehouses.get(index);
                    startActivity(OutOrderChooseProductFragment.buildPickIntent(context, warehouse));
                }
            }
        }
    }

    /**
     * Returns a new list with an entry of id -1 named 所有仓库 first, followed by mWarehouses. For
     * example, warehouses A and B give [所有仓库, A, B]. Returns null when ListUtils reports
     * mWarehouses empty.
     */
    public List<CommonIdNameBean> getWarehouses() {
        if (!ListUtils.isEmpty(mWarehouses)) {
            ArrayList<CommonIdNameBean> ans = new ArrayList<>();
            CommonIdNameBean allWarehouse = new CommonIdNameBean(-1, "所有仓库");
            ans.add(allWarehouse);
            ans.addAll(mWarehouses);
            return ans;
        }
        return null;
    }

    public List<StockConfig.InventoryProductSearchConditionsBean> getInventoryProductSearchConditions() {
        // Reads the conditions from Session on each call instead of keeping a copy here.
        return Session.getInstance(context).getProductSearchConditions();
    }

    public void setOperateRecordIndex(int operateRecordIndex) {
        mOperateRecordIndex = operateRecordIndex;
    }
}
