/*
 * Runs the account settings screen. It shows phone and WeChat binding status from the Session's
 * Core, toggles notification switches kept in Settings, clears the cache and handles logout. Most
 * click handlers either change a Settings value and redraw the icons through updateIcon, or start
 * another screen whose result comes back in onActivityResult. Three fetchers are created in
 * onCreate and are attached as this fragment's view only between onResume and onPause. WeChat
 * binding passes through WXEntryActivity, then a WeichatEvent on the EventBus, then
 * AccountFetcher. Each path shown that stores a new Core in Session then calls updateView to
 * redraw the labels.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.eky.event.LogoutEvent;
import cn.zenrorel.eky.event.WeichatEvent;
import cn.zenrorel.eky.fragment.ChangePasswordFragment;
import cn.zenrorel.eky.fragment.RegisterPasswordFragment;
import cn.zenrorel.eky.fragment.account.MyPhoneFragment;
import cn.zenrorel.eky.fragment.appt.AppointmentViewFragment;
import cn.zenrorel.eky.fragment.main.ProfileFragment;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.eky.util.DataCleanManager;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.eky.wxapi.WXEntryActivity;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.AccountFetcher;
import cn.zenrorel.service.fetcher.BindingFetcher;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.CheckAutoUpdateFetcher;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;

import icepick.State;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as OnDismissListener for the logout dialog and as the Fetcher.View for all three fetchers.
 * onData tells the fetchers apart by identity or type and by data.what.
 */
