/*
 * Shows one allocation order as two tabs, an info page and a commodity list, with a commit button
 * whose label and action follow the order's state. The order travels as JSON in the fragment
 * arguments: buildPickBundle writes it, onCreate parses it into _allocationOrder, and initView
 * hands the same text to both tab fragments. In state 0 commit sends an approve request through
 * StockInFetcher, and in state 1 it sends a cancel request. On success the local state moves to 1
 * or 3, is written back into the arguments, and the button is redrawn.
 */
package cn.zenrorel.eky.fragment.stock;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.TabFragmentHost;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.stock.InStockOrderEvent;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.AllocationOrder;
import cn.zenrorel.service.fetcher.stock.StockInFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StockOrdersAllocationFragment extends FragmentX {

    @Bind(R.id.tabhost)
    TabFragmentHost _tabHost;
    @Bind(R.id.iv_info)
    ImageView _ivInfo;
    @Bind(R.id.iv_list)
    ImageView _ivList;
    @Bind(R.id.tv_commit)
    TextView _tvCommit;
    /**
     * Built in code by addActionBarCenterView rather than bound from the layout, so the binder
     * never sets or clears it.
     */
    TextView _tvTitle;

    /**
     * The two type values double as tab indexes, because initView adds the info tab first and the
     * list tab second, and updateViewType passes them straight to setCurrentTab.
     */
    static final int TYPE_INFO = 0;
    static final int TYPE_LIST = 1;
    static final String ARG_ORDER = "order";
    static final String ARG_FROM_EDIT = "edit";
    /**
     * Held on the fragment, not on the view, so the chosen tab is restored by onViewCreated when
     * the view is rebuilt for the same instance.
     */
    int _viewType = TYPE_INFO;
    boolean _fromEdit = false;
    /**
     * Parsed in onCreate and read by the action bar, the commit button and the commit callback.
     * This class acts on state values 0, 1 and 3.
     */
    AllocationOrder _allocationOrder;

    /**
     * Stores the order as a JSON string, so order must not be null. isFromEdit decides how far the
     * back button pops.
     */
    public static StockOrdersAllocationFragment buildPickBundle(boolean isFromEdit, AllocationOrder order) {
        StockOrdersAllocationFragment fragment = new StockOrdersAllocationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ORDER, order.toJsonString());
        args.putBoolean(ARG_FROM_EDIT, isFromEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.ic_back_blue);
        return view;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        _tvTitle = new TextView(getContext());
        _tvTitle.setText("调拨单详情");
        getActivity().setTitle(_tvTitle.getText());
        _tvTitle.getPaint().setFakeBoldText(true);
        _tvTitle.setTextSize(16);
        _tvTitle.setTextColor(getResources().getColor(R.color.main_text_color));
        return _tvTitle;
    }

    /**
     * Reads _allocationOrder, so it depends on onCreate having parsed it first. Any state other
     * than 0 gets no right view.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarRightView() {
        if (_allocationOrder.state == 0) {
            TextView view = new TextView(getContext());
            view.setText("修改");
            view.setTextSize(14);
            view.setTextColor(getResources().getColor(R.color.main_blue));
            return view;

        }
        return null;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // When opened from the edit flow, it pops back to and including the back-stack entry named
        // by StockEditInFragment's class name, which leaves the edit screen as well. Otherwise
        // only the top entry is popped. The host activity must implement FragmentTransaction, or
        // the cast fails.
        if (_fromEdit)
            ((FragmentTransaction) getActivity()).popBackStack(StockEditInFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        else
            ((FragmentTransaction) getActivity()).popBackStack();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _fromEdit = Utils.getArgumentBoolean(this, ARG_FROM_EDIT, false);
        // A missing argument falls back to the text {}, so the parser still receives a JSON
        // object.
        _allocationOrder = (AllocationOrder) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_ORDER, "{}"), AllocationOrder.class);
        // Registration here is paired with the unregister in onDestroy.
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

        // Tab pages are child fragments of this fragment and are placed in the container view
        // inside this layout.
        _tabHost.setup(getActivity(), getChildFragmentManager(), R.id.container);
        _tabHost.getTabWidget().setDividerDrawable(null);
        // Clearing before adding fixes the tab order as info then list, which the TYPE_ constants
        // rely on.
        _tabHost.clearAllTabs();

        // Both tabs receive the raw argument JSON. onCommitClicked rewrites that JSON after a
        // successful request, so a rebuilt view passes on the updated state.
        addTab(StockInfoOutFragment.class, R.string.circle, R.drawable.ic_study, StockInfoOutFragment.getBundle(Utils.getArgumentString(this, ARG_ORDER, "{}")));
        addTab(CommodityStockListFragment.class, R.string.message, R.drawable.ic_msg_selector, CommodityStockListFragment.getBundle(Utils.getArgumentString(this, ARG_ORDER, "{}")));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binds again after the base class has run. It then syncs the tab highlight with _viewType
        // and the button with the order state.
        ButterKnife.bind(this, view);
        updateViewType();
        updateView();
    }

    private void addTab(Class<?> fragment, int text, int icon, Bundle bundle) {
        View indicatorView = View.inflate(getActivity(), R.layout.tab_item, null);
        TextView textView = (TextView) indicatorView.findViewById(R.id.text);
        ImageView imageView = (ImageView) indicatorView.findViewById(R.id.icon);
        textView.setText(text);
        textView.setTextColor(getResources().getColorStateList(R.color.tab_agenda_text));
        imageView.setImageResource(icon);
        textView.setTextSize(11);

        // The tab tag is the fragment's class name, and text and icon are resource ids.
        TabHost.TabSpec tabSpec = _tabHost.newTabSpec(fragment.getName()).setIndicator(indicatorView);
        _tabHost.addTab(tabSpec, (Class<? extends Fragment>) fragment, bundle);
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
        // Only states 0 and 1 have an action. State 3, or any other value, returns before any
        // dialog or request is made.
        if (_allocationOrder.state != 0 && _allocationOrder.state != 1) {
            return;
        }
        // showProgressDialog takes the new fetcher and its callback and returns the fetcher, so
        // the request below is sent only after the callback is attached.
        StockInFetcher fetcher = (StockInFetcher) showProgressDialog(R.string.loading, new StockInFetcher(getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                // Success needs a non-null payload, no error and a true result. An error or a
                // false result leaves the state and the button unchanged and shows a failure
                // message.
                if (data.data != null) {
                    ResponseData responseData = (ResponseData) data.data;
                    if (responseData.getError() == null) {
                        if ((Boolean) responseData.getData()) {
                            // The branch uses the state at response time. For example, state 0
                            // sends approve, and on success becomes 1, so the button turns red for
                            // cancel. A second press sends cancel and yields 3, after which
                            // presses return early.
                            if (_allocationOrder.state == 0) {
                                Toast.makeText(getContext(), "入库成功", Toast.LENGTH_SHORT).show();
                                _allocationOrder.state = 1;
                            } else if (_allocationOrder.state == 1) {
                                Toast.makeText(getContext(), "作废成功", Toast.LENGTH_SHORT).show();
                                _allocationOrder.state = 3;
                            }
                            // Writing the new JSON back lets a later onCreate or initView read the
                            // changed state instead of the one first passed in.
                            if (getArguments() != null) {
                                getArguments().putString(ARG_ORDER, _allocationOrder.toJsonString());
                            }
                            updateView();
                        } else {
                            Toast.makeText(getContext(), "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Chooses approve for 0 and cancel for 1. The guard above has already excluded every other
        // state.
        if (_allocationOrder.state == 0) { // 入库
            fetcher.approveStockIn(_allocationOrder.id);
        } else if (_allocationOrder.state == 1) {
            fetcher.cancelStockIn(_allocationOrder.id);
        }
    }

    void updateViewType() {
        if (_viewType == TYPE_INFO) {
            // The selected bar turns blue and the other white, and then the matching tab is shown.
            _ivInfo.setBackgroundColor(getResources().getColor(R.color.main_blue));
            _ivList.setBackgroundColor(getResources().getColor(R.color.main_white));
            _tabHost.setCurrentTab(TYPE_INFO);
        } else {
            _ivList.setBackgroundColor(getResources().getColor(R.color.main_blue));
            _ivInfo.setBackgroundColor(getResources().getColor(R.color.main_white));
            _tabHost.setCurrentTab(TYPE_LIST);
        }
    }

    public void updateView() {
        // Maps state to the button: 0 gives approve on blue, 1 gives cancel on red, and 3 gives a
        // voided label on red. Any other value leaves the text and background unchanged.
        if (_allocationOrder.state == 0) { // 入库
            _tvCommit.setText("确认并入库");
            _tvCommit.setBackgroundResource(R.drawable.bg_blue);
        } else if (_allocationOrder.state == 1) { // 作废
            _tvCommit.setText("作废");
            _tvCommit.setBackgroundResource(R.drawable.bg_red);
        } else if (_allocationOrder.state == 3) {
            _tvCommit.setText("已作废");
            _tvCommit.setBackgroundResource(R.drawable.bg_red);
        }
    }

    @Subscribe
    public void onEventMainThread(InStockOrderEvent event) {
        // Action 2 only redraws the button from the current _allocationOrder, and the event's own
        // fields are not read.
        if (event != null && event.action == 2) {
            updateView();
        }
    }
}
