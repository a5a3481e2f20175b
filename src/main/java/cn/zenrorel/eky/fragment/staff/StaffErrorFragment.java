/*
 * Shows why the signed-in account can no longer be used and offers ways forward. The account
 * arrives as JSON in the arguments: its type picks the icon and its status picks the message text.
 * A deleted account is also removed through AccountRemovePresenter behind a progress dialog.
 * initButtonText then checks the session's stored accounts to set two flags, which decide both the
 * button labels and where each button leads: MainActivity's onUserLoggedIn, the choose-account
 * fragment or the bind-account fragment.
 */
package cn.zenrorel.eky.fragment.staff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.account.BindAccountFragment;
import cn.zenrorel.eky.fragment.account.ChooseAccountFragment;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import java.util.List;

public class StaffErrorFragment extends FragmentX implements OnBackPressListener {

    /**
     * Argument key for the account JSON; both factory methods write it and onCreate reads it.
     */
    private static final String ARG_SASS = "arg_sass";

    @Bind(R.id.icon_company)
    ImageView _icon_company;
    @Bind(R.id.company_name)
    TextView _company_name;

    @Bind(R.id.message_title)
    TextView _message_title;
    @Bind(R.id.message_first)
    TextView _message_first;
    @Bind(R.id.message_second)
    TextView _message_second;

    @Bind(R.id.button_first)
    Button _button_first;
    @Bind(R.id.button_second)
    Button _button_second;

    private SassUser sassUser;
    /**
     * Set in initButtonText. Both stay false when sassUser is null, because that method is then
     * never called.
     */
    private boolean hasPersonalAccount;
    private boolean hasOtherAccount;

    /**
     * Calls toJsonString on sassUser, so sassUser must not be null.
     */
    public static Intent buildIntent(Context context, SassUser sassUser) {

        Bundle bundle = new Bundle();
        bundle.putString(ARG_SASS, sassUser.toJsonString());
        return ContainerActivity.buildIntent(
                context, StaffErrorFragment.class, bundle, "帐号异常");
    }

    /**
     * Puts the same argument as buildIntent onto a bare fragment instance instead of a
     * ContainerActivity intent.
     */
    public static StaffErrorFragment buildFragment(SassUser sassUser) {
        StaffErrorFragment errorFragment = new StaffErrorFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SASS, sassUser.toJsonString());
        errorFragment.setArguments(bundle);
        return errorFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty JSON object when the argument is missing.
        String data = Utils.getArgumentString(this, ARG_SASS, "{}");
        sassUser = (SassUser) RestHelper.getInstanceByJSON(data, SassUser.class);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_staff_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        invisibleActionBar();

        // Without a parsed account the views keep their layout defaults and both button flags stay
        // false.
        if (sassUser != null) {
            // Types other than the two checked leave the icon as the layout sets it.
            if ("saas".equals(sassUser.getType())) {
                _icon_company.setImageResource(R.drawable.ic_binding_accounts);
            } else if ("saasf".equals(sassUser.getType())) {
                _icon_company.setImageResource(R.drawable.ic_mine_person);
            }

            if ("left".equals(sassUser.getAccountStatus())) {
                _message_title.setText("您当前登入的帐户已被管理员置为");
                _message_first.setText("“离职”");
                _message_second.setText("即将登出");
            } else if ("pwdChanged".equals(sassUser.getAccountStatus())) {
                _message_title.setText("您当前登入的帐户密码已被修改");
                _message_first.setText("");
                _message_second.setText("");
            } else if ("deleted".equals(sassUser.getAccountStatus())) {
                _message_title.setText("您当前登入的帐户已被删除");
                _message_first.setText("");
                _message_second.setText("");

                // Only the listener's remove callback dismisses this dialog.
                showProgressDialog("请稍候");
                AccountRemovePresenter.newInstance(context)
                        .removeAccount(sassUser, new AccountRemovePresenter.AccountRemoveListener() {
                            @Override
                            public void remove() {
                                dismissProgressDialog();
                            }
                        });
            } else {
                // Any other status is described by AccountStateUtil.stateMessage, appended to a
                // fixed prefix.
                _message_title.setText("您当前登入的帐户" + AccountStateUtil.stateMessage(sassUser.getAccountStatus()));
                _message_first.setText("");
                _message_second.setText("");
            }
            initButtonText();
        }
    }

    /**
     * Both flags are false when the session has no accounts or holds only this one. Otherwise each
     * "saasp" account sets hasPersonalAccount, and each other account not marked deleted sets
     * hasOtherAccount; the loop does not skip the current account. Example: this "saas" account
     * with status "left" plus one "saasp" account sets both flags. That selects the first pair of
     * labels.
     */
    private void initButtonText() {
        List<SassUser> list = Session.getInstance(context).getSassUsers();
        if (list == null || list.isEmpty()) {
            hasPersonalAccount = false;
            hasOtherAccount = false;
        } else if (list.size() == 1 && AccountStateUtil.isSameAccount(list.get(0), sassUser)) {
            hasOtherAccount = false;
            hasPersonalAccount = false;
        } else {
            for (SassUser temp : list) {
                if ("saasp".equals(temp.getType())) {
                    hasPersonalAccount = true;
                } else if (!"deleted".equals(temp.getAccountStatus())) {
                    hasOtherAccount = true;
                }
            }
        }

        if (hasPersonalAccount) {
            _button_first.setText("切换其他账户");
            _button_second.setText("绑定其他员工账号");
        } else if (hasOtherAccount) {
            _button_first.setText("切换其他账户");
            _button_second.setText("开通个人账户");
        } else {
            _button_first.setText("开通个人账户");
            _button_second.setText("绑定其他员工账号");
        }
    }

    @OnClick(R.id.button_first)
    public void onFirstClick() {
        // Either flag means another account is stored. The session is then marked logged out and
        // the host's onUserLoggedIn is called; the cast requires the host to be MainActivity. With
        // neither flag, the user goes on to ChooseAccountFragment.
        if (hasOtherAccount || hasPersonalAccount) {
            Session.getInstance(context).setLogon(false);
            ((MainActivity) getActivity()).onUserLoggedIn();
        } else {
            ((FragmentTransaction) getActivity())
                    .transactionToNext(this, ChooseAccountFragment.buildFragment());
        }
    }

    @OnClick(R.id.button_second)
    public void onSecondClick() {
        // Only other accounts and no personal one sends this button to ChooseAccountFragment. It
        // then shows the label the first button shows when both flags are false. All other cases
        // open BindAccountFragment, and both casts require the host to implement
        // FragmentTransaction.
        if (hasOtherAccount && !hasPersonalAccount) {
            ((FragmentTransaction) getActivity())
                    .transactionToNext(this, ChooseAccountFragment.buildFragment());
        } else {
            ((FragmentTransaction) getActivity())
                    .transactionToNext(this, new BindAccountFragment());
        }
    }

    /**
     * Ignores the activity argument and answers true on every back press.
     */
    @Override
    public boolean onBackPressed(Activity activity) {
        return true;
    }
}
