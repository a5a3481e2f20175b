/*
 * Shows a pending invitation for a member passed in as JSON and lets the user accept or refuse it
 * with StaffFetcher.ack. The chosen action is recorded in _method before the request is sent, so
 * onData knows how to read the reply. If an accept reply carries at least one tenant user, the
 * first is added to the session's account list when it is not already there, and an AccountEvent
 * is posted. For a member whose source is "saas", the container then switches to
 * EnforceModifyPasswordFragment instead of closing. Every other outcome sets RESULT_OK and
 * finishes the activity.
 */
package cn.zenrorel.eky.fragment.staff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.eky.fragment.EnforceModifyPasswordFragment;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.staff.Member;
import cn.zenrorel.service.bean.staff.StaffSass;
import cn.zenrorel.service.fetcher.StaffFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StaffInvitingFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    @Bind(R.id.company_name)
    TextView _company_name;
    @Bind(R.id.name)
    TextView name;

    /**
     * The same key is written by buildIntent and read back by onCreate.
     */
    private static final String ARG_MEMBER = "arg_member";
    private Member _member;
    private Data _data;

    public static Intent buildIntent(Context context, Member member) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_MEMBER, member.toJsonString());
        return ContainerActivity.buildIntent(context, StaffInvitingFragment.class, bundle, "邀请");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = Utils.getArgumentString(this, ARG_MEMBER, "{}");
        _member = (Member) RestHelper.getInstanceByJSON(json, Member.class);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_staff_invite, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Same restore-or-create pattern as in StaffInfoFragment, so the fetcher survives the view
        // being rebuilt.
        Object obj = restoreInstanceData();
        if (obj instanceof Data) {
            _data = (Data) obj;
        }
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }

        // Empty values leave the layout text in place; the name is shown with ",您好" appended.
        if (!TextUtils.isEmpty(_member.getTenantName()))
            _company_name.setText(_member.getTenantName());
        if (!TextUtils.isEmpty(_member.getName()))
            name.setText(_member.getName() + ",您好");
    }

    private static final int METHOD_ACCEPT = 0;
    private static final int METHOD_REFUSE = 1;
    /**
     * The last action requested. Its default of 0 equals METHOD_ACCEPT.
     */
    private int _method;

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        dismissProgressDialog();
        if (fetcher instanceof StaffFetcher) {
            if (dataWrapper.data != null && _method == METHOD_ACCEPT) {
                ResponseData responseData = (ResponseData) dataWrapper.data;
                StaffSass staffSass = (StaffSass) responseData.getData();
                if (staffSass != null && staffSass.getSaas() != null && !staffSass.getSaas().isEmpty()) {
                    ArrayList<SassUser> sassUsers = staffSass.getSaas();
                    // Only the first returned tenant user is considered; any further entries are
                    // ignored.
                    SassUser sassUser = sassUsers.get(0);

                    boolean has = false;
                    // Duplicates are detected with AccountStateUtil.isSameAccount. For example, if
                    // the session holds two users and one of them matches, nothing is added, no
                    // event is posted, and the activity finishes.
                    List<SassUser> users = Session.getInstance(context).getSassUsers();
                    for (SassUser user : users) {
                        if (AccountStateUtil.isSameAccount(user, sassUser)) {
                            has = true;
                            break;
                        }
                    }
                    if (!has) {
                        // The list read from Session is modified and then written back with
                        // setSassUsers; the AccountEvent then tells EventBus subscribers that the
                        // account list changed.
                        users.add(sassUser);
                        Session.getInstance(context).setSassUsers(users);
                        EventBus.getDefault().post(new AccountEvent());


                        // Reached only when a new account was just added and the member's source
                        // is "saas". The member is passed as Serializable, and returning here
                        // skips finish, so the activity stays open showing the replacement
                        // fragment.
                        if (TextUtils.equals(_member.source, "saas")) {
                            EnforceModifyPasswordFragment fragment = new EnforceModifyPasswordFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("member", _member);
                            fragment.setArguments(bundle);
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

                            return;
                        }
                    }
                }
            }
            // The result carries no data; callers only learn that the flow completed.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @OnClick(R.id.accept)
    public void onAcceptClick() {
        // Set before the request is sent, so the reply in onData is treated as an accept.
        _method = METHOD_ACCEPT;
        showProgressDialog("正在加入");
        _data.staffFetcher.ack(_member.getTenantId(), _member.getId(), true, _member.source);
    }

    @OnClick(R.id.refuse)
    public void onResfuseClick() {
        _method = METHOD_REFUSE;
        showProgressDialog("正在拒绝");
        // The false flag marks a refusal. The member's source is passed through just as for
        // accept.
        _data.staffFetcher.ack(_member.getTenantId(), _member.getId(), false, _member.source);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment to receive ack replies in onData; onDestroy detaches it with
        // null.
        _data.staffFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _data.staffFetcher.takeView(null);
    }

    /**
     * Holds the fetcher so that it can be saved with saveInstanceData and restored with a rebuilt
     * view.
     */
    static class Data {
        final StaffFetcher staffFetcher;

        Data(Context context) {
            staffFetcher = new StaffFetcher(context);
        }
    }
}
