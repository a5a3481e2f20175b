/*
 * Shows one inventory order as two tabs, order info and item list, with a header toggle between
 * them and a commit button whose label and action follow the order's state. The order arrives as
 * JSON in the fragment arguments: onCreate parses it into _inventoryOrder, and initView hands the
 * same JSON to both tab fragments. Tapping commit approves a pending order or cancels a confirmed
 * one. A successful reply advances the local state, writes it back into the arguments and redraws
 * the button. The fragment stays on the default EventBus from onCreate to onDestroy so an event
 * with action 2 can redraw the button.
 */
package cn.zenrorel.eky.fragment.stock;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.TabFragmentHost;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.stock.InStockOrderEvent;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.InventoryOrder;
import cn.zenrorel.service.fetcher.stock.StockInFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StockOrdersInventoryFragment extends FragmentX{
    @Bind(R.id.iv_info)
    ImageView _ivInfo;
    @Bind(R.id.iv_list)
    ImageView _ivList;
    @Bind(R.id.tv_info)
    TextView _tvInfo;
    @Bind(R.id.tv_list)
    TextView _tvList;
    @Bind(R.id.tv_commit)
    TextView _tvCommit;
    @Bind(R.id.tabhost)
    TabFragmentHost _tabHost;
    /**
     * Argument keys for the order JSON and for the flag that decides which back-stack pop the back
     * button uses.
     */
    static final String ARG_ORDER = "order";
    static final String ARG_FROM_EDIT = "edit";
    TextView _tvTitle;
    /**
     * Parsed in onCreate and changed later by the commit callback; every state check in this class
     * reads this object.
     */
    InventoryOrder _inventoryOrder;
    static final int TYPE_INFO = 0;
    static final int TYPE_LIST = 1;

    /**
     * Chooses the visible tab: updateViewType maps TYPE_INFO to tab index 0 and TYPE_LIST to index
     * 1.
     */
    int _viewType  = TYPE_INFO;
    boolean _fromEdit = false;
    /**
     * Stores the order as a JSON string rather than the object, so the bundle holds only a String
     * and a boolean; inventoryOrder must not be null.
     */
    public static StockOrdersInventoryFragment buildPickBundle(boolean fromEdit,InventoryOrder inventoryOrder){
        StockOrdersInventoryFragment f = new StockOrdersInventoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ORDER, inventoryOrder.toJsonString());
        bundle.putBoolean(ARG_FROM_EDIT,fromEdit);
        f.setArguments(bundle);
        return f;
    }
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        _tvTitle = new TextView(getContext());
        _tvTitle.setText("盘点单详情");
        // Copies the title text to the hosting activity as well.
        getActivity().setTitle(_tvTitle.getText());
        _tvTitle.getPaint().setFakeBoldText(true);
        _tvTitle.setTextSize(16);
        _tvTitle.setTextColor(getResources().getColor(R.color.main_text_color));
        return _tvTitle;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarRightView() {
        // The edit label is offered only while the order is pending (state 0). Any other state
        // returns null and leaves the right slot empty. Tapping the label only runs the base
        // handler.
        if (_inventoryOrder.state == 0) {
            TextView tvRight = new TextView(getContext());
            tvRight.setText("修改");
            tvRight.setTextSize(14);
            tvRight.setTextColor(getResources().getColor(R.color.main_blue));
            return tvRight;
        }
        return null;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // When opened from the edit screen, pops back by that screen's class name instead of
        // removing just this fragment.
        if (_fromEdit) {
            ((FragmentTransaction)getActivity()).popBackStack(StockEditInFragment.class.getName(), 1);
        } else {
            ((FragmentTransaction)getActivity()).popBackStack();
        }
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _fromEdit = Utils.getArgumentBoolean(this, ARG_FROM_EDIT, false);
        // A missing order argument is replaced by an empty JSON object before parsing.
        _inventoryOrder = (InventoryOrder) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_ORDER, "{}"), InventoryOrder.class);

        // Paired with unregister in onDestroy; without it the bus would keep delivering events to
        // a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_operation, container, false);
        ButterKnife.bind(this, view);
        // Tabs place their fragments in R.id.container through the child fragment manager.
        // Clearing before adding keeps the info tab at index 0 and the list tab at index 1 each
        // time the view is built.
        _tabHost.setup(getActivity(), getChildFragmentManager(), R.id.container);
        _tabHost.getTabWidget().setDividerDrawable(null);
        _tabHost.clearAllTabs();

        // Both tabs read the order JSON from the arguments. The commit callback rewrites that JSON
        // after a state change, so a rebuilt view hands them the updated order.
        addTab(StockInfoInventoryFragment.class, R.string.circle, R.drawable.ic_study, StockInfoInventoryFragment.getBundle(Utils.getArgumentString(this, ARG_ORDER, "{}")));
        addTab(CommodityInventoryListFragment.class, R.string.message, R.drawable.ic_msg_selector, CommodityInventoryListFragment.getBundle(Utils.getArgumentString(this, ARG_ORDER, "{}")));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this,view);
        // Needs the tabs added in initView, because it selects tab 0 or 1 by index; it reapplies
        // the stored _viewType.
        updateViewType();
        _tvInfo.setText("盘点详情");
        _tvList.setText("盘点物品");
        updateView();
    }

    /**
     * Each tab is tagged with the fragment class name and uses a tab_item view with the given
     * label and icon as its indicator.
     */
    private void addTab(Class<? extends Fragment> fragmentClass, int textSource, int iconSource, Bundle bundle) {
        View view = View.inflate(getActivity(), R.layout.tab_item, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        text.setText(textSource);
        text.setTextColor(getResources().getColorStateList(R.color.tab_agenda_text));
        icon.setImageResource(iconSource);
        text.setTextSize(11);
        _tabHost.addTab(_tabHost.newTabSpec(fragmentClass.getName()).setIndicator(view), fragmentClass, bundle);
    }
    /**
     * Paints the chosen indicator blue and the other white, then selects the matching tab.
     */
    void updateViewType () {
        if (_viewType == TYPE_INFO) {
            _ivInfo.setBackgroundColor(getResources().getColor(R.color.main_blue));
            _ivList.setBackgroundColor(getResources().getColor(R.color.main_white));
            _tabHost.setCurrentTab(0);
        } else {
            _ivList.setBackgroundColor(getResources().getColor(R.color.main_blue));
            _ivInfo.setBackgroundColor(getResources().getColor(R.color.main_white));
            _tabHost.setCurrentTab(1);
        }
    }
    // state: 0 = pending, 1 = confirmed, 3 = voided
    public void updateView () {
        if (_inventoryOrder.state == 0) {
            _tvCommit.setText("确认并入库");
            _tvCommit.setBackgroundResource(R.drawable.bg_blue);
        } else if (_inventoryOrder.state == 1) {
            _tvCommit.setText("作废");
            _tvCommit.setBackgroundResource(R.drawable.bg_red);
        } else if (_inventoryOrder.state == 3) {
            _tvCommit.setText("已作废");
            _tvCommit.setBackgroundResource(R.drawable.bg_red);
        }
    }
    /**
     * Redraws from the locally held order only and reads nothing from the event but its action, so
     * the button changes only if _inventoryOrder already holds a new state.
     */
    @Subscribe
    public void onEventMainThread(InStockOrderEvent event){
        if(event!=null && event.action== 2){
            updateView();
        }
    }
    @OnClick(R.id.tv_info)
    void onStockManageClicked() {
        _viewType = TYPE_INFO;
        updateViewType();
    }
    @OnClick(R.id.tv_list)
    void onCommodityManageClicked() {
        _viewType = TYPE_LIST;
        updateViewType();
    }
    @OnClick(R.id.tv_commit)
    void onCommitClicked() {
        // Voided orders (state 3) and any other state return here, so no dialog is shown and no
        // request is sent.
        if (_inventoryOrder.state != 0 && _inventoryOrder.state != 1) {
            return;
        }
        // The fetcher returned by showProgressDialog is cast back to StockInFetcher so the request
        // can be started below, once the listener is in place.
        StockInFetcher fetcher = (StockInFetcher) showProgressDialog(R.string.loading, new StockInFetcher(getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                // The local state advances only when the response has data, no error and a true
                // result. An error or a false result leaves the order and button unchanged and
                // shows a failure message.
                // getData must return a Boolean, because a null would throw when unboxed below.
                if (data.data != null) {
                    ResponseData responseData = (ResponseData) data.data;
                    if (responseData.getError() == null) {
                        Boolean result = (Boolean) responseData.getData();
                        if (result) {
                            // Uses the state as it is when the reply arrives, which is the state
                            // the request was chosen from: a pending order (0) becomes 1 after
                            // approval, and a confirmed order (1) becomes 3 after cancellation.
                            if (_inventoryOrder.state == 0) {
                                Toast.makeText(getContext(),"入库成功",Toast.LENGTH_SHORT).show();
                                _inventoryOrder.state = 1;
                            } else if (_inventoryOrder.state == 1) {
                                Toast.makeText(getContext(),"作废成功",Toast.LENGTH_SHORT).show();
                                _inventoryOrder.state = 3;
                            }
                            // Writing the new JSON back into the arguments keeps later reads of
                            // ARG_ORDER, such as the tab bundles built in initView, in step with
                            // the local state.
                            if (getArguments() != null) {
                                getArguments().putString(ARG_ORDER, _inventoryOrder.toJsonString());
                            }
                            updateView();
                        } else {
                            Toast.makeText(getContext(),"操作失败",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(),"操作失败",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Pending orders are approved and confirmed orders are cancelled, each identified by the
        // order id.
        if (_inventoryOrder.state == 0) {
            fetcher.approveStockIn(_inventoryOrder.id);
        } else if (_inventoryOrder.state == 1) {
            fetcher.cancelStockIn(_inventoryOrder.id);
        }
    }
}
