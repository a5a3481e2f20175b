/*
 * Decides what the staff-management entry screen shows, based on the tenant's enterprise
 * certification and its current staff. A fresh view first fetches the certification state. A
 * passed state triggers a staff fetch, and any other state sets NOT or NOT_YET and asks the user
 * to get certified. The staff result either offers an add button when the list is empty, or, when
 * members exist, replaces this fragment with StaffManagerFragment in the ContainerActivity. _state
 * is set by identityState and inviteState and drives both updateView and what onAddStaff opens.
 * Results from the certification and add screens feed back into those same two methods.
 */
package cn.zenrorel.eky.fragment.staff;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.profile.EnterpriseIdentityEditFragment;
import cn.zenrorel.eky.fragment.profile.EnterpriseIdentityFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.certification.EnterpriseCertification;
import cn.zenrorel.service.bean.staff.StaffMember;
import cn.zenrorel.service.fetcher.CertificationEnterpriseFetcher;
import cn.zenrorel.service.fetcher.StaffFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;

public class StaffManagerIdentityFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Certification screens return under this code, after which the state is fetched again.
     */
    private static final int REQUEST_CODE_IDENTITY = 5;
    private static final int REQUEST_CODE_ADD = 6;
    /**
     * Values for _state. Zero is also the field's default before any result arrives, so an
     * untouched _state reads as NOT.
     */
    private static final int NOT = 0;
    private static final int PASSED_NOT = 1;
    private static final int PASSED_INVITED = 2;
    /**
     * NOT_YET follows a server state of none and opens the edit form rather than the certification
     * view.
     */
    private static final int NOT_YET = 4;
    @Bind(R.id.add_staff)
    Button _add_staff;
    @Bind(R.id.message_first)
    TextView _message_first;
    private SassUser _sassUser;
    private int _state;
    private Data _data;

    public static Intent buildIntent(Context context) {
        // Opens this fragment in a ContainerActivity with no arguments.
        return ContainerActivity.buildIntent(context, StaffManagerIdentityFragment.class,  null, "个人信息");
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
        getActivity().setTitle(view.getText());
        view.getPaint().setFakeBoldText(true);
        view.setTextSize(16f);
        view.setTextColor(getResources().getColor(R.color.main_text_color));
        return view;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置软键盘的模式：SOFT_INPUT_ADJUST_PAN  软键盘弹出时平移窗口内容，不调整窗口大小。
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        _sassUser = Session.getInstance(context).getSassUser();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_staff_manager_identity, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        visibleActionBar();

        Object object = restoreInstanceData();
        // Only a freshly created Data starts the certification fetch; a reused one skips loading.
        boolean isLoading = false;
        if (object instanceof Data) {
            _data = (Data) object;
        }
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            isLoading = true;
        }
        if (isLoading) {
            loading();
            // The certification answer reaches onData as a CertificationEnterpriseFetcher result.
            _data.enterpriseFetcher.get(_sassUser.getTenantId(), "state");
        }
        hideSoftInput();
    }

    private void identityState(EnterpriseCertification certificationEnterprise) {
        // A null certification or an empty state counts as a failed load.
        if (certificationEnterprise == null || TextUtils.isEmpty(certificationEnterprise.getState())) {
            loadFail();
        } else {
            // Only passed moves on to the staff fetch, and the loading state stays until
            // inviteState ends it.
            if (certificationEnterprise.getState().equals("passed")) {
                _data.staffFetcher.get(_sassUser.getTenantId());
            } else {
                // none maps to NOT_YET, and any other non-empty state maps to NOT.
                if (certificationEnterprise.getState().equals("none")) {
                    _state = NOT_YET;
                } else {
                    _state = NOT;
                }
                updateView();
                loadingOk();
            }
        }

    }

    private void inviteState(StaffMember staffMember) {
        // A null member list counts as a failure, while an empty one is a valid result that gives
        // PASSED_NOT.
        if (staffMember == null || staffMember.getMembers() == null) {
            loadFail();
        } else {
            // Stored so that PASSED_INVITED can hand the same members to StaffManagerFragment.
            _data._staffMember = staffMember;
            if (staffMember.getMembers().isEmpty()) {
                _state = PASSED_NOT;
            } else {
                _state = PASSED_INVITED;
            }
            updateView();
            loadingOk();
        }
    }

    private void updateView() {
        switch (_state) {
            case PASSED_NOT:
                _message_first.setText("您可以添加邀请最多5位同事加入团队");
                _add_staff.setText("添加成员");
                break;
            case PASSED_INVITED:
                // Replacing the fragment needs ContainerActivity's replaceToNext. In any other
                // host the state is set but the screen stays as it is.
                if (getActivity() instanceof ContainerActivity) {
                    StaffManagerFragment staffManagerFragment = StaffManagerFragment.newInstance(_data._staffMember);
                    ((ContainerActivity) getActivity()).replaceToNext(staffManagerFragment);
                }
                break;
            // NOT and NOT_YET share the same text and differ only in which screen onAddStaff
            // opens.
            case NOT:
            case NOT_YET:
                _message_first.setText("通过企业认证后\n您可以添加邀请最多5位同事加入团队");
                _add_staff.setText("立即认证");
                break;
        }
    }

    @OnClick(R.id.add_staff)
    void onAddStaff() {
        // PASSED_INVITED has no branch here, so a tap in that state does nothing.
        if (_state == NOT_YET) {
            startActivityForResult(EnterpriseIdentityEditFragment.buildIntent(getContext(), _sassUser.getTenantId()), REQUEST_CODE_IDENTITY);
        } else if (_state == NOT) {
            startActivityForResult(EnterpriseIdentityFragment.buildIntent(getContext(), _sassUser.getTenantId()), REQUEST_CODE_IDENTITY);
        } else if (_state == PASSED_NOT) {
            // Zero is passed as the existing member count because this path runs only when the
            // list is empty.
            startActivityForResult(StaffAddFragment.buildIntent(context, 0), REQUEST_CODE_ADD);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fetchers are attached so either result reaches onData, and they stay attached until
        // onDestroy.
        _data.enterpriseFetcher.takeView(this);
        _data.staffFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _data.enterpriseFetcher.takeView(null);
        _data.staffFetcher.takeView(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After certification the state is fetched again. A RESULT_OK from the add screen that
        // carries result_member goes straight to inviteState. For example, adding a first member
        // gives a one-entry list, which becomes PASSED_INVITED and switches to
        // StaffManagerFragment.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_IDENTITY) {
                _data.enterpriseFetcher.get(_sassUser.getTenantId(), "state");
            } else if (requestCode == REQUEST_CODE_ADD) {
                if (data != null && data.getStringExtra("result_member") != null) {
                    inviteState(RestHelper.getInstanceByJSON(data.getStringExtra("result_member"), StaffMember.class));
                }
            }
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> from, DataWrapper data) {
        // The sender's class tells which request answered. In each case the payload is a
        // ResponseData wrapping the matching bean.
        if (from instanceof CertificationEnterpriseFetcher) {
            if (data == null || data.data == null) {
                loadFail();
            } else {
                ResponseData<EnterpriseCertification> responseData = (ResponseData<EnterpriseCertification>) data.data;
                identityState(responseData.getData());
            }
        } else if (from instanceof StaffFetcher) {
            if (data == null || data.data == null) {
                loadFail();
            } else {
                ResponseData<StaffMember> responseData = (ResponseData<StaffMember>) data.data;
                inviteState(responseData.getData());
            }
        }
    }

    @Override
    @TargetApi(23)
    protected View addActionBarRightView() {
        return null;
    }

    /**
     * When restored through restoreInstanceData, this holder lets a recreated view reuse both
     * fetchers and the cached member list.
     */
    static class Data {
        final CertificationEnterpriseFetcher enterpriseFetcher;
        final StaffFetcher staffFetcher;
        StaffMember _staffMember;

        Data(Context context) {
            enterpriseFetcher = new CertificationEnterpriseFetcher(context);
            staffFetcher = new StaffFetcher(context);
        }
    }
}
