/*
 * Shows a floating prompt when a notice belongs to another account or clinic, or opens the
 * notice's list screen directly. onCreate reads the account list from the arguments. onViewCreated
 * asks checkAccount whether a switch is needed: if so it finds the matching session user and
 * working office and fills in the message, otherwise it hides the content and calls
 * jumpToPageByType. Confirming starts the office switch screen, whose result leads to the same
 * jump. _needFinish and _isFirst make a later onResume close the host activity once the user comes
 * back from any screen this fragment started.
 */
package cn.zenrorel.eky.fragment.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.approval.MineApprovalFragment;
import cn.zenrorel.eky.fragment.appt.AppointmentApplyListFragment;
import cn.zenrorel.eky.fragment.appt.ReminderListFragment;
import cn.zenrorel.eky.fragment.interrogation.ImConversationListFragment;
import cn.zenrorel.service.app.FloatingCenterActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.system.NoticeReg;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/account/NoticeNeedChageAccountFragment")
public class NoticeNeedChageAccountFragment extends FragmentX {
    /**
     * buildIntent stores the account list in the Bundle under this key, and onCreate reads it back
     * with the same key.
     */
    private static final String ARG_ACCOUNT_INFO = "_accounts";
    /**
     * Request code for the office switch screen. onActivityResult opens the target screen only for
     * this code.
     */
    private static final int REQUEST_CODE_ACCOUNT = 6;
    @Bind(R.id.content_wrap)
    View _contentWrap;
    @Bind(R.id.tv_message)
    TextView _tvMessage;
    /**
     * May be null or empty; checkAccount then returns false, and the direct-jump path closes the
     * host.
     */
    List<NoticeReg.MessageAccount> _accounts;
    /**
     * checkAccount sets this to the first entry, or for a level 1 notice to the entry whose
     * provider matches the current user.
     */
    NoticeReg.MessageAccount _account;
    /**
     * Filled in by onViewCreated; switchAccount needs both this and _office to be non-null.
     */
    SassUser _sassUser;
    Office _office;

