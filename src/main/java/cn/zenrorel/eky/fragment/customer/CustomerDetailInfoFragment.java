/*
 * Shows one customer's details as a two-tab host. The customer arrives as a JSON string in the
 * fragment arguments, is parsed in onCreate, and initView passes it to the two tab fragments it
 * registers. Two labels above the tabs switch between them: each click sets _viewType, and
 * updateViewType highlights the matching image strip and selects the tab. The fragment also fills
 * the action bar with a back icon and a bold title, and stays registered with the default EventBus
 * from onCreate to onDestroy.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.TabFragmentHost;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.stock.InStockOrderEvent;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CustomerDetailInfoFragment extends FragmentX {
    /**
     * Argument key holding the customer JSON; buildPickIntent writes it and onCreate reads it.
     */
    static final String ARG_JSON = "patient";

    /**
     * View types double as tab indexes in updateViewType: TYPE_INFO selects tab 0 and TYPE_LIST
     * selects tab 1, matching the order of the addTab calls in initView.
     */
    static final int TYPE_INFO = 0;
    static final int TYPE_LIST = 1;

    @Bind(R.id.iv_info)
    ImageView _ivInfo;

    @Bind(R.id.iv_list)
    ImageView _ivList;

    @Bind(R.id.tabhost)
    TabFragmentHost _tabHost;

    Patient _patient;

    TextView _tvTitle;

    int _viewType = TYPE_INFO;

    /**
     * Serializes the customer to JSON under ARG_JSON and builds an intent for ContainerActivity to
     * host this fragment with those arguments.
     */
    public static Intent buildPickIntent(Context context, Patient patient) {
        Bundle bd = new Bundle();
        bd.putString(ARG_JSON, patient.toJsonString());

        return ContainerActivity.buildIntent(context, CustomerDetailInfoFragment.class, bd, "");
    }

    /**
     * Sets an empty argument bundle, so onCreate falls back to parsing "{}" as the customer.
     */
    public static CustomerDetailInfoFragment buildPickBundle() {
        CustomerDetailInfoFragment frag = new CustomerDetailInfoFragment();
        Bundle bd = new Bundle();
        frag.setArguments(bd);
        return frag;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        final ImageView v = new ImageView(getContext());
        v.setImageResource(R.drawable.ic_back_blue);
        return v;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        _tvTitle = new TextView(getContext());
        _tvTitle.setText("详细资料");
        getActivity().setTitle(_tvTitle.getText());
        _tvTitle.getPaint().setFakeBoldText(true);
        _tvTitle.setTextSize(16f);
        _tvTitle.setTextColor(getResources().getColor(R.color.main_text_color));
        return _tvTitle;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarRightView() {
        return null;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // The back icon closes the whole host activity rather than popping a fragment.
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // A missing argument yields "{}", which is handed to RestHelper to build the customer
        // object that both tabs use.
        final String json = Utils.getArgumentString(this, ARG_JSON, "{}");
        _patient = (Patient) RestHelper.getInstanceByJSON(json, Patient.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_customer_detail_info, container, false);
        // Binding must come first, because _tabHost is null until ButterKnife assigns it.
        ButterKnife.bind(this, view);
        _tabHost.setup(getActivity(), getChildFragmentManager(), R.id.container);
        _tabHost.getTabWidget().setDividerDrawable(null);
        // Tabs are cleared before adding, so the host holds only the two added below, at indexes 0
        // and 1.
        _tabHost.clearAllTabs();

        addTab(CustomerDetail2Fragment.class, R.string.circle, R.drawable.ic_study, CustomerDetail2Fragment.buildPickBundle(_patient));
        addTab(CustomerRelationshipFragment.class, R.string.message, R.drawable.ic_msg_selector, CustomerRelationshipFragment.getBundle(_patient.getId()));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);
        // Relies on the bound image views and tab host, and applies the default TYPE_INFO, which
        // selects tab 0.
        updateViewType();
    }

    private void addTab(Class<? extends Fragment> clazz, int stringResId, int drawableResId, Bundle bundle) {
        final View v = View.inflate(getActivity(), R.layout.tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.text);
        ImageView iv = (ImageView) v.findViewById(R.id.icon);
        tv.setText(stringResId);
        tv.setTextColor(getResources().getColorStateList(R.color.tab_agenda_text));
        iv.setImageResource(drawableResId);
        tv.setTextSize(11f);
        // The tab is tagged with the fragment class name and registered with clazz and bundle,
        // which the tab host uses for that tab's content.
        _tabHost.addTab(_tabHost.newTabSpec(clazz.getName()).setIndicator(v), clazz, bundle);
    }

    @Subscribe
    public void onEventMainThread(InStockOrderEvent inStockOrderEvent) {
        if (inStockOrderEvent != null) {
            int action = inStockOrderEvent.action;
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

    /**
     * Example: after a tap on tv_list, _viewType is 1, so the list strip turns blue, the info
     * strip turns white and the second tab is selected; any value other than TYPE_INFO takes this
     * else branch.
     */
    void updateViewType() {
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
}
