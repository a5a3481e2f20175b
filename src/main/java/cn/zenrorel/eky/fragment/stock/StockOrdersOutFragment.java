/*
 * Shows one outbound order as two tabs, order info and item list. Header taps switch between the
 * tabs, and a commit button's label and action follow the order's state. onCreate parses the order
 * JSON from the arguments into _outStockOrder, and initView passes the same JSON to both tab
 * fragments. Commit sends an approve request for a pending order or a cancel request for a
 * confirmed one through StockInFetcher. A successful reply advances the local state, stores it
 * back into the arguments and redraws the button. EventBus registration spans onCreate to
 * onDestroy so an event with action 2 can trigger a redraw.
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
import cn.zenrorel.service.bean.stock.OutStockOrder;
import cn.zenrorel.service.fetcher.stock.StockInFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StockOrdersOutFragment extends FragmentX{
    @Bind(R.id.iv_info)
    ImageView _ivInfo;
    @Bind(R.id.iv_list)
    ImageView _ivList;
    @Bind(R.id.tv_commit)
    TextView _tvCommit;
    @Bind(R.id.tabhost)
    TabFragmentHost _tabHost;
    /**
     * Argument keys for the order JSON and for the flag that selects the back-stack pop used by
     * the back button.
     */
    static final String ARG_ORDER_OUT = "order_out";
    static final String ARG_FROM_EDIT = "edit";
    TextView _tvTitle;
    /**
     * Parsed in onCreate and changed by the commit callback; all state checks in this class read
     * it.
     */
    OutStockOrder _outStockOrder;
    static final int TYPE_INFO = 0;
    static final int TYPE_LIST = 1;

    /**
     * updateViewType maps TYPE_INFO to tab 0 and TYPE_LIST to tab 1.
     */
    int _viewType  = TYPE_INFO;
    boolean _fromEdit = false;
    /**
     * Puts the order into the bundle as a JSON string next to the flag; outStockOrder must not be
     * null.
     */
    public static StockOrdersOutFragment buildPickBundle(boolean fromEdit,OutStockOrder outStockOrder){
        StockOrdersOutFragment f = new StockOrdersOutFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ORDER_OUT, outStockOrder.toJsonString());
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
        _tvTitle.setText("出库单详情");
        // Copies the title text to the hosting activity too.
        getActivity().setTitle(_tvTitle.getText());
        _tvTitle.getPaint().setFakeBoldText(true);
        _tvTitle.setTextSize(16);
        _tvTitle.setTextColor(getResources().getColor(R.color.main_text_color));
        return _tvTitle;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarRightView() {
        // Shows the edit label only for a pending order (state 0) and otherwise returns null. A
        // tap on it runs nothing beyond the base handler.
        if (_outStockOrder.state == 0) {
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
        // Coming from the edit screen, the back button pops to that screen's entry by class name;
        // otherwise it removes only this fragment.
        if (_fromEdit) {
            ((FragmentTransaction)getActivity()).popBackStack(StockEditOutFragment.class.getName(), 1);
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
        // An empty JSON object is parsed when the order argument is missing.
        _outStockOrder = (OutStockOrder) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_ORDER_OUT, "{}"), OutStockOrder.class);

        // Must stay paired with unregister in onDestroy so the bus stops delivering events to a
        // destroyed fragment.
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
        // The tab fragments live in R.id.container under the child fragment manager. Clearing
        // first keeps info at index 0 and the list at index 1 whenever the view is built again.
        _tabHost.setup(getActivity(), getChildFragmentManager(), R.id.container);
        _tabHost.getTabWidget().setDividerDrawable(null);
        _tabHost.clearAllTabs();

        // The tabs read the order JSON from the arguments, which the commit callback refreshes, so
        // a rebuilt view passes them the current state.
        addTab(StockInfoOutFragment.class, R.string.circle, R.drawable.ic_study, StockInfoOutFragment.getBundle(Utils.getArgumentString(this, ARG_ORDER_OUT, "{}")));
        addTab(CommodityStockListFragment.class, R.string.message, R.drawable.ic_msg_selector, CommodityStockListFragment.getBundle(Utils.getArgumentString(this, ARG_ORDER_OUT, "{}")));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this,view);
        // Depends on the tabs from initView being present, since tabs are chosen by index;
        // _viewType carries the last selection.
        updateViewType();
        updateView();
    }

    /**
     * Tags each tab with the fragment class name and builds its indicator from tab_item with the
     * given label and icon.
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
     * The chosen indicator turns blue and the other white before the matching tab is selected.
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
        if (_outStockOrder.state == 0) {
            _tvCommit.setText("确认并入库");
            _tvCommit.setBackgroundResource(R.drawable.bg_blue);
        } else if (_outStockOrder.state == 1) {
            _tvCommit.setText("作废");
            _tvCommit.setBackgroundResource(R.drawable.bg_red);
        } else if (_outStockOrder.state == 3) {
            _tvCommit.setText("已作废");
            _tvCommit.setBackgroundResource(R.drawable.bg_red);
        }
    }
    /**
     * Redraws from _outStockOrder alone and ignores everything in the event but its action, so
     * nothing changes unless the local order already changed.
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
        // State 3 and any other state return here, so no dialog opens and no request is sent.
        if (_outStockOrder.state != 0 && _outStockOrder.state != 1) {
            return;
        }
        // The returned fetcher is cast to StockInFetcher so the request below is sent only after
        // the listener is attached.
        StockInFetcher fetcher = (StockInFetcher) showProgressDialog(R.string.loading, new StockInFetcher(getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                // State advances only for a response with data, no error and a true result. Any
                // other reply changes nothing and shows a failure message. getData must yield a
                // non-null Boolean, since null fails on unboxing.
                if (data.data != null) {
                    ResponseData responseData = (ResponseData) data.data;
                    if (responseData.getError() == null) {
                        Boolean result = (Boolean) responseData.getData();
                        if (result) {
                            // Branches on the state at reply time, which also chose the request:
                            // pending (0) becomes 1 after approval, and confirmed (1) becomes 3
                            // after cancellation.
                            if (_outStockOrder.state == 0) {
                                Toast.makeText(getContext(),"入库成功",Toast.LENGTH_SHORT).show();
                                _outStockOrder.state = 1;
                            } else if (_outStockOrder.state == 1) {
                                Toast.makeText(getContext(),"作废成功",Toast.LENGTH_SHORT).show();
                                _outStockOrder.state = 3;
                            }
                            // Refreshing the argument JSON keeps later reads of ARG_ORDER_OUT,
                            // including the tab bundles made in initView, consistent with the
                            // local state.
                            if (getArguments() != null) {
                                getArguments().putString(ARG_ORDER_OUT, _outStockOrder.toJsonString());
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
        // Pending orders go through approveStockIn and confirmed orders through cancelStockIn,
        // both keyed by the order id.
        if (_outStockOrder.state == 0) {
            fetcher.approveStockIn(_outStockOrder.id);
        } else if (_outStockOrder.state == 1) {
            fetcher.cancelStockIn(_outStockOrder.id);
        }
    }
}
