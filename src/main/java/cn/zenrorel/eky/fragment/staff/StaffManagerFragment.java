/*
 * Shows a tenant's staff in two lists, members who have joined and members still pending, and caps
 * the team at five. The StaffMember comes as JSON in the fragment arguments. When that parses to
 * null, it is fetched instead through a StaffFetcher kept in a Data holder, and either way
 * updateView renders it. Tapping a row opens that member's detail screen, and the add button opens
 * the add screen. Both screens send an updated StaffMember back as JSON in a result_member extra,
 * which replaces the current one and causes a fresh render. An empty member list hands over to
 * StaffManagerIdentityFragment and closes this screen.
 */
package cn.zenrorel.eky.fragment.staff;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.staff.Member;
import cn.zenrorel.service.bean.staff.StaffMember;
import cn.zenrorel.service.fetcher.StaffFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class StaffManagerFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Detail and add results go through the same branch in onActivityResult, so both codes lead to
     * the same refresh.
     */
    private static final int REQUEST_CODE_DETAIL = 1;
    @Bind(R.id.current_staff_wrap)
    LinearLayout _current_staff_wrap;
    @Bind(R.id.current_staff)
    LinearLayout _current_staff;
    @Bind(R.id.not_add_wrap)
    LinearLayout _not_add_wrap;
    @Bind(R.id.not_add)
    LinearLayout _not_add;
    @Bind(R.id.add_staff_wrap)
    RelativeLayout _add_staff_wrap;
    @Bind(R.id.add_staff)
    Button _add_staff;

    /**
     * Argument key under which newInstance stores the member JSON and onCreate reads it back.
     */
    private static final String STAFF_MEMBER = "staff_member";
    private SassUser _sassUser;
    private StaffMember _staffMember;
    /**
     * Holds the fetcher and is stored through saveInstanceData so that a recreated view can reuse
     * it.
     */
    private Data _data;
    private static final int REQUEST_CODE_ADD = 0;

    /**
     * The member is serialized into the Bundle arguments, so the fragment can be rebuilt from its
     * arguments alone.
     */
    public static StaffManagerFragment newInstance(StaffMember member) {
        StaffManagerFragment fragment = new StaffManagerFragment();
        Bundle data = new Bundle();
        data.putString(STAFF_MEMBER, member.toJsonString());
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected View addActionBarLeftView() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.ic_back_blue);
        return view;
    }

    @Override
    protected View addActionBarCenterView() {
        TextView view = new TextView(getContext());
        view.setText("员工管理");
        // Also sets the hosting activity's title to the same text.
        getActivity().setTitle(view.getText());
        view.getPaint().setFakeBoldText(true);
        view.setTextSize(16f);
        view.setTextColor(getResources().getColor(R.color.main_text_color));
        return view;
    }

    @Override
    public void onActionBarLeftClick() {
        // The back arrow closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty JSON object when the argument is absent. onViewCreated fetches
        // from the server whenever the parsed member ends up null.
        String staffStringInfo = Utils.getArgumentString(this, STAFF_MEMBER, "{}");
        _staffMember = RestHelper.getInstanceByJSON(staffStringInfo, StaffMember.class);
        // The session user supplies the tenant id used by the staff fetch.
        _sassUser = Session.getInstance(context).getSassUser();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_staff_manager, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before updateView, which writes to the bound fields.
        ButterKnife.bind(this, view);

        visibleActionBar();

        // Reuses a Data left by an earlier view of this fragment so the fetcher is not recreated.
        // Only a newly built Data is saved.
        Object object = restoreInstanceData();
        if (object instanceof Data) {
            _data = (Data) object;
        }
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }
        // Without a member from the arguments the list has to be loaded. The answer arrives in
        // onData once onResume has attached this fragment to the fetcher.
        if (_staffMember == null) {
            loading();
            _data.staffFetcher.get(_sassUser.getTenantId());
        } else {
            updateView();
        }
    }

    private void updateView() {
        // A null or empty member list falls through to the else branch, which leaves for the
        // identity screen.
        if (_staffMember != null && _staffMember.getMembers() != null && !_staffMember.getMembers().isEmpty()) {
            ArrayList<Member> members = _staffMember.getMembers();
            // Five is the team cap. With 5 or more members the button is disabled and grayed out;
            // with 4 it offers adding and gets its drawable background back.
            if (members.size() >= 5) {
                _add_staff.setText("成员已满");
                _add_staff.setEnabled(false);
                _add_staff.setBackgroundColor(getResources().getColor(R.color.main_gray));
            } else {
                _add_staff.setText("添加成员");
                _add_staff.setEnabled(true);
                _add_staff.setBackgroundResource(R.drawable.bg_staff_add);

            }
            // Both containers are cleared first because updateView runs again after every result,
            // and rows would otherwise pile up.
            _current_staff.removeAllViews();
            _not_add.removeAllViews();
            for (final Member member : members) {
                // Each row is inflated without a parent, so its layout params come from the
                // container it is added to.
                View item = LayoutInflater.from(context).inflate(R.layout.item_staff, null);
                TextView name = (TextView) item.findViewById(R.id.staff_name);
                if (member.getName() != null) {
                    name.setText(member.getName().trim());
                }
                TextView mark = (TextView) item.findViewById(R.id.staff_mark);
                // Only the join status counts as current staff. Every other status, including
                // unrecognised ones, goes into the not-added list.
                if ("join".equals(member.getStatus())) {
                    _current_staff.addView(item);
                } else {
                    _not_add.addView(item);
                    // Inviting, left and rejected each set their own mark text and background.
                    // None and unrecognised statuses keep the mark from the row layout.
                    if ("inviting".equals(member.getStatus())) {
                        mark.setText("已邀请");
                        mark.setBackgroundResource(R.drawable.bg_staff_gray);
                    } else if ("left".equals(member.getStatus())) {
                        mark.setText("已退出");
                        mark.setBackgroundResource(R.drawable.bg_staff_orange);
                    } else if ("rejected".equals(member.getStatus())) {
                        mark.setText("已拒绝");
                        mark.setBackgroundResource(R.drawable.bg_staff_red);
                    } else if ("none".equals(member.getStatus())) {

                    }
                }
                // The final loop variable is captured, so each row opens the detail screen for its
                // own member.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        startActivityForResult(StaffInfoFragment.buildIntent(context, member), REQUEST_CODE_DETAIL);
                        // Reports the click to the Sensors Data analytics SDK after the detail
                        // screen has been started.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            // A section whose list ended up empty is hidden entirely. For example, when all
            // members have joined, the not-added section disappears.
            if (_current_staff.getChildCount() == 0) {
                _current_staff_wrap.setVisibility(View.GONE);
            } else {
                _current_staff_wrap.setVisibility(View.VISIBLE);
            }
            if (_not_add.getChildCount() == 0) {
                _not_add_wrap.setVisibility(View.GONE);
            } else {
                _not_add_wrap.setVisibility(View.VISIBLE);
            }
        } else {
            // With no members there is nothing to list, so this opens the identity screen in a new
            // activity and finishes its own.
            startActivity(StaffManagerIdentityFragment.buildIntent(context));
            getActivity().finish();
        }
    }

    @OnClick(R.id.add_staff)
    void onAddStaff() {
        // Passes the current member count to the add screen, for example 3 when three members
        // exist.
        startActivityForResult(StaffAddFragment.buildIntent(context, _staffMember.getMembers().size()), REQUEST_CODE_ADD);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetcher stays attached from onResume until onDestroy, which includes the time the
        // fragment is paused.
        _data.staffFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _data.staffFetcher.takeView(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK with a result_member JSON replaces the member list and re-renders it. A
        // missing extra leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_CODE_DETAIL || requestCode == REQUEST_CODE_ADD)) {
            if (data != null && data.getStringExtra("result_member") != null) {
                _staffMember = RestHelper.getInstanceByJSON(data.getStringExtra("result_member"), StaffMember.class);
                updateView();
            }
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> from, DataWrapper data) {
        // Only StaffFetcher results are handled here, and their payload is a ResponseData wrapping
        // the StaffMember.
        if (from instanceof StaffFetcher) {
            if (data.data != null) {
                ResponseData<StaffMember> responseData = (ResponseData<StaffMember>) data.data;
                _staffMember = responseData.getData();
                updateView();
                // loadingOk runs after updateView, which for an empty list has already started
                // finishing the activity.
                loadingOk();
            } else {
                loadFail();
            }
        }
    }

    @Override
    @TargetApi(23)
    protected View addActionBarRightView() {
        return null;
    }

    /**
     * Holder for the fetcher, passed through saveInstanceData so a recreated view finds the same
     * instance.
     */
    static class Data {
        final StaffFetcher staffFetcher;

        Data(Context context) {
            staffFetcher = new StaffFetcher(context);
        }
    }

}
