/*
 * Shows one staff member, passed in as JSON, and lets the user invite that member again or delete
 * them through a StaffFetcher. buildIntent serializes the member into the fragment arguments and
 * opens it in ContainerActivity; onCreate parses the member back and reads the current tenant user
 * from Session. The fetcher lives in a Data holder kept with saveInstanceData, so it is reused
 * when the view is rebuilt. The fragment attaches itself as the fetcher's view in onResume and
 * detaches in onDestroy. Either request ends in onData, which reports the outcome and closes the
 * activity.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.staff.Member;
import cn.zenrorel.service.bean.staff.StaffMember;
import cn.zenrorel.service.fetcher.StaffFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

/**
 * Implements Fetcher.View so that StaffFetcher replies are delivered to onData.
 */
public class StaffInfoFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    @Bind(R.id.staff_name)
    TextView _staff_name;
    @Bind(R.id.staff_phone)
    TextView _staff_phone;
    @Bind(R.id.staff_status)
    TextView _staff_status;

    @Bind(R.id.delete_staff)
    Button _delete_staff;
    @Bind(R.id.invite_staff)
    Button _invite_staff;

    /**
     * buildIntent and onCreate use the same key, so the member JSON written in one is read back in
     * the other.
     */
    private static final String ARG_MEMBER = "arg_member";
    private Member _member;
    private Data _data;

    /**
     * The logged-in tenant user; its tenant id is sent with both the invite and the delete
     * request.
     */
    private SassUser _sassUser;

    /**
     * member must be non-null, because toJsonString is called on it directly.
     */
    public static Intent buildIntent(Context context, Member member) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_MEMBER, member.toJsonString());
        return ContainerActivity.buildIntent(context, StaffInfoFragment.class, bundle, "员工信息");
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
        view.setText("员工信息");
        getActivity().setTitle(view.getText());
        view.getPaint().setFakeBoldText(true);
        view.setTextSize(16);
        view.setTextColor(getResources().getColor(R.color.main_text_color));
        return view;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    @TargetApi(23)
    protected View addActionBarRightView() {
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the argument is absent, the default "{}" is parsed instead; updateView calls
        // loadFail if the parse yields null.
        String json = Utils.getArgumentString(this, ARG_MEMBER, "{}");
        _member = (Member) RestHelper.getInstanceByJSON(json, Member.class);

        _sassUser = Session.getInstance(context).getSassUser();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_staff_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before updateView, which writes to the bound TextViews and Button.
        ButterKnife.bind(this, view);
        visibleActionBar();
        // The instanceof check also rejects null and objects of other types. A new Data is created
        // and saved only when nothing usable was restored, so a rebuilt view keeps the same
        // fetcher.
        Object obj = restoreInstanceData();
        if (obj instanceof Data) {
            _data = (Data) obj;
        }
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }
        updateView();
    }

    /**
     * An empty name or phone leaves the layout's own text in place. The invite button is first
     * reset to enabled with "再次邀请", and only "join" and "inviting" override that. For example,
     * status "inviting" greys out and disables the button and shows "已邀请" both on the button and
     * in the status field. "left" and "rejected" change only the status text. "none" and any other
     * status leave the status text untouched.
     */
    private void updateView() {
        if (_member == null) {
            loadFail("暂无数据");
        } else {
            if (!TextUtils.isEmpty(_member.getName())) {
                _staff_name.setText(_member.getName());
            }
            if (!TextUtils.isEmpty(_member.getPhone())) {
                _staff_phone.setText(_member.getPhone());
            }
            _invite_staff.setEnabled(true);
            _invite_staff.setText("再次邀请");
            _invite_staff.setBackgroundResource(R.drawable.bg_staff_add);

            if ("join".equals(_member.getStatus())) {
                _invite_staff.setText("已加入");
                _invite_staff.setEnabled(false);
                _invite_staff.setBackgroundColor(getResources().getColor(R.color.main_gray));
                _staff_status.setText("已加入");
            } else if ("inviting".equals(_member.getStatus())) {
                _invite_staff.setText("已邀请");
                _invite_staff.setEnabled(false);
                _invite_staff.setBackgroundColor(getResources().getColor(R.color.main_gray));
                _staff_status.setText("已邀请");
            } else if ("left".equals(_member.getStatus())) {
                _staff_status.setText("已退出");
            } else if ("rejected".equals(_member.getStatus())) {
                _staff_status.setText("已拒绝");
            } else if ("none".equals(_member.getStatus())) {
            }
        }
    }

    @OnClick(R.id.invite_staff)
    void onInviteStaff() {
        showProgressDialog("正在发送邀请");
        _data.staffFetcher.invite(_sassUser.getTenantId(), _member.getId());
    }

    @OnClick(R.id.delete_staff)
    void onDeleteStaff() {
        // The delete request is sent only when the dialog is dismissed with yes; dismissing with
        // no does nothing.
        YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
        dialogFragment.show(getFragmentManager(), "", "确定删除此成员");
        dialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(YesNoDialogFragment dialogFragment, boolean yes) {
                if (yes) {
                    showProgressDialog("正在删除");
                    _data.staffFetcher.delete(_sassUser.getTenantId(), _member.getId());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment to receive fetcher results. onDestroy passes null to unregister
        // it again.
        _data.staffFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _data.staffFetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        if (fetcher instanceof StaffFetcher) {
            dismissProgressDialog();
            if (dataWrapper.data != null) {
                ResponseData responseData = (ResponseData) dataWrapper.data;
                final StaffMember member = (StaffMember) responseData.getData();
                if (member != null) {
                    Intent data = new Intent();
                    data.putExtra("result_member", member.toJsonString());
                    getActivity().setResult(Activity.RESULT_OK, data);
                    Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                } else {
                    ResponseError error = responseData.getError();
                    if (error != null) {
                        Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            getActivity().finish();
        }
    }

    /**
     * Holds the fetcher so that it can be saved with saveInstanceData and restored with the
     * rebuilt view.
     */
    static class Data {
        final StaffFetcher staffFetcher;

        Data(Context context) {
            staffFetcher = new StaffFetcher(context);
        }
    }
}
