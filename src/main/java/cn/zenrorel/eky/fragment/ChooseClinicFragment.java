/*
 * Lists the session's accounts as groups of clinics and sends the user on to the next screen once
 * one is picked. onViewCreated builds the list through initClinics; when the session holds exactly
 * one account, it may open the reminder, password-change or office-switch screen at once. Results
 * come back through onActivityResult, keyed by the three request codes. They can log the user out,
 * show an error fragment, remove an account, or tell a RestStateCallback host that a clinic was
 * chosen. The account fetcher kept in IData outlives recreation through saveInstanceData. It is
 * given this fragment as its view in onResume and null in onPause. Its answers reach onData, which
 * reads errorUser, the account whose row was last tapped.
 */
package cn.zenrorel.eky.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.account.ChooseAccountFragment;
import cn.zenrorel.eky.fragment.account.SwitchOfficeFragmentV2;
import cn.zenrorel.eky.fragment.staff.AccountRemovePresenter;
import cn.zenrorel.eky.fragment.staff.StaffErrorFragment;
import cn.zenrorel.eky.fragment.staff.StaffRemindFragment;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.bean.logon.SassInfo;
import cn.zenrorel.service.bean.staff.Member;
import cn.zenrorel.service.fetcher.AccountFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Session;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class ChooseClinicFragment extends FragmentX implements OnBackPressListener, Fetcher.View<DataWrapper> {
    /**
     * Request codes passed to startActivityForResult; each one picks a single branch in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_SWITCH_OFFICE = 1;
    public static final int REQUEST_CODE_REMINDER = 2;
    public static final int REQUEST_CODE_CHANGE_PASSWORD_ = 3;

    /**
     * Starts at -1 and is carried across recreation by Icepick, which is wired up in onCreate and
     * onSaveInstanceState.
     */
    @State
    int _chosenOfficeIndex = -1;

    /**
     * Filled by ButterKnife in onViewCreated; initClinics empties and refills its children.
     */
    @Bind(R.id.clinics)
    ViewGroup _clinics;

    /**
     * Created once in onCreate and handed back after recreation by restoreInstanceData, so the
     * same AccountFetcher is reused.
     */
    IData _iData;

    /**
     * Set when the row of an account in an abnormal state is tapped; onData falls back to it to
     * open the reminder screen when the response yields no usable account.
     */
    private SassUser errorUser;

    public ChooseClinicFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_choose_clinic, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because initClinics writes into _clinics.
        ButterKnife.bind(this, view);
        initClinics();
        Session session = Session.getInstance(getContext());
        List<SassUser> users = session.getSassUsers();
        // Only a session with exactly one account is routed automatically; with several, the user
        // picks from the list.
        if (users.size() == 1) {
            SassUser user = users.get(0);
            // An account in an abnormal state goes only to the reminder screen; its answer is
            // handled under REQUEST_CODE_REMINDER.
            if (!AccountStateUtil.normal(user)) {
                Intent intent = StaffRemindFragment.buildIntent(context, user);
                startActivityForResult(intent, REQUEST_CODE_REMINDER);
                return;
            }

            Office defaultOffice = null;
            // With no working offices there is nothing to switch to, so the list stays on screen.
            if (ListUtils.isEmpty(user.getProvider().getWorkingOffices())) {
                return;
            }
            // Prefer the first office whose type is 0, else the first working office.
            for (Office office : user.getProvider().getWorkingOffices()) {
                if (office.getOfficeType() == 0) {
                    defaultOffice = office;
                    break;
                }
            }
            if (defaultOffice == null) {
                defaultOffice = user.getProvider().getWorkingOffices().get(0);
            }

            // Switches automatically when the login mode is mobile and the account type is saasf
            // or saasp, or the user type is 0, or there is exactly one working office. For
            // example, a saas account with user type 1, three offices and a login mode other than
            // mobile meets none of these, so the user picks an office from the list.
            if (("mobile".equals(session.getLoginMode())
                    && ("saasf".equals(user.getType()) || "saasp".equals(user.getType())))
                    || user.getUserType() == 0
                    || user.getProvider().getWorkingOffices().size() == 1) {
                // A saas account whose password has not been changed must change it first; that
                // result rebuilds the list instead of switching.
                if ("saas".equals(user.getType()) && !user.pwdChanged) {
                    Member member = new Member();
                    member.account = user.getAccount();
                    member.source = "saas";
                    member.setTenantId(user.getTenantId());
                    member.tenantUserId = String.valueOf(user.getId());
                    Intent intent = EnforceModifyPasswordFragment.buildIntent(getContext(), member);
                    startActivityForResult(intent,REQUEST_CODE_CHANGE_PASSWORD_);
                    return;
                }
                Intent intent = SwitchOfficeFragmentV2.buildIntent(getContext(), user, defaultOffice);
                startActivityForResult(intent, REQUEST_CODE_SWITCH_OFFICE);
            }
        }
    }

    /**
     * Empties _clinics and adds one group row per session account, so it can be called again
     * whenever the account list changes: after a password change, an account removal or a
     * refreshed account in onData. The content and click behaviour of each row are chosen first by
     * account state, then by type: abnormal accounts, saas accounts, and everything else.
     */
    void initClinics() {
        Session session = Session.getInstance(getContext());
        List<SassUser> users = session.getSassUsers();

        _clinics.removeAllViews();

        for (final SassUser user : users) {
            View officeGroup = LayoutInflater.from(getContext()).inflate(R.layout.item_office_group, _clinics, false);
            TextView domainTextView = (TextView) officeGroup.findViewById(R.id.domainName);

            // Abnormal accounts show a status message instead of the tenant name; only saasf and
            // saasp get an icon. A tap stores the user in errorUser and asks the fetcher to check
            // the binding; the answer is handled in onData.
            if (!AccountStateUtil.normal(user)) {
                if ("saasf".equals(user.getType())) {
                    setTextDrawable(domainTextView, R.drawable.ic_mine_person);
                } else if ("saasp".equals(user.getType())) {
                    setTextDrawable(domainTextView, R.drawable.ic_switch_person);
                }
                domainTextView.setText(AccountStateUtil.stateMessage(user.getAccountStatus()));
                domainTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorUser = user;
                        _iData.accountFetcher.checkBindingAccount(user.getTenantId(), user.getId());
                    }
                });
            } else if ("saas".equals(user.getType())) {
                final Office office;

                domainTextView.setText(user.getTenantName());//企业名称
                setTextDrawable(domainTextView, R.drawable.ic_mine_enterprise);

                final LinearLayout linearLayout = (LinearLayout) officeGroup.findViewById(R.id.child);
                // A saas account with user type 0 and at least one office has a single entry:
                // tapping the group row selects its first working office, after the forced
                // password change if one is still due.
                if (!ListUtils.isEmpty(user.getProvider().getWorkingOffices()) && (user.getUserType() == 0)) {
                    office = user.getProvider().getWorkingOffices().get(0);
                    domainTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (! user.pwdChanged) {
                                Member member = new Member();
                                member.account = user.getAccount();
                                member.source = "saas";
                                member.setTenantId(user.getTenantId());
                                member.tenantUserId = String.valueOf(user.getId());
                                Intent intent = EnforceModifyPasswordFragment.buildIntent(getContext(), member);
                                startActivityForResult(intent,REQUEST_CODE_CHANGE_PASSWORD_);
                                return;
                            }
                            Intent intent = SwitchOfficeFragmentV2.buildIntent(getContext(), user, office);
                            startActivityForResult(intent, REQUEST_CODE_SWITCH_OFFICE);
                        }
                    });

                } else {
                    // Otherwise the office tree is shown under the group, and the opera label
                    // toggles the child container between visible and gone. The label text changes
                    // only on a tap, so its first text comes from the layout.
                    final View statusLine = officeGroup.findViewById(R.id.status_line);
                    final TextView opera = (TextView) officeGroup.findViewById(R.id.opera);
                    statusLine.setVisibility(View.VISIBLE);
                    opera.setVisibility(View.VISIBLE);
                    opera.setOnClickListener((view) -> {
                        if (linearLayout.getVisibility() == View.VISIBLE) {
                            opera.setText("展开");
                            linearLayout.setVisibility(View.GONE);
                        } else {
                            opera.setText("收起");
                            linearLayout.setVisibility(View.VISIBLE);
                        }
                    });

                    // A null tree leaves the group with no child rows.
                    if (user.getProvider().getTreeWorkingOffices() != null) {
                        for (Office office1 : user.getProvider().getTreeWorkingOffices()) {
                            addChildOffice(linearLayout, office1, user);
                        }
                    }
                }

            } else {
                // Tools.toString is applied to the tenant name before it is shown, unlike in the
                // saas branch.
                domainTextView.setText(Tools.toString(user.getTenantName()));
                if ("saasf".equals(user.getType())) {
                    setTextDrawable(domainTextView, R.drawable.ic_mine_person);
                } else {
                    setTextDrawable(domainTextView, R.drawable.ic_mine_person);
                }

                // Tapping goes straight to the switch for the first working office, with no
                // password check; with no offices the row has no click listener.
                if (user.getProvider().getWorkingOffices() != null && !user.getProvider().getWorkingOffices().isEmpty()) {
                    final Office office = user.getProvider().getWorkingOffices().get(0);
                    domainTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = SwitchOfficeFragmentV2.buildIntent(getContext(), user, office);
                            startActivityForResult(intent, REQUEST_CODE_SWITCH_OFFICE);
                        }
                    });
                }
            }

            _clinics.addView(officeGroup);
        }
    }

    /**
     * Adds one row for the office to parent, then calls itself for each child office, inserting
     * into that row's own child_list, so the nesting follows the office tree to any depth. Tapping
     * a row selects that office, with the same password check as the group rows. Tapping
     * status_wrap shows or hides the children; the arrow sits at -90 degrees while they are shown
     * and at 90 while they are hidden.
     */
    void addChildOffice(final LinearLayout parent, final Office office, final SassUser user) {
        View officeChild = LayoutInflater.from(getContext()).inflate(R.layout.item_office_child_v1, parent, false);
        TextView officeNameTextView = (TextView) officeChild.findViewById(R.id.office_name);
        final ImageView statusImage = (ImageView) officeChild.findViewById(R.id.status_image);
        final View statusline = officeChild.findViewById(R.id.status_line);
        final View statusWrap = officeChild.findViewById(R.id.status_wrap);
        final LinearLayout childList = (LinearLayout) officeChild.findViewById(R.id.child_list);

        officeNameTextView.setText(office.getAbbreviation());

        // The -90 rotation matches the expanded state the toggle below assumes when childList is
        // visible.
        statusImage.setRotation(-90);
        officeChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (! user.pwdChanged) {
                    Member member = new Member();
                    member.account = user.getAccount();
                    member.source = "saas";
                    member.setTenantId(user.getTenantId());
                    member.tenantUserId = String.valueOf(user.getId());
                    Intent intent = EnforceModifyPasswordFragment.buildIntent(getContext(), member);
                    startActivityForResult(intent,REQUEST_CODE_CHANGE_PASSWORD_);
                    return;
                }
                Intent intent = SwitchOfficeFragmentV2.buildIntent(getContext(), user, office);
                startActivityForResult(intent, REQUEST_CODE_SWITCH_OFFICE);
            }
        });
        statusWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childList.getVisibility() == View.VISIBLE) {
                    childList.setVisibility(View.GONE);
                    statusImage.setRotation(90);
                } else {
                    childList.setVisibility(View.VISIBLE);
                    statusImage.setRotation(-90);
                }
            }
        });

        parent.addView(officeChild);

        // A leaf office has nothing to expand, so its toggle and status line are hidden.
        if (!ListUtils.isEmpty(office.getChilds())) {
            for (Office childOffice : office.getChilds()) {
                addChildOffice(childList, childOffice, user);
            }
        } else {
            statusline.setVisibility(View.GONE);
            statusWrap.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces only the left compound drawable and keeps the top, right and bottom ones; intrinsic
     * bounds size the new drawable to its own dimensions.
     */
    void setTextDrawable(TextView tv, int d) {
        Drawable[] drawables = tv.getCompoundDrawables();
        drawables[0] = getResources().getDrawable(d);
        tv.setCompoundDrawablesWithIntrinsicBounds(drawables[0],
                drawables[1],
                drawables[2],
                drawables[3]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled or failed child screen leaves this fragment
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SWITCH_OFFICE) {
                // A missing status extra defaults to true, so it is treated as a successful
                // switch.
                boolean status = data.getBooleanExtra("status", true);
                // A failed switch in sass login mode ends the whole session: it logs out,
                // unregisters the chat client, then either lets a RestStateCallback host relogin
                // or finishes the activity with RESULT_OK.
                if ("sass".equals(Session.getInstance(context).getLoginMode()) && !status) {
                    Session.getInstance(getActivity()).logOut();
                    // 退出chat client
                    ImConversationCenter.getInstance().unRegister();
                    FragmentActivity activity = getActivity();
                    if (activity instanceof RestStateCallback) {
                        ((RestStateCallback)activity).onRelogin();
                    } else {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                    return;
                }
                if (!status) {
                    // In any other login mode, the failing account is parsed from the JSON in the
                    // sass extra. If the session is already logged in as that same account, logon
                    // is cleared and the screen is replaced by StaffErrorFragment; otherwise the
                    // reminder screen is opened.
                    SassUser user = (SassUser) RestHelper.getInstanceByJSON(data.getStringExtra("sass"), SassUser.class);
                    boolean sameUser = AccountStateUtil.isSameAccount(user, Session.getInstance(context).getSassUser());
                    if (Session.getInstance(context).isLogon() && sameUser) {
                        Session.getInstance(context).setLogon(false);
                        ((FragmentTransaction)getActivity()).replaceToNext(StaffErrorFragment.buildFragment(user));
                    } else {
                        Intent intent = StaffRemindFragment.buildIntent(context, user);
                        startActivityForResult(intent, REQUEST_CODE_REMINDER);
                    }
                    return;
                }

                // On success a Login analytics event is posted; its login_way value is picked from
                // getLoginBy: one label for weixin, one for mobile, and the account-password label
                // for anything else, including null.
                EventBuilder builder = new EventBuilder("Login");
                String lastLoginType = Session.getInstance(getContext()).getLoginBy();
                if (TextUtils.equals(lastLoginType, "weixin")) {
                    builder.put("login_way", "微信");
                } else if (TextUtils.equals(lastLoginType, "mobile")) {
                    builder.put("login_way", "手机号验证码");
                } else {
                    builder.put("login_way", "账号密码");
                }
                builder.postEvent();

                FragmentActivity activity = getActivity();
                // Only a RestStateCallback host is told that a clinic was chosen; any other host
                // receives nothing.
                if (activity instanceof RestStateCallback) {
                    ((RestStateCallback)activity).onClinicChosen();
                }
            } else if(requestCode == REQUEST_CODE_REMINDER){


                // args_state defaults to 4 when missing. A state of 5 logs out the same way as a
                // failed sass switch, and 4 does nothing. Any other value removes the account: a
                // state of 2, for example, schedules the removal below.
                int state = data.getIntExtra("args_state", 4);
                if (5 == state) {
                    Session.getInstance(getActivity()).logOut();
                    // 退出chat client
                    ImConversationCenter.getInstance().unRegister();
                    FragmentActivity activity = getActivity();
                    if (activity instanceof RestStateCallback) {
                        ((RestStateCallback)activity).onRelogin();
                    } else {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                    return;
                }


                if (4 != state) {
                    // onActivityResult arrives before the fragment resumes, so the removal, which
                    // shows a dialog and may replace the fragment, is passed through
                    // scheduleOnResume instead of running here.
                    scheduleOnResume(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog("请稍候");
                            SassUser user = (SassUser) RestHelper.getInstanceByJSON(data.getStringExtra("args_sass"), SassUser.class);
                            final AccountRemovePresenter accountRemovePresenter = AccountRemovePresenter.newInstance(context);
                            // Once removal finishes, an empty or null account list leads to
                            // ChooseAccountFragment; otherwise the list is rebuilt from the
                            // remaining accounts.
                            accountRemovePresenter.removeAccount(user, new AccountRemovePresenter.AccountRemoveListener() {
                                @Override
                                public void remove() {
                                    dismissProgressDialog();
                                    Session session = Session.getInstance(context);
                                    List<SassUser> sassUsers = session.getSassUsers();
                                    if (sassUsers == null || sassUsers.isEmpty()) {
                                        ((FragmentTransaction)getActivity()).replaceToNext(ChooseAccountFragment.buildFragment());
                                    } else {
                                        initClinics();
                                    }
                                }
                            });
                        }
                    });
                }
             }else if (requestCode == REQUEST_CODE_CHANGE_PASSWORD_){
                // After a password change the list is rebuilt from the session, so the rows
                // reflect the accounts' current data.
                initClinics();
            }
        }

    }

    @Override
    protected void reloading() {

    }

    @Override
    public boolean onBackPressed(Activity activity) {
        if (activity instanceof RestStateCallback) {
            ((RestStateCallback)activity).onRelogin();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Icepick state is restored first; then the retained IData is reused when the restored
        // object has that type, and created and saved otherwise.
        Icepick.restoreInstanceState(this, savedInstanceState);
        Object o = restoreInstanceData();
        if (o instanceof IData)
            _iData = (IData) o;

        if (_iData == null) {
            _iData = new IData(getContext());
            saveInstanceData(_iData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetcher delivers to this fragment as its view only while it is resumed; onPause sets
        // it back to null.
        _iData.accountFetcher.takeView(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        _iData.accountFetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher<DataWrapper> f, DataWrapper data) {
        if (data.what == 13) {
            if (data.data == null) {
                return;
            }
            LoginInfo loginInfo = (LoginInfo) ((ResponseData) data.data).getData();
            if (loginInfo != null) {
                SassInfo sassInfo = loginInfo.getSaas();
                if (sassInfo != null) {
                    List<SassUser> userList = sassInfo.getUsers();
                    if (userList != null && !userList.isEmpty()) {
                        SassUser user = userList.get(0);
                        if (AccountStateUtil.normal(user)) {
                            List<SassUser> users = Session.getInstance(context).getSassUsers();
                            // The new list keeps the order and size of the old one; each account
                            // that matches the refreshed user is swapped for it and the rest are
                            // kept as they are.
                            List<SassUser> newUsers = new ArrayList<>(users.size());
                            for (SassUser u : users) {
                                if (AccountStateUtil.isSameAccount(u, user)) {
                                    newUsers.add(user);
                                } else {
                                    newUsers.add(u);
                                }
                            }
                            Session.getInstance(context).setSassUsers(newUsers);
                            initClinics();
                            // A saas account with a non-zero user type picks its office from the
                            // tree, so only the list rebuild above applies.
                            if ("saas".equals(user.getType()) && user.getUserType() != 0) {
                                return;
                            }
                            if (user.getProvider().getWorkingOffices() != null && user.getProvider().getWorkingOffices().size() > 0) {
                                Office office = user.getProvider().getWorkingOffices().get(0);
                                Intent intent = SwitchOfficeFragmentV2.buildIntent(getContext(), user, office);
                                startActivityForResult(intent, REQUEST_CODE_SWITCH_OFFICE);
                                return;
                            }
                        }
                    }
                }
                Intent intent = StaffRemindFragment.buildIntent(context, errorUser);
                startActivityForResult(intent, REQUEST_CODE_REMINDER);
            }
        }
    }

    /**
     * Holds the AccountFetcher so that one instance survives recreation through saveInstanceData
     * and restoreInstanceData.
     */
    static class IData {
        final AccountFetcher accountFetcher;

        IData(Context context) {
            accountFetcher = new AccountFetcher(context);
        }
    }
}
