/*
 * Runs the settings screen: the bound phone number, the cache size, a set of notification
 * switches, logout, and links to other screens. onCreate gets the Settings instance and registers
 * with EventBus. onViewCreated binds the views, hides password change for one demo login, then
 * draws the switch icons and fills in the phone and cache rows. Each switch click writes through
 * Settings and redraws every icon via updateIcon. Logout goes through a yes/no dialog whose
 * onDismiss clears session state, and an OK result from the about screen leads to the same
 * relogin-or-finish step.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.eky.event.LogoutEvent;
import cn.zenrorel.eky.fragment.ChangePasswordFragment;
import cn.zenrorel.eky.fragment.account.MyPhoneFragment;
import cn.zenrorel.eky.fragment.appt.AppointmentViewFragment;
import cn.zenrorel.eky.fragment.main.ProfileFragment;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.eky.push.PushHelper;
import cn.zenrorel.eky.util.DataCleanManager;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.util.CheckAutoUpdateFetcher;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileSettingFragment extends FragmentX implements YesNoDialogFragment.OnDismissListener {

    /**
     * Request codes checked in onActivityResult; REQUEST_CODE_PROFILE is passed when opening the
     * about screen.
     */
    static final int REQUEST_CODE_BINDING = 1;
    static final int REQUEST_CODE_PROFILE = 2;

    /**
     * Opens this fragment inside ContainerActivity with no arguments and the title "设置".
     */
    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, ProfileSettingFragment.class, null, "设置");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);
        return iv;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.setText("设置");
        // Also sets the hosting activity's title, not only the action bar view.
        getActivity().setTitle(tv.getText());
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _settings = Settings.getInstance(getContext());
        // Paired with the unregister in onDestroy, so AccountEvent posts reach this fragment from
        // creation to destruction, even while its view is not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // The bound fields are null until this call; updateIcon and updateView below read them, so
        // they must come after it.
        ButterKnife.bind(this, view);
        String domain = Session.getInstance(getContext()).getUserDomain();
        String account = Session.getInstance(getContext()).getUserAccount();
        // equalsIgnoreCase is called on the literals, so a null domain or account simply fails the
        // test instead of throwing.
        if ("lc".equalsIgnoreCase(domain) && "demo".equalsIgnoreCase(account)) {
            //如果是demo账号的话，隐藏修改密码
            _changePassword.setVisibility(View.GONE);
        }
        // The about row is flagged when the stored version exceeds 194: 195 gives true, 194 gives
        // false.
        ProfileFragment.setUnreadFlag(_about, "关于我们", new CheckAutoUpdateFetcher.Prefs(getContext()).getActualVersion() > 194);
        _phoneNumber.setClickable(true);
        _weiChat.setClickable(true);
        updateIcon();
        updateView();
    }

    /**
     * Runs on view creation, on each AccountEvent and after a binding result. The phone row is
     * first reset to the gray placeholder, then each binding with source "mobile" overwrites it,
     * so with several such bindings the last one wins, and with none or a null user the
     * placeholder stays.
     */
    void updateView() {
        User user = Session.getInstance(getContext()).getCore().getUser();
        _phoneNumber.setText("暂未绑定");
        _phoneNumber.setTextColor(getResources().getColor(R.color.text_gray_sub));
        if (user != null && user.getBindings() != null) {
            for (Binding binding : user.getBindings()) {
                if ("mobile".equals(binding.getSource())) {
                    _phoneNumber.setText(String.valueOf(binding.getExternalId()));
                    _phoneNumber.setTextColor(getResources().getColor(R.color.main_text_color));
                }
            }
        }

        //显示缓存大小
        try {
            // A failure while measuring the cache is only printed, and the row keeps its previous
            // text.
            delete_cache.setContentText(DataCleanManager.getCacheSize(context.getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.logout)
    void onLogoutClicked() {
        YesNoDialogFragment dialog = new YesNoDialogFragment();
        // The answer comes back through onDismiss, which this fragment implements.
        dialog.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), getString(R.string.prompt_logout));
    }

    @OnClick(R.id.about)
    void onAboutClicked() {
        // Returns early unless the fragment is resumed, so a click that arrives while it is paused
        // or leaving starts nothing.
        if (!isResumed()) return;
        startActivityForResult(ProfileAboutFragment.buildIntent(getContext()),REQUEST_CODE_PROFILE);
    }

    @OnClick(R.id.delete_cache)
    void onDeleteCache() {
        Observable<Object> ob = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                DataCleanManager.cleanInternalCache(context);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });

        // Cleaning runs on the io scheduler and the callbacks run on the main thread. onStart
        // shows the progress dialog on the clicking thread before the work begins, and delay holds
        // the completion for one more second, so the dialog stays up for the cleaning time plus
        // one second.
        ob.delay(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
                ToastUtil.setToast("清除成功");
                delete_cache.setContentText("0.0KB");
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }
        });
    }

    @Bind(R.id.delete_cache)
    CommonTitleContentView delete_cache;

    @OnClick(R.id.change_password)
    void onChangePasswordClicked() {
        if (!isResumed()) return;
        startActivity(ChangePasswordFragment.buildViewIntent(getContext()));
    }

    @Bind(R.id.change_password)
    View _changePassword;

    @Bind(R.id.about)
    ClickableTextView _about;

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
     * The master switch from getNotice is drawn as it is. Each other switch except approval notes
     * is drawn on only when the master and its own setting are both true: with the master off and
     * appt on, appt is drawn off. _subNotice is shown only while the master is on.
     */
    void updateIcon() {
        updateIconRes(_totalTag, _settings.getNotice());
        updateIconRes(_apptTag, _settings.getNotice() && _settings.getApptNotice());
        updateIconRes(_followupTag, _settings.getNotice() && _settings.getFollowupNotice());
        updateIconRes(_interrogationTag, _settings.getNotice() && _settings.getInterrogationNotice());
        updateIconRes(_wx_appt_tag, _settings.getNotice() && _settings.getApptApplyNotice());
        updateIconRes(_approval_tag, _settings.getNotice() && _settings.getApprovalNotice());
        updateIconRes(_store_tag, _settings.getNotice() && _settings.getStoreNotice());
        // This switch is inverted and ignores the master: it is drawn on when getApprovalNotes
        // returns false.
        updateIconRes(_approvalNotes, !_settings.getApprovalNotes());
        if (_settings.getNotice()) {
            _subNotice.setVisibility(View.VISIBLE);
        } else {
            _subNotice.setVisibility(View.GONE);
        }
    }

    void updateIconRes(ImageView imageView, boolean status){
        if (status) {
            imageView.setImageResource(R.drawable.ic_on_blue);
        } else {
            imageView.setImageResource(R.drawable.ic_off_gray);
        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean yes) {
        // Only a yes answer acts. The steps unbind push, log out the session, clear the
        // appointment cache, then unregister ImConversationCenter, where any exception is caught
        // so the exit below still runs.
        if (yes) {
            PushHelper.getInstance().unbindAccount(context);
            Session.getInstance(getActivity()).logOut();
            AppointmentViewFragment.ApptCache.getInstance().clear();
            try{
                ImConversationCenter.getInstance().unRegister();
            }catch (Exception e){

            }
            FragmentActivity activity = getActivity();
            // A host that implements RestStateCallback handles relogin itself; any other host is
            // finished with RESULT_OK so its caller can react.
            if (activity instanceof RestStateCallback) {
                ((RestStateCallback) activity).onRelogin();
            } else {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(AccountEvent event) {
        if (event != null) {
            updateView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_BINDING) {
                updateView();
            }else if(requestCode==REQUEST_CODE_PROFILE){
                FragmentActivity activity = getActivity();
                if (activity instanceof RestStateCallback) {
                    ((RestStateCallback) activity).onRelogin();
                } else {
                    // Unlike onDismiss, this path also posts LogoutEvent before finishing.
                    EventBus.getDefault().post(new LogoutEvent());
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        }
    }

    @Bind(R.id.phone_number)
    ClickableTextView _phoneNumber;

    @Bind(R.id.weichat)
    ClickableTextView _weiChat;

    @OnClick(R.id.phone_number)
    void onPhoneNumberClicked() {
        Intent intent = MyPhoneFragment.buildIntent(context);
        startActivity(intent);
    }

    @OnClick(R.id.total_tag)
    void onTotalTagClicked() {
        // Each switch handler calls its Settings setter, then redraws every icon, so dependent
        // switches follow a master change at once.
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

    @OnClick(R.id.wx_appt_tag)
    void onWxApptTagClicked() {
        _settings.setApptApplyNotice();
        updateIcon();
    }

    @OnClick(R.id.interrogation_tag)
    void onInterrogationTagClicked() {
        _settings.setInterrogationNotice();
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

    @Bind(R.id.sub_notice)
    View _subNotice;

    @OnClick(R.id.authorization)
    void onAuthorizationClicked() {
        startActivity(AuthorizationListFragment.buildIntent(getContext()));
    }

    /**
     * Assigned in onCreate and read by updateIcon and the switch handlers, which all run after it.
     */
    Settings _settings;
}