    /**
     * The list is put in the Bundle as a Serializable, and the fragment is shown inside
     * FloatingCenterActivity.
     */
    public static Intent buildIntent(Context context, ArrayList<NoticeReg.MessageAccount> accounts) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ACCOUNT_INFO, accounts);
        return FloatingCenterActivity.buildIntent(context, NoticeNeedChageAccountFragment.class, bundle, "");
    }

    /**
     * Set once this fragment has started another screen, or has decided to stop, so the host
     * closes on the next resume.
     */
    boolean _needFinish = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _accounts = (List<NoticeReg.MessageAccount>) Utils.getArgumentSerializable(this, ARG_ACCOUNT_INFO);
    }

    /**
     * Lets onResume skip the first resume after creation, when nothing has been started yet.
     */
    boolean _isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        // Example: after a direct jump to the reminder list, coming back gives _needFinish true
        // and _isFirst false, so the host activity finishes.
        if (_needFinish && !_isFirst) {
            getActivity().finish();
        }
        _isFirst = false;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_notice_chage_account, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // True means the notice needs a confirmed switch; false means open the target list
        // directly.
        if (checkAccount(_accounts)) {
            Session session = Session.getInstance(getContext());
            for (SassUser user : session.getSassUsers()) {
                // Only active users in the notice's tenant are candidates.
                if ("active".equals(user.getAccountStatus()) && _account.tenantId.equals(user.getTenantId())) {

                    // A level 2 notice matches any type 1 user in the tenant; in every other case
                    // the user's provider id, as a string, must equal providerId.
                    if ((2 == _account.level && user.getUserType() == 1)
                            || (TextUtils.equals(_account.providerId, String.valueOf(user.getProvider().getId())))) {
                        _sassUser = user;
                        List<Office> officeList = user.getProvider().getWorkingOffices();

                        // A level 1 notice has no office to match, so the user's first working
                        // office is taken.
                        if (_account.level == 1) {
                            if (officeList != null && !officeList.isEmpty()) {
                                _office = officeList.get(0);
                            }
                        } else if (officeList != null) {
                            // For other levels, the office whose id string equals officeId is
                            // chosen; if several match, the last one wins.
                            for (Office office : officeList) {
                                if (_account.officeId.equals(String.valueOf(office.getId()))) {
                                    _office = office;
                                }
                            }
                        }

                        // Stops at the first candidate that yields an office. Until then later
                        // candidates can replace _sassUser.
                        if (_office != null) {
                            break;
                        }
                    }
                }
            }

            // With no office found, the message stays as inflated and the buttons stay active.
            // Confirming then reaches the toast branch of switchAccount.
            if (_office == null) {
                return;
            }

            String str = "";
            // The prompt naming both clinics is used only when the target is in the current tenant
            // and in a different office. Every other case gets the generic prompt.
            if (TextUtils.equals(session.getSassUser().getTenantId(), _account.tenantId)) {
                if (_office.getId() != session.getCurrentOffice().getId()) {
                    str = "您当前登入诊所为[" + session.getCurrentOffice().getName() + "],请确认是否需要切换至[" + _office.getName() + "]查看此消息?";
                }
            }

            if (TextUtils.isEmpty(str)) {
                str = "您的其他账户有新消息提醒，是否跳转至其他账户?";
            }

            _tvMessage.setText(str);
        } else {
            // No switch needed: keep the dialog invisible and go straight to the notice's screen.
            _needFinish = true;
            _contentWrap.setVisibility(View.INVISIBLE);
            jumpToPageByType(_account);
        }
    }


    @Override
    protected void updateStarBar() {
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.appt_view_divider_color_vertical));
    }

    /**
     * Returns true when a switch prompt is needed. Example: the current tenant is T and the
     * provider is 5. A level 1 list with an entry whose providerId is "5" returns false and
     * selects that entry; without such an entry it returns true. A different tenant always returns
     * true.
     */
    public boolean checkAccount(List<NoticeReg.MessageAccount> _accounts) {
        if (_accounts != null && !_accounts.isEmpty()) {
            Session session = Session.getInstance(getContext());
            SassUser sassUser = session.getSassUser();
            _account = _accounts.get(0);

            if (_account.tenantId.equals(sassUser.getTenantId())) {

                if (1 == _account.level) {
                    for (NoticeReg.MessageAccount account : _accounts) {

                        if (account.providerId.equals(String.valueOf(sassUser.getProvider().getId()))) {
                            _account = account;
                            String key = _account.tenantId + _account.providerId;
                            return false;
                        }
                    }

                    return true;
                } else {
                    // For levels other than 1, the result depends on whether the notice's office
                    // is the current office and on the user's type.
                    if (_account.officeId.equals(String.valueOf(session.getCurrentOffice().getId()))) {
                        // A type 1 user in the current office gets false whether or not the
                        // provider matches.
                        if (sassUser.getUserType() == 1) {
                            if (_account.providerId.equals(String.valueOf(sassUser.getProvider().getId()))) {
                                String key = _account.tenantId + _account.officeId + _account.providerId;
                                String oldKey = _account.tenantId + _account.officeId;
                            }

                            return false;
                        } else {
                            if (_account.providerId.equals(String.valueOf(sassUser.getProvider().getId()))) {
                                String key = _account.tenantId + _account.officeId + _account.providerId;
                                return false;
                            }
                            return true;
                        }
                    } else {
                        // Office differs: type 1 users and level 2 notices need a switch, and any
                        // other level opens directly.
                        if (sassUser.getUserType() == 1) {
                            return true;
                        } else if (_account.level == 2) {
                            return true;
                        } else {

                            String key = _account.tenantId + _account.officeId + _account.providerId;
                            return false;
                        }
                    }
                }
            } else {
                //租户不一致
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 切换至消息所属的账户与诊所
     */
    public void switchAccount(NoticeReg.MessageAccount account) {
        // Stores the account so onActivityResult can jump to its screen after a successful switch.
        _account = account;
        if (_sassUser != null && _office != null) {
            startActivityForResult(SwitchOfficeFragmentV2.buildIntent(getContext(), _sassUser, _office), REQUEST_CODE_ACCOUNT);
        } else {
            // No screen is started here, so the host is closed right away.
            _needFinish = true;
            Toast.makeText(getContext(), "未找到有效诊所", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    /**
     * 按消息类型跳转页面
     */
    public void jumpToPageByType(NoticeReg.MessageAccount account) {
        // A null _account from an empty list, or an unknown type, starts nothing, so the host is
        // closed.
        if (account == null) {
            getActivity().finish();
            return;
        }

        // "appt" and "followup" both open the reminder list. The host stays open until a later
        // onResume closes it.
        if ("appt".equals(account.type) || "followup".equals(account.type)) {
            startActivity(ReminderListFragment.buildPickIntent(context, 0));
        } else if ("workflow".equals(account.type)) {
            startActivity(MineApprovalFragment.buildPickIntent(context));
        } else if ("apptapply".equals(account.type)) {
            startActivity(AppointmentApplyListFragment.buildPickIntent(context, 0));
        } else if ("consultation".equals(account.type)) {
            startActivity(ImConversationListFragment.buildPickIntent(context));
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Android delivers the result just before onResume, so the _needFinish set here closes the
        // host on that resume. Only a successful switch also opens the target screen first.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ACCOUNT) {
                _needFinish = true;
                // 切换跳转至相关界面
                jumpToPageByType(_account);
            } else {
                _needFinish = true;
            }
        } else {
            _needFinish = true;
        }
    }

    @OnClick(R.id.negativeButton)
    void onConfirmClicked() {
        // Hides the prompt while the switch screen or the toast follows.
        _contentWrap.setVisibility(View.INVISIBLE);
        switchAccount(_account);
    }

    @OnClick(R.id.positiveButton)
    void onCancelClicked() {
        // Cancel closes the host without switching or opening anything.
        getActivity().finish();
    }

}
