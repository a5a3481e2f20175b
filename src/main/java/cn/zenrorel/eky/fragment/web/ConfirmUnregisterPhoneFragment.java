/*
 * Shows a confirmation screen before unregistering the account tied to a phone number.
 * buildViewIntent passes the phone, a verify token and a dialing code as arguments, and
 * onViewCreated reads them and shows the masked number. It also reuses or creates a Data holder of
 * fetchers and attaches itself as the view of each one. Once the agreement box is ticked, next
 * posts the unregister request. When the reply arrives in onData, the session is logged out, local
 * caches and IM are cleared, and the host either relogs or finishes. The same onData also handles
 * WeChat login replies and config replies, which lead to phone binding, staff invitations or the
 * account choice. onDestroy detaches every fetcher and leaves EventBus.
 */
package cn.zenrorel.eky.fragment.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.WeichatEvent;
import cn.zenrorel.eky.fragment.account.PhoneBindingFragment;
import cn.zenrorel.eky.fragment.appt.AppointmentViewFragment;
import cn.zenrorel.eky.fragment.staff.StaffInvitingFragment;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.bean.logon.SassInfo;
import cn.zenrorel.service.bean.staff.Member;
import cn.zenrorel.service.bean.system.Config;
import cn.zenrorel.service.fetcher.AccountFetcher;
import cn.zenrorel.service.fetcher.AppConfigFetcher;
import cn.zenrorel.service.fetcher.BindingFetcher;
import cn.zenrorel.service.fetcher.CheckAccountFetcher;
import cn.zenrorel.service.fetcher.DoctorsFetcher;
import cn.zenrorel.service.fetcher.LoginPostConfigurationInfoFetcher;
import cn.zenrorel.service.fetcher.LogonFetcher;
import cn.zenrorel.service.fetcher.ProviderFetcher;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import icepick.Icepick;
import icepick.State;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConfirmUnregisterPhoneFragment extends FragmentX implements Fetcher.View<DataWrapper>, OnBackPressListener {
    /**
     * Request codes: REGISTER and SIMPLE_LOGIN go to PhoneBindingFragment.buildFragment,
     * STAFF_INVITE to startActivityForResult, and all are matched in onActivityResult.
     */
    static final int REQUEST_CODE_REGISTER = 1;
    /**
     * Argument keys written by buildViewIntent and read back in onViewCreated.
     */
    static final String ARG_PHONE = "phone";
    static final String ARG_CODE = "code";
    static final String ARG_TEL_CODE = "tel_code";
    static final int REQUEST_CORE_SIMPLE_LOGIN = 3;
    static final int REQUEST_CODE_STAFF_INVITE = 5;
    static final int REQUEST_CODE_INTERNATIONAL = 6;
    public static final int MAX_TIME = 60;


    /**
     * Kept through saveInstanceData, so a re-created view reuses these fetcher instances whenever
     * restoreInstanceData returns them.
     */
    Data _data;


    /**
     * Set from a WeichatEvent and handed to PhoneBindingFragment when the account reply asks for
     * phone binding.
     */
    @State
    String _openid;

    @State
    String _accessToken;


    private boolean isFirstCreate = true;

    /**
     * The "86" default only lasts until onViewCreated replaces it with the argument value, which
     * falls back to "".
     */
    @State
    String _inteCode = "86";

    /**
     * Must be at least seven characters long, because updateView masks characters 3 to 6.
     */
    private String _phone;
    private String _code;

    Cache _cache;

    int _logoClickCount;

    /**
     * Members to show one by one in skipToInvite; when null or empty, the config reply goes
     * straight to chooseAccount.
     */
    private List<Member> invitings;

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.checkBox)
    AppCompatCheckBox checkBox;
    @Bind(R.id.service)
    TextView service;

    /**
     * One handler for both views; the clicked view's id picks the action.
     */
    @OnClick({R.id.next, R.id.service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next:
                // Nothing is sent until the agreement box is ticked; otherwise a toast asks the
                // user to read and accept the agreement.
                if (!checkBox.isChecked()) {
                    ToastUtil.setToast("请阅读并同意《e看牙账号注销协议》");
                    return;
                }
                // The reply comes back through onData in the getFetcher branch.
                _data.getFetcher.postUnregister(_inteCode,_phone,_code);
                break;
            case R.id.service:
                startActivity(WebViewFragment.buildViewIntent(getContext(),
                        "https://app.dental-vendor.example/share/article.html?id=35163&mlink=0"));
                break;
        }
    }

    @Override
    protected View addActionBarCenterView() {
        // The same text also becomes the activity title; the size is 16sp, since setTextSize uses
        // scaled pixels by default.
        TextView textView = new TextView(getContext());
        textView.setText("注销");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    /**
     * Packs the phone, verify token and dialing code as arguments and wraps this fragment in a
     * ContainerActivity intent.
     */
    public static Intent buildViewIntent(Context context, String phone, String verifyToken, String inteCode) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PHONE, phone);
        bundle.putString(ARG_CODE, verifyToken);
        //使用国际号码
        bundle.putString(ARG_TEL_CODE, inteCode);
        return ContainerActivity.buildIntent(context, ConfirmUnregisterPhoneFragment.class, bundle, "");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null root, the layout_ attributes on the layout's top view are not applied
        // against container.
        View view = inflater.inflate(R.layout.fragment_confirm_unregister, null);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A Data saved by an earlier view is reused; otherwise a fresh set of fetchers is built
        // and saved for the next re-creation.
        _data = (Data) restoreInstanceData();

        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }

        //还原Fetcher的View
        _data.logonFetcher.takeView(this);
        // All nine fetchers report to this fragment; onDestroy detaches the same nine.
        _data.checkAccountFetcher.takeView(this);
        _data.loginPostConfigurationInfoFetcher.takeView(this);
        _data.doctorsFetcher.takeView(this);
        _data.userFetcher.takeView(this);
        _data.appConfigFetcher.takeView(this);
        _data.providerFetcher.takeView(this);
        _data.getFetcher.takeView(this);
        _data.accountFetcher.takeView(this);

        // Binding must happen before updateView, which writes to title.
        ButterKnife.bind(this, view);
        visibleActionBar();

        // These run on every view creation, so the argument value replaces any _inteCode that
        // Icepick restored or onActivityResult set.
        _phone = Utils.getArgumentString(this, ARG_PHONE, "");
        _code = Utils.getArgumentString(this, ARG_CODE, "");
        _inteCode = Utils.getArgumentString(this, ARG_TEL_CODE, "");

        updateView();


    }


    void updateView() {
        // Keeps the first three characters and everything from index 7 on, so 13812345678 becomes
        // 138****5678. A phone shorter than seven characters throws
        // StringIndexOutOfBoundsException.
        String s = String.format("确认注销 %s 绑定的账号", _phone.substring(0, 3) + "****" + _phone.substring(7, _phone.length()));
        title.setText(s);

    }


    @Override
    protected void updateStarBar() {

        // Returns early when there is no activity or it is already destroyed, so the tint manager
        // is only built on a live activity.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        // Tints both the status bar and the navigation bar with the blue gradient drawable.
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintDrawable(getResources().getDrawable(R.drawable.bg_blue_gradient_right_no_radius));
    }


    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper wrapper) {

        // The finally block runs updateView after every branch, including the early returns.
        try {

            // Unregister reply. A null payload returns without dismissing the progress dialog.
            if (fetcher == _data.getFetcher) {

                if(wrapper.data ==null){
                    return;
                }
                dismissProgressDialog();
                // Local state is cleared in order: session log-out, then the appointment cache,
                // then IM unregistration. IM exceptions are swallowed so the toast and navigation
                // still happen.
                Session.getInstance(getActivity()).logOut();

                AppointmentViewFragment.ApptCache.getInstance().clear();
                try{
                    ImConversationCenter.getInstance().unRegister();
                }catch (Exception e){

                }

                Toast.makeText(getActivity(), "注销成功", Toast.LENGTH_LONG).show();
                FragmentActivity activity = getActivity();
                // A host implementing RestStateCallback handles the relogin itself; any other host
                // finishes with RESULT_OK.
                if(activity instanceof RestStateCallback){
                    ((RestStateCallback) activity).onRelogin();
                }else {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }

            }

            // Reply to loginViaWeixin. A null payload only dismisses the dialog.
            if (fetcher == _data.accountFetcher) {
                if(wrapper.data ==null){
                    dismissProgressDialog();
                    return;
                }

                ResponseData responseData = (ResponseData) wrapper.data;

                // A response without an error object dismisses the progress dialog and ends here.
                if(responseData.getError() == null){
                    dismissProgressDialog();
                    return;
                }

                dismissProgressDialog();
                // Codes -1, 1005 and 1007 only show the fetcher's message for the error and stop.
                if (responseData.getError().code == -1 || responseData.getError().code == 1005||responseData.getError().code == 1007) {
                    Toast.makeText(getActivity(), _data.accountFetcher.getErrorMessage(responseData.getError()), Toast.LENGTH_LONG).show();
                    return;
                }
                String phone ="";

                // Stores the SaaS users from the login info. The phone to pass on is taken from
                // the first user's provider mobile, and stays "" when any link in that chain is
                // missing.
                if(responseData.getData() != null && ((LoginInfo)responseData.getData()).getSaas() != null){
                    Session.getInstance(getContext()).setSassUsers(((LoginInfo)responseData.getData()).getSaas().getUsers());
                }
                if(responseData.getData() != null){
                    SassInfo saas = ((LoginInfo)responseData.getData()).getSaas();
                    if(saas != null && !saas.getUsers().isEmpty()){
                        Doctor provider = saas.getUsers().get(0).getProvider();
                        if(provider !=null){
                            phone = provider.getMobile();
                        }
                    }

                }
                // Code 10100 opens phone binding with REQUEST_CORE_SIMPLE_LOGIN and 10102 with
                // REQUEST_CODE_REGISTER; any other code ends with no navigation. The host activity
                // must implement FragmentTransaction.
                if(responseData.getError().code == 10100)
                    ((FragmentTransaction) getActivity()).transactionToNext(this,
                            PhoneBindingFragment.buildFragment(REQUEST_CORE_SIMPLE_LOGIN,_openid,_accessToken,phone));
                else {
                    if (responseData.getError().code == 10102) {
                        ((FragmentTransaction) getActivity()).transactionToNext(this,
                                PhoneBindingFragment.buildFragment(REQUEST_CODE_REGISTER,_openid,_accessToken,phone));
                    }
                }
                return;
            }

            // Config reply. A config is saved to the session and then drives invitations or the
            // account choice; a null payload shows a failure toast and blanks the session access
            // token.
            if (fetcher == _data.appConfigFetcher) {

                dismissProgressDialog();

                if (wrapper.data != null) {
                    Config config = (Config) wrapper.data;
                    Session.getInstance(context).setConfig(config);
                    //如果没有被邀请，直接进入选择账号

                    if (invitings != null && !invitings.isEmpty()) {

                        skipToInvite();
                        return;
                    } else {

                        chooseAccount();

                    }
                } else {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                    Session.getInstance(getContext()).setAccessToken("");
                }
                return;
            }


        } finally {
            updateView();
        }

    }


    /**
     * Shows invitations in list order. invitingIndex moves past each one launched, and a RESULT_OK
     * from that screen comes back here. Once the list is used up, or lost with a re-created
     * screen, the account choice runs.
     */
    private void skipToInvite() {
        // With two members, the first call shows index 0 and its RESULT_OK shows index 1. The
        // third call then finds 2 >= size and runs chooseAccount.
        if (invitings == null || invitingIndex >= invitings.size()) {
            chooseAccount();
        } else {
            Member member = invitings.get(invitingIndex);
            Intent intent = StaffInvitingFragment.buildIntent(context, member);
            startActivityForResult(intent, REQUEST_CODE_STAFF_INVITE);
            invitingIndex++;
        }
    }

    private int invitingIndex;

    /**
     * 选择账号
     */
    private void chooseAccount() {
        // Without stored SaaS users the host gets mainStageFlags(102), otherwise onUserLoggedIn.
        // The host must be a MainActivity or the cast throws ClassCastException.
        List<SassUser> sassUsers =Session.getInstance(context).getSassUsers();
        if(sassUsers == null||sassUsers.isEmpty()){
            ((MainActivity)getActivity()).mainStageFlags(102);
        }else {
            ((MainActivity)getActivity()).onUserLoggedIn();
        }
    }


    /**
     * 返回被拦截
     *
     * @param activity Activity
     * @return if true then back press was intercept
     */
    @Override
    public boolean onBackPressed(Activity activity) {

        // While a logon or account check is running, Back cancels both and is consumed. Otherwise
        // false lets normal back handling go on.
        if (_data.logonFetcher.isRequesting() || _data.checkAccountFetcher.isRequesting()) {
            _data.checkAccountFetcher.cancel();
            _data.logonFetcher.cancel();

            updateView();

            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled here; every result still reaches super afterwards.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_REGISTER) {
                //注册成功
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        Session.getInstance(getContext());
                    }
                });
            } else if (requestCode == REQUEST_CORE_SIMPLE_LOGIN) {
                // data must be non-null here. Its number and phone extras start a mobile login
                // through checkAccountFetcher.
                String number = data.getStringExtra("number");
                String phone = data.getStringExtra("phone");
                _data.checkAccountFetcher.loginPerson("mobile", "", phone, number);
                updateView();
            } else if (requestCode == REQUEST_CODE_STAFF_INVITE) {

                // Moves on to the next pending invitation, or to the account choice once the list
                // is used up.
                skipToInvite();


            } else if(requestCode == REQUEST_CODE_INTERNATIONAL){
                // The chosen dialing code arrives in the "code" extra.
                _inteCode = data.getStringExtra("code");
            }
        }



        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores _openid, _accessToken and _inteCode before any view exists, then registers for
        // EventBus events such as WeichatEvent; onDestroy unregisters.
        Icepick.restoreInstanceState(this, savedInstanceState);

        EventBus.getDefault().register(this);


        _cache = Cache.getInstance(getContext());

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Writes the three @State fields after the superclass has saved its own state.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onDestroy() {


        super.onDestroy();

        // Each fetcher gets a null view, matching the nine takeView calls in onViewCreated.
        _data.logonFetcher.takeView(null);
        _data.checkAccountFetcher.takeView(null);
        _data.loginPostConfigurationInfoFetcher.takeView(null);
        _data.doctorsFetcher.takeView(null);

        _data.userFetcher.takeView(null);
        _data.appConfigFetcher.takeView(null);
        _data.providerFetcher.takeView(null);

        _data.getFetcher.takeView(null);
        _data.accountFetcher.takeView(null);

        EventBus.getDefault().unregister(this);
    }

    /**
     * 微信登录返回
     *
     * @param event WeichatEvent
     */
    @Subscribe
    public void onEventMainThread(WeichatEvent event) {

        if (event == null) return;

        // The id and token go into both the Icepick-saved fields and the session, with login mode
        // "mobile" and login source "weixin".
        _openid = event.openId;
        _accessToken = event.access_token;

        Session session = Session.getInstance(getContext());
        session.setUserOpenId(_openid);
        session.setUserToken(_accessToken);
        session.setLoginMode("mobile");
        session.setLoginBy("weixin");

        // The login starts now only while resumed; otherwise it waits for resume through
        // scheduleOnResume, together with its progress dialog. The reply arrives in onData's
        // accountFetcher branch.
        if (isResumed()) {
            showProgressDialog();
            _data.accountFetcher.loginViaWeixin(_openid, _accessToken);
        } else {
            scheduleOnResume(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog();
                    _data.accountFetcher.loginViaWeixin(_openid, _accessToken);
                }
            });

        }

        updateView();
    }


    /**
     * Nine fetchers, all built from one context. A single instance is shared across view
     * re-creation through saveInstanceData.
     */
    static class Data {

        final CheckAccountFetcher checkAccountFetcher;
        final AppConfigFetcher appConfigFetcher;
        final LogonFetcher logonFetcher;
        final UserFetcher userFetcher;

        /**
         * Posts the unregister request from onViewClicked.
         */
        final BindingFetcher getFetcher;
        final LoginPostConfigurationInfoFetcher loginPostConfigurationInfoFetcher;
        final ProviderFetcher providerFetcher;
        final DoctorsFetcher doctorsFetcher;
        final AccountFetcher accountFetcher;

        Data(Context context) {
            checkAccountFetcher = new CheckAccountFetcher(context);
            appConfigFetcher = new AppConfigFetcher(context);
            logonFetcher = new LogonFetcher(context);
            userFetcher = new UserFetcher(context);
            getFetcher = new BindingFetcher(context);
            loginPostConfigurationInfoFetcher = new LoginPostConfigurationInfoFetcher(context);
            providerFetcher = new ProviderFetcher(context);
            doctorsFetcher = new DoctorsFetcher(context);
            accountFetcher = new AccountFetcher(context);
        }
    }

}