public class ProfilePersonSettingFragment extends FragmentX implements
        YesNoDialogFragment.OnDismissListener, Fetcher.View<DataWrapper> {

    /**
     * These are request codes for startActivityForResult. onActivityResult skips results that
     * carry the WeChat code.
     */
    public final static int REQUEST_CORE_WEICHAT = 0x01;
    public final static int REQUEST_CORE_PHONE = 0x02;
    public static final int REQUEST_RESET_PASSWORD = 0x03;
    public static final int REQUEST_CODE_PROFILE = 4;

    /**
     * The fetchers stay null until onCreate runs.
     */
    BindingFetcher _bindingFetcher;
    UserFetcher _userFetcher;
    AccountFetcher _accountFetcher;
    Settings _settings;

    /**
     * _isBinder is set to true only when updateView sees a mobile binding, and it gates
     * onChangePasswordClicked. It survives recreation through the Icepick state Bundle.
     */
    @State
    boolean _isBinder = false;
    /**
     * Holds the unmasked external id of the mobile binding, which is passed on when registering a
     * password.
     */
    @State
    String _phonenumber = "";
    /**
     * These fields are filled by ButterKnife.bind in onViewCreated and nulled on unbind, so they
     * are usable only while the view exists.
     */
    @Bind(R.id.change_password)
    ClickableTextView _changePassword;
    @Bind(R.id.about)
    ClickableTextView _about;

    /**
     * updateIcon sets each switch icon to its on or off drawable.
     */
    @Bind(R.id.total_tag)
    ImageView _totalTag;

    @Bind(R.id.appt_tag)
    ImageView _apptTag;

    @Bind(R.id.followup_tag)
    ImageView _followupTag;

    @Bind(R.id.interrogation_tag)
    ImageView _interrogationTag;

    @Bind(R.id.wx_appt_tag)
    ImageView _wx_appt_tag;

    @Bind(R.id.approval_tag)
    ImageView _approval_tag;

    @Bind(R.id.store_tag)
    ImageView _store_tag;

    @Bind(R.id.approval_notes)
    ImageView _approvalNotes;

    /**
     * sub_notice is visible only while the master notice setting is on.
     */
    @Bind(R.id.sub_notice)
    View _subNotice;
    @Bind(R.id.phone_number)
    ClickableTextView _phoneNumber;
    @Bind(R.id.weichat)
    ClickableTextView _weiChat;
    /**
     * The wrap views are hidden for saasp and saasf users in updateIcon, and nothing in this class
     * shows them again.
     */
    @Bind(R.id.appt_wrap)
    View _apptWrap;
    @Bind(R.id.followup_wrap)
    View _followupWrap;
    @Bind(R.id.interrogation_wrap)
    View _interrogationWrap;
    @Bind(R.id.approval_wrap)
    View _approvalWrap;

    @Bind(R.id.delete_cache)
    CommonTitleContentView delete_cache;

    /**
     * Hosts this fragment inside ContainerActivity with the title "设置". null is passed as the
     * third argument.
     */
    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, ProfilePersonSettingFragment.class, null, "设置");
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        // This back arrow pairs with onActionBarLeftClick, which finishes the host activity.
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("设置");
        // The activity title is set to the same text as the centre view.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * The EventBus registration lasts from here until onDestroy. WeichatEvent and AccountEvent are
     * therefore delivered even when the fragment is not resumed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _settings = Settings.getInstance(getContext());

        _bindingFetcher = new BindingFetcher(getContext());
        _userFetcher = new UserFetcher(getContext());
        _accountFetcher = new AccountFetcher(getContext());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are only inflated here. Field binding happens later, in onViewCreated.
        View content = inflater.inflate(R.layout.fragment_person_profile_setting, container, false);

        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each fetcher reports to this fragment's onData while it holds this fragment as its view.
        _bindingFetcher.takeView(this);
        _userFetcher.takeView(this);
        _accountFetcher.takeView(this);
        hideSoftInput();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching with null pairs with the attach in onResume.
        _bindingFetcher.takeView(null);
        _userFetcher.takeView(null);
        _accountFetcher.takeView(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must happen before any bound field is used below.
        ButterKnife.bind(this, view);
        String domain = Session.getInstance(getContext()).getUserDomain();
        String user = Session.getInstance(getContext()).getUserAccount();

        // The demo login is matched case-insensitively on both domain and account, and for it the
        // change-password row is hidden.
        boolean isDemo = "lc".equalsIgnoreCase(domain) && "demo".equalsIgnoreCase(user);
        if (isDemo) {
            _changePassword.setVisibility(View.GONE);
        }
        CheckAutoUpdateFetcher.Prefs preferences = new CheckAutoUpdateFetcher.Prefs(getContext());
        // For example, a stored version of 195 sets the unread flag on the About row, while 194
        // does not.
        boolean unread = preferences.getActualVersion() > 194;
        ProfileFragment.setUnreadFlag(_about, "关于我们", unread);

        _phoneNumber.setClickable(true);
        _weiChat.setClickable(true);
        updateIcon();

        // Passing false means the first draw shows no bind-result toast.
        updateView(false);
    }

    /**
     * Redraws binding labels and cache size from the Session's Core. Both labels are reset to
     * "未绑定" first, so a binding that disappeared from the Core clears its label. needAlter only
     * decides whether a toast tells the WeChat bind result. This assumes getCore().getUser() is non-null.
     */
    void updateView(boolean needAlter) {
        boolean bindWeichat = false;
        _weiChat.setText("未绑定");
        _phoneNumber.setText("未绑定");
        final Core session = Session.getInstance(getContext()).getCore();
        final User user = session.getUser();
        // With a null binding list, both labels stay "未绑定" and the password label is not touched.
        if (user.getBindings() != null) {
            for (Binding binding : user.getBindings()) {
                if ("weixin".equals(binding.getSource())) {
                    bindWeichat = true;
                    _weiChat.setText("已绑定");
                    if (needAlter) {
                        Toast.makeText(getContext(), "绑定成功。", Toast.LENGTH_SHORT).show();
                    }
                } else if ("mobile".equals(binding.getSource())) {
                    // Ids longer than 8 characters are masked. For example, "12345678901" becomes
                    // "123" + "****" + "8901" = "123****8901". Ids of 8 characters or fewer are
                    // shown unchanged.
                    if (binding.getExternalId().length() > 8) {
                        String phone = binding.getExternalId().substring(0, 3)
                                + "****" + binding.getExternalId().substring(7, binding.getExternalId().length());
                        _phoneNumber.setText(phone);
                    } else {
                        _phoneNumber.setText(binding.getExternalId());
                    }
                    // Nothing in this method sets it back to false, so once true it stays true
                    // until the state is reset elsewhere.
                    _isBinder = true;
                    _phonenumber = binding.getExternalId();
                }
            }
            if (user.getStatus() != null && user.getStatus().isPasswordSet()) {
                _changePassword.setText("密码");
            } else {
                _changePassword.setText("密码");
            }
        }

        // When a weixin binding exists, the loop above has already shown the success toast, so the
        // failure toast shows only when there is none.
        if (!bindWeichat && needAlter) {
            Toast.makeText(getContext(), "绑定失败。", Toast.LENGTH_SHORT).show();
        }
        //去掉修改密码
        _changePassword.setVisibility(View.GONE);

        try {
            // If reading the cache size throws, the trace is printed and the previous text stays.
            delete_cache.setContentText(DataCleanManager.getCacheSize(context.getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.logout)
    void onLogoutClicked() {
        new YesNoDialogFragment()
                .show(getChildFragmentManager(), YesNoDialogFragment.class.getName(),
                        getString(R.string.prompt_logout));
    }

    @OnClick(R.id.about)
    void onAboutClicked() {
        // A click that arrives while the fragment is not resumed is ignored.
        if (!isResumed()) {
            return;
        }
        // An OK result under REQUEST_CODE_PROFILE makes onActivityResult relogin or finish the
        // screen.
        startActivityForResult(ProfileAboutFragment.buildIntent(getContext()), REQUEST_CODE_PROFILE);
    }

    @OnClick(R.id.change_password)
    void onChangePasswordClicked() {
        if (!isResumed()) {
            return;
        }
        // _isBinder comes from updateView or from restored state.
        if (!_isBinder) {
            Toast.makeText(getContext(), "请先绑定手机", Toast.LENGTH_SHORT).show();
            return;
        }
        User user = Session.getInstance(getContext()).getCore().getUser();

        // With a password already set, the change screen opens without a result. Otherwise the
        // register screen gets the unmasked number, and its OK result marks the password as set.
        if (user != null) {
            if (user.getStatus() != null && user.getStatus().isPasswordSet()) {
                startActivity(ChangePasswordFragment.buildViewIntent(getContext()));
            } else {
                startActivityForResult(RegisterPasswordFragment.buildIntent(getContext(), "设置密码", _phonenumber, false), REQUEST_RESET_PASSWORD);
            }
        }
    }

    /**
     * Each sub-switch shows on only when both the master notice and its own flag are true. For
     * example, with notice off and appointment notice on, the appointment icon shows off. The
     * approval-notes icon is inverted: it shows on when getApprovalNotes() is false.
     */
    void updateIcon() {
        updateIconRes(_totalTag, _settings.getNotice());
        updateIconRes(_apptTag, _settings.getNotice() && _settings.getApptNotice());
        updateIconRes(_followupTag, _settings.getNotice() && _settings.getFollowupNotice());
        updateIconRes(_interrogationTag, _settings.getNotice() && _settings.getInterrogationNotice());
        updateIconRes(_wx_appt_tag, _settings.getNotice() && _settings.getApptApplyNotice());
        updateIconRes(_approval_tag, _settings.getNotice() && _settings.getApprovalNotice());
        updateIconRes(_store_tag, _settings.getNotice() && _settings.getStoreNotice());
        updateIconRes(_approvalNotes, !_settings.getApprovalNotes());
        if (_settings.getNotice()) {
            _subNotice.setVisibility(View.VISIBLE);
        } else {
            _subNotice.setVisibility(View.GONE);
        }
        // This uses the inherited context field and expects getSassUser() to return non-null.
        SassUser sassUser = Session.getInstance(context).getSassUser();
        if ("saasp".equals(sassUser.getType()) || "saasf".equals(sassUser.getType())) {
            _approvalWrap.setVisibility(View.GONE);
            _apptWrap.setVisibility(View.GONE);
            _followupWrap.setVisibility(View.GONE);
            _interrogationWrap.setVisibility(View.GONE);
        }
    }

    void updateIconRes(ImageView imageView, boolean b) {
        if (b) {
            imageView.setImageResource(R.drawable.ic_on_blue);
        } else {
            imageView.setImageResource(R.drawable.ic_off_gray);
        }
    }

    /**
     * On a confirmed answer, the session, the IM registration and the appointment cache are all
     * cleared before leaving. A host that implements RestStateCallback handles relogin. Any other
     * host receives RESULT_OK and finishes.
     */
    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean ok) {
        if (ok) {
            Session.getInstance(getActivity()).logOut();
            ImConversationCenter.getInstance().unRegister();
            AppointmentViewFragment.ApptCache.getInstance().clear();
            FragmentActivity activity = getActivity();
            if (activity instanceof RestStateCallback) {
                ((RestStateCallback) activity).onRelogin();
            } else {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The openId and token are stored on the Session before bindWeiXin is called. The server reply
     * then returns to onData through _accountFetcher.
     */
    @Subscribe
    public void onEventMainThread(WeichatEvent weichatEvent) {
        if (weichatEvent != null) {
            String openDi = weichatEvent.openId;
            String accessToken = weichatEvent.access_token;
            final Session session = Session.getInstance(getContext());
            session.setUserOpenId(openDi);
            session.setUserToken(accessToken);
            _accountFetcher.bindWeiXin(openDi, accessToken);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the WeChat binding result arrives through WeichatEvent instead
        if (resultCode == Activity.RESULT_OK && requestCode != REQUEST_CORE_WEICHAT) {
            // The phone screen's result only needs the labels redrawn from the current Core.
            if (requestCode == REQUEST_CORE_PHONE) {
                updateView(false);
            } else if (requestCode == REQUEST_RESET_PASSWORD) {
                // The Core is marked as password-set and written back, so a later click opens the
                // change-password screen instead of the register screen.
                Core session = Session.getInstance(getContext()).getCore();
                User user = session.getUser();
                if (user != null && user.getStatus() != null) {
                    user.getStatus().setPasswordSet(true);
                }
                Session.getInstance(getContext()).setCore(session);
                updateView(false);
            } else if (requestCode == REQUEST_CODE_PROFILE) {
                // This mirrors the logout exit in onDismiss, but a non-callback host also gets a
                // LogoutEvent posted first.
                FragmentActivity activity = getActivity();
                if (activity instanceof RestStateCallback) {
                    ((RestStateCallback) activity).onRelogin();
                } else {
                    EventBus.getDefault().post(new LogoutEvent());
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        }
        // super runs for every request code, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventMainThread(AccountEvent event) {
        if (event != null) {
            updateView(false);
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // An error in the ResponseData shows a long toast and returns before dismissProgressDialog
        // is reached.
        if (fetcher == _accountFetcher) {
            if (data.data != null) {

                ResponseData responseData = (ResponseData) data.data;
                if (responseData.getError() != null) {
                    Toast.makeText(getActivity(), _accountFetcher.getErrorMessage(responseData.getError()), Toast.LENGTH_LONG).show();
                    return;
                }
                // The returned Core replaces the one in Session. When what is 11, updateView gets
                // needAlter true and reports the WeChat bind outcome. When what is 15, a separate
                // toast is shown.
                if (responseData.getData() != null) {
                    final LoginInfo loginInfo = (LoginInfo) responseData.getData();
                    Core core = loginInfo.getCore();
                    Session.getInstance(getContext()).setCore(core);
                    if (data.what == 15) {
                        Toast.makeText(getContext(), "解绑成功。", Toast.LENGTH_SHORT).show();
                    }
                    updateView(data.what == 11);
                }

            }
            dismissProgressDialog();
        } else if (fetcher instanceof BindingFetcher && data.what == 1) {
            if (data.data != null) {
                User user = (User) data.data;
                if (user.getBindings() != null) {
                    Toast.makeText(getContext(), "该号码已经绑定", Toast.LENGTH_SHORT).show();
                } else {
                    _bindingFetcher.postIdentify("bind", _phoneNumber.getText().toString());
                }

            } else {
                Toast.makeText(getContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
            }
        } else if (fetcher instanceof BindingFetcher && data.what == 3) {
            if (data.data != null) {
                User user = (User) data.data;
                // When what is 3, the returned user replaces the one in the stored Core before the
                // labels are redrawn with the bind toast.
                Core session = Session.getInstance(getContext()).getCore();
                session.setUser(user);
                Session.getInstance(getContext()).setCore(session);
                Toast.makeText(getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                updateView(true);

            } else {
                Toast.makeText(getContext(), "绑定失败", Toast.LENGTH_SHORT).show();
            }
            dismissProgressDialog();
        }
    }

    /**
     * Every toggle handler redraws all icons, because the master notice switch affects every
     * sub-switch.
     */
    @OnClick(R.id.total_tag)
    void onTotalTagClicked() {
        _settings.setNotice();
        updateIcon();
    }

    @OnClick(R.id.appt_tag)
    void onApptTagClicked() {
        _settings.setApptNotice();
        updateIcon();
    }

    @OnClick(R.id.followup_tag)
    void onFollowupTagClicked() {
        _settings.setFollowupNotice();
        updateIcon();
    }

    @OnClick(R.id.interrogation_tag)
    void onInterrogationTagClicked() {
        _settings.setInterrogationNotice();
        updateIcon();
    }

    @OnClick(R.id.wx_appt_tag)
    void onWxApptTagClicked() {
        _settings.setApptApplyNotice();
        updateIcon();
    }

    @OnClick(R.id.approval_tag)
    void onApprovalClicked() {
        _settings.setApprovalNotice();
        updateIcon();
    }

    @OnClick(R.id.store_tag)
    void onStoreClicked() {
        _settings.setStoreNotice();
        updateIcon();
    }


    @OnClick(R.id.approval_notes)
    void onApprovalNotesClicked() {
        _settings.setApprovalNotes();
        updateIcon();
    }

    /**
     * Scans the current Core for a weixin binding. If one exists, a confirmation dialog is shown
     * and, on ok, unBindWeiXin runs behind a progress dialog. If none exists, WXEntryActivity is
     * started, and its outcome arrives as a WeichatEvent.
     */
    @OnClick(R.id.weichat)
    void onChatBindClicked() {
        final Core session = Session.getInstance(getContext()).getCore();
        final User user = session.getUser();
        boolean bindWeichat = false;
        if (user.getBindings() != null) {
            for (Binding binding : user.getBindings()) {
                if ("weixin".equals(binding.getSource())) {
                    bindWeichat = true;
                }
            }
        }
        if (bindWeichat) {
            YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
            dialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss(YesNoDialogFragment dialog, boolean ok) {
                    if (ok) {
                        showProgressDialog("正在解绑...");
                        _accountFetcher.unBindWeiXin();
                    }
                }
            });
            dialogFragment.show(getChildFragmentManager(), "unBinding", "请确认是否解除绑定？解除绑定后将无法继续使用微信登录。");
        } else {
            Intent intent = new Intent();
            intent.setClass(getContext(), WXEntryActivity.class);
            startActivityForResult(intent, REQUEST_CORE_WEICHAT);
        }
    }

    @OnClick(R.id.phone_number)
    void onPhoneBindClicked() {
        // This screen starts without a request code, so the REQUEST_CORE_PHONE branch of
        // onActivityResult is not reached from here.
        startActivity(MyPhoneFragment.buildIntent(context));

    }

    @OnClick(R.id.delete_cache)
    void onDeleteCache() {
        // The cache is cleaned on an io thread and a single null is emitted. delay adds one
        // second, and the result is observed on the main thread.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                DataCleanManager.cleanInternalCache(context);

                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart runs on the subscribing thread, which is the click's main thread, so the
                // progress dialog appears at once.
                showProgressDialog();
            }

            @Override
            public void onCompleted() {
                dismissProgressDialog();
                // The label is set to a fixed "0.0KB" rather than being measured again.
                ToastUtil.setToast("清除成功");
                //清完数据刷新缓存数据
                delete_cache.setContentText("0.0KB");
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the progress dialog is closed, and the cache label keeps its old
                // size.
                dismissProgressDialog();

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    @OnClick(R.id.authorization)
    void onAuthorizationClicked() {
        // The authorization list opens without a request code, so no result returns here.
        startActivity(AuthorizationListFragment.buildIntent(getContext()));
    }
}
