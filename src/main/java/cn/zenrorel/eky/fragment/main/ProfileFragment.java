/*
 * Drives the profile tab: it shows the signed-in user's name, avatar, tenant, certification state,
 * points, medals, recommend-ambassador status and a grid of entries, and it routes taps to other
 * screens. onCreate reuses or builds a Data holder of fetchers and registers for EventBus events.
 * onViewCreated binds views through two injectors, makes the fragment the view of every fetcher
 * and starts the first requests. Results come back through onData, which branches on the fetcher's
 * class and, for the shared ProfileFetcher type, on DataWrapper.what; medal results come through
 * getMedalList from the presenter. Event handlers and onActivityResult re-run the same update
 * methods, and onDestroyView detaches the fetchers again.
 */
package cn.zenrorel.eky.fragment.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.account.fragment.signature.SignatureTimeFragment;
import cn.zenrorel.account.utils.BJCAValues;
import cn.zenrorel.core.widget.CircleImageView;
import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.core.widget.divide.DividerLinearLayout;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.HeaderImageEvent;
import cn.zenrorel.eky.event.MainTabChangeEvent;
import cn.zenrorel.eky.event.RefreshIdentityEvent;
import cn.zenrorel.eky.fragment.dlg.RecommendGetDialogFragment;
import cn.zenrorel.eky.fragment.medal.MedalFactorFragment;
import cn.zenrorel.eky.fragment.medal.MedalListFragment;
import cn.zenrorel.eky.fragment.profile.CompanyListFragment;
import cn.zenrorel.eky.fragment.profile.ExclusiveCustomerServiceFragment;
import cn.zenrorel.eky.fragment.profile.IdentityEditFragment;
import cn.zenrorel.eky.fragment.profile.IntegralFragment;
import cn.zenrorel.eky.fragment.profile.ProfilePersonInfoFragment;
import cn.zenrorel.eky.fragment.profile.ProfilePersonSettingFragment;
import cn.zenrorel.eky.fragment.profile.ProfileSettingFragment;
import cn.zenrorel.eky.fragment.web.UpdateAccountWebFragment;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.eky.mvp.presenter.medal.MedalListPresenter;
import cn.zenrorel.eky.mvp.view.medal.MedalListView;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.lib.core.util.WXApiHelper;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.AntiDiseaseGuarantee;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.certification.EnterpriseCertification;
import cn.zenrorel.service.bean.certification.PersonalCertification;
import cn.zenrorel.service.bean.logon.Ambassador;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.Point;
import cn.zenrorel.service.bean.logon.Status;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.bean.system.Config;
import cn.zenrorel.service.event.AccountNameEvent;
import cn.zenrorel.service.event.AssembleEvent;
import cn.zenrorel.service.fetcher.CertificationEnterpriseFetcher;
import cn.zenrorel.service.fetcher.CertificationPersonalFetcher;
import cn.zenrorel.service.fetcher.HeaderUrlFetcher;
import cn.zenrorel.service.fetcher.ProfileFetcher;
import cn.zenrorel.service.fetcher.StudyHasUnreadMsgFetcher;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.fragment.FragmentHelpAccount;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.rest.SRestHelper;
import cn.zenrorel.service.util.AvatarUtils;
import cn.zenrorel.service.util.CheckAutoUpdateFetcher;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.PermissionUtils;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.ValidateUtil;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import icepick.State;

import privivex.api.BindView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileFragment extends FragmentX implements Fetcher.View<Object>, MedalListView {
    public static SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    public static final String CUSTOMERID = "YOUR_CUSTOMER_ID";
    public static final String APISecret = "YOUR_API_SECRET";

    /**
     * ButterKnife fields, filled by ProfileFragment$$ViewBinder.bind in onViewCreated and set back
     * to null by its unbind; several of these ids are bound a second time into the m-prefixed
     * fields further down.
     */
    @Bind(R.id.photo)
    ImageView _photo;
    @Bind(R.id.name)
    TextView _name;
    @Bind(R.id.iv_certify)
    View iv_certify;
    @Bind(R.id.company_name)
    TextView _companyName;
    @Bind(R.id.tv_other_company)
    TextView tv_other_company;
    @Bind(R.id.iv_arrow_company)
    ImageView _arrowCompany;
    @Bind(R.id.iv_arrow_company_num)
    ImageView _arrowCompanyNum;
    @Bind(R.id.mine_entered)
    ClickableTextView _mineEntered;
    @Bind(R.id.fav)
    ClickableTextView _fav;
    @Bind(R.id.setting)
    ClickableTextView _setting;
    @Bind(R.id.mine_info)
    ClickableTextView _mineInfo;
    @Bind(R.id.rl_identity)
    View rl_identity;
    @Bind(R.id.tv_identity)
    TextView tv_identity;
    @Bind(R.id.yinzi)
    TextView yinzi;
    @Bind(R.id.medals_count)
    TextView medalsCount;
    @Bind(R.id.ca_manage)
    LinearLayout _caManage;
    @Bind(R.id.recommend_get)
    TextView _recommendGet;
    @Bind(R.id.is_recommend)
    TextView _tvIsRecommend;

    @Bind(R.id.update_account_wrap)
    View _updateAccountWrap;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; a result is
     * routed by its code alone, so each value must differ from the others, including
     * REQUEST_CODE_IDENTITY.
     */
    static final int REQUEST_CODE_SETTING = 1;
    static final int REQUEST_CODE_MSG = 104;

    static final int REQUEST_CODE_INTEGRAL = 102;

    static final int REQUEST_CODE_COMPANYLIST = 103;

    AntiDiseaseGuarantee _antiDiseaseGuarantee;
    static final int REQUEST_CODE_IDENTITY = 101;
    /**
     * Holder for the fetchers and the last certification results; onCreate takes it from
     * restoreInstanceData when it can, so it is never null once onCreate has run.
     */
    Data _data;
    /**
     * Saved into and restored from the instance Bundle by ProfileFragment$$Icepick; replaced
     * whenever an ambassador response with data arrives in onData.
     */
    @State
    Ambassador _ambassador;
    boolean _needReloadHeader;
    /**
     * Copied from _ambassador.isEnable on each ambassador response; together with a non-null
     * _ambassador, it selects the recommend labels and what a tap on mine_recommend does.
     */
    boolean _isRecommend = false;

    /**
     * Appends one marker character and styles only that character with R.style.UnreadFlag. For a
     * two-character label, len is 2 and newLen is 3, so the span covers just index 2. With flag
     * false, the text is set unchanged.
     */
    public static void setUnreadFlag(TextView textView, String text, boolean flag) {
        if (flag) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            int len = spannableStringBuilder.length();
            spannableStringBuilder.append("˙");
            int newLen = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(new TextAppearanceSpan(textView.getContext(), R.style.UnreadFlag), len, newLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        } else {
            textView.setText(text);
        }
    }

    public ProfileFragment() {
        setHasOptionsMenu(true);
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instanceof test also rejects null or an object of another type; in that case a new
        // Data is built and saved just below.
        Object sd = restoreInstanceData();
        if (sd instanceof Data) {
            _data = (Data) sd;
        }
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }

        _needReloadHeader = true;
        // Registered here and unregistered in onDestroy, so the @Subscribe methods stay registered
        // while the view is destroyed and recreated.
        EventBus.getDefault().register(this);

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout_ attributes are not turned into layout
        // params.
        return inflater.inflate(R.layout.fragment_profile, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both binders must run before any update method below, because those methods read fields
        // from both sets.
        ButterKnife.bind(this, view);
        BindView.bindView(this,view);
        // Starts the unread-message request; its result is handled in onData's
        // StudyHasUnreadMsgFetcher branch.
        _data._fetcher.go();
        // The settings label gets the unread marker whenever the stored actual version is above
        // 194.
        setUnreadFlag(_setting, "设置", new CheckAutoUpdateFetcher.Prefs(getContext()).getActualVersion() > 194);
        // Each of the eight fetchers gets this fragment as its view so that responses reach
        // onData; onDestroyView hands null to the same eight.
        _data._fetcher.takeView(this);
        _data.certificationEnterpriseFetcher.takeView(this);
        _data.personalFetcher.takeView(this);
        _data.profileFetcher.takeView(this);
        _data.ambassadorFetcher.takeView(this);
        _data.userFetcher.takeView(this);
        _data.antiDiseaseFetcher.takeView(this);
        _data.redpacketFetcher.takeView(this);
        updateDataInfo();
        // onEventRefreshIdentity never reads its argument, so passing null reuses it for the first
        // certification and full-user requests.
        onEventRefreshIdentity(null);
        getMedal();
        setUpdateAccountWrap();
        _data.redpacketFetcher.postRedpacketEnable();
    }

    /**
     * Builds a new presenter on every call, replacing the previous one, and requests the session
     * user's medals; the list comes back through getMedalList.
     */
    private void getMedal() {
        long id = Session.getInstance(getContext()).getCore().getUser().getId();
        medalListPresenter = new MedalListPresenter(this);
        medalListPresenter.getMedalList(id);
    }

    private void setRedAndFeedBack() {
        User mUser = Session.getInstance(getContext()).getCore().getUser();
        // This evaluates as (user present and id 31975) or review mode, so review mode hides both
        // entries even when there is no user. The method only hides; hongbao is shown again only
        // by the what 7 branch in onData.
        if (mUser != null && mUser.getId() == 31975 || isEnableAppReleaseReview()) {
            mMineHongbao.setVisibility(View.GONE);

            mFeedback.setVisibility(View.GONE);
        }

    }

    private void getSignState() {
        Session session = Session.getInstance(getContext());
        // Proceeds only when a current office with a non-zero id exists and that office's preset
        // enables e-signing; it then passes doGetSignState as the callback of a storage and
        // phone-state permission request.
        if (session.getCurrentOffice() == null || session.getCurrentOffice().id == 0) {
            return;
        }

        boolean eSignEnabled = PresetDataManage.getInstance(getContext()).getPreset(session.getCurrentOffice().id).isEsignEnabled();

        if (!eSignEnabled) {
            return;
        }

        List<String> permissions = new ArrayList<>(2);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        PermissionUtils.INSTANCE.request(this, "数字证书管理", "存储/获取设备信息", permissions, () -> {
            doGetSignState();
            return null;
        });
    }

    private void doGetSignState() {
        // Asks the BJCA SDK for this client id's auto-sign session; the callback parses the JSON
        // reply with RestHelper into SignatureTimeFragment.Response.
        BJCASDK.getInstance().signAutoInfo(getActivity(), BJCAValues.getClientId(getViewContext()), new YWXListener() {
            @Override
            public void callback(String jsonStr) {
                SignatureTimeFragment.Response response = RestHelper.getInstanceByJSON(jsonStr, SignatureTimeFragment.Response.class);
                // Status "0" with a session present compares the session's end time with now; any
                // other status hides the expiry icon, while a missing session leaves it as it was.
                if (response.status.equals("0")) {
                    if (response.data != null && response.data.selfSignSession != null) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat altDateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");

                        try {
                            Date date = simpleDateFormat.parse(response.data.selfSignSession.endTime);
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);
                            int day = c.get(Calendar.DATE);
                            // Moves the end time back ten days; the lenient Calendar rolls into
                            // the previous month when day is 10 or less. With an end time five
                            // days from now, the shifted time lies five days in the past, so the
                            // icon shows. With an end time thirty days away, it stays hidden.
                            c.set(Calendar.DATE, day - 10);
                            if (c.getTime().compareTo(new Date()) < 0) {
                                mIvTimeOut.setVisibility(View.VISIBLE);
                            } else {
                                mIvTimeOut.setVisibility(View.GONE);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    mIvTimeOut.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Each resume re-requests points and ambassador state and reloads the avatar and red-packet
     * badge, so changes made in other screens show on return.
     */
    @Override public void onResume() {
        super.onResume();
        updateHeaderImage();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Nothing from the event is used beyond the null check; the nickname is read again from the
     * session user.
     */
    @Subscribe public void onEnventNickName(AccountNameEvent event) {
        if (event != null) {
            User user = Session.getInstance(context).getCore().getUser();
            _name.setText(user.getNickname());
        }


    }

    /**
     * Uses the same badge rule as updateHeaderImage, driven by Cache's hasNewRedPakage flag.
     */
    @Subscribe public void onAssembleEvent(AssembleEvent event) {
        if (event != null) {
            if (Cache.getInstance(getContext()).hasNewRedPakage) {
                mNewRedPackage.setVisibility(View.VISIBLE);
            } else {
                mNewRedPackage.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onEventRefreshIdentity(RefreshIdentityEvent event) {
        Session session = Session.getInstance(context);
        // A logged-out session skips every request, including the session user read below.
        if (!session.isLogon()) {
            return;
        }
        getMedal();
        // The isRequesting guards stop a burst of events from stacking duplicate requests; the
        // "state" query's result lands in onData's CertificationPersonalFetcher branch.
        if (_data != null && _data.personalFetcher != null && !_data.personalFetcher.isRequesting()) {
            _data.personalFetcher.get("state");
        }
        if (_data != null && _data.userFetcher != null && !_data.userFetcher.isRequesting()) {
            User user = session.getCore().getUser();
            // The full-user response replaces the session user in onData's UserFetcher branch,
            // which also re-runs updateDataInfo and updateHeaderImage.
            _data.userFetcher.getFull(String.valueOf(user.getId()));
        }

    }

    @Subscribe
    public void onEnventMainThread(HeaderImageEvent event) {
        if (event != null) {
            updateHeaderImage();
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Hands null to the same eight fetchers that onViewCreated attached, while _data itself
        // stays with the fragment.
        _data._fetcher.takeView(null);
        _data.certificationEnterpriseFetcher.takeView(null);
        _data.personalFetcher.takeView(null);
        _data.profileFetcher.takeView(null);
        _data.ambassadorFetcher.takeView(null);
        _data.userFetcher.takeView(null);
        _data.antiDiseaseFetcher.takeView(null);
        _data.redpacketFetcher.takeView(null);
    }

    void updateDataInfo() {
        Session session = Session.getInstance(context);
        String mode = session.getLoginMode();
        User user = session.getCore().getUser();
        _data.personalFetcher.get("state");
        if (user != null) {
            _name.setText(user.getNickname());
        }
        // Tenant types saasp and saasf get one feedback label and all others the other;
        // onFeedbackClicked tests the same two types, so the label and the action agree.
        if (TextUtils.equals(session.getSassUser().getType(), "saasp") ||
                TextUtils.equals(session.getSassUser().getType(), "saasf")) {
            mFeedback.setText("在线客服");
        } else {
            mFeedback.setText("我的专属服务顾问");
        }
        // The CA management entry shows only when the BJCA SDK reports an existing certificate for
        // this context.
        if (BJCASDK.getInstance().existsCert(getContext())) {
            _caManage.setVisibility(View.VISIBLE);
        } else {
            _caManage.setVisibility(View.GONE);
        }
        updateCompany();
        updateGrid();
    }

    void updateGrid() {
        // Runs first because the hongbao visibility it may set is read in the else branch below.
        setRedAndFeedBack();
        // A user who is neither free nor perssion sees the grid with points, and sees the store
        // only with the tradingPlatform.list permission. Otherwise points and store are hidden,
        // and the grid is hidden only if hongbao is also hidden; if not, the grid keeps its
        // current visibility.
        if (!Session.getInstance(getContext()).isFree() && !Session.getInstance(getContext()).isPerssion()) {
            mLlGrid.setVisibility(View.VISIBLE);
            mMineIntegral.setVisibility(View.VISIBLE);
            if (!ValidateUtil.getInstance(getContext()).isHasPermission("tradingPlatform.list", false)) {
                mMineStore.setVisibility(View.GONE);
            } else {
                mMineStore.setVisibility(View.VISIBLE);
            }
        } else {
            mMineIntegral.setVisibility(View.GONE);
            mMineStore.setVisibility(View.GONE);
            if (mMineHongbao.getVisibility() == View.GONE) {
                mLlGrid.setVisibility(View.GONE);
            }
        }
        // The wrap's divider mode follows the final grid visibility: 2 when the grid is gone, 3
        // when it shows.
        if (mLlGrid.getVisibility() == View.GONE) {
            mMineWrap.setShowDividers(2);
        } else {
            mMineWrap.setShowDividers(3);
        }
    }

    void updateCompany() {
        Session session = Session.getInstance(context);
        SassUser sassUser = session.getSassUser();
        // The list must be non-null; its size decides between the plain arrow and the count label.
        List<?> sassUsers = session.getSassUsers();
        _companyName.setText(sassUser.getTenantName());
        // saasf and saasp get ic_mine_person to the right of the tenant name; every other type
        // gets ic_mine_enterprise.
        if ("saasf".equals(sassUser.getType()) ||
                "saasp".equals(sassUser.getType())) {
            _companyName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mine_person, 0);
        } else {
            _companyName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mine_enterprise, 0);
        }
        // With three tenants, the label shows the count 3 inside its fixed text and the count
        // arrow replaces the plain arrow. With one tenant or none, the label is hidden and the
        // plain arrow is shown.
        if (sassUsers.size() > 1) {
            _arrowCompany.setVisibility(View.GONE);
            _arrowCompanyNum.setVisibility(View.VISIBLE);
            tv_other_company.setVisibility(View.VISIBLE);
            tv_other_company.setText("等" + sassUsers.size() + "家公司");
        } else {
            tv_other_company.setVisibility(View.GONE);
            _arrowCompany.setVisibility(View.VISIBLE);
            _arrowCompanyNum.setVisibility(View.GONE);
        }
    }

    void setUpdateAccountWrap() {
        // mUpdateAccountWrap and _updateAccountWrap point at the same update_account_wrap view, so
        // this can show again, on the next view creation, what onUpGradeCloseClicked hid.
        boolean bool = AccountStateUtil.showUpdateAccount(getContext());
        if (bool) {
            mUpdateAccountWrap.setVisibility(View.VISIBLE);
        } else {
            mUpdateAccountWrap.setVisibility(View.GONE);
        }
    }

    void updateHeaderImage() {
        // Both requests answer through onData's ProfileFetcher branch: points update mPoint, and
        // ambassador data updates the recommend labels.
        _data.profileFetcher.getUserPoint();
        _data.ambassadorFetcher.getAmbassador();
        AvatarUtils.loadUserAvatar(getContext(), _photo);
        if (Cache.getInstance(getContext()).hasNewRedPakage) {
            mNewRedPackage.setVisibility(View.VISIBLE);
        } else {
            mNewRedPackage.setVisibility(View.GONE);
        }
    }

    void updateRecommend() {
        // The invitation texts show until an ambassador response arrives with isEnable true; after
        // that, the ambassador and earnings texts show.
        if (_ambassador == null || !_isRecommend) {
            _tvIsRecommend.setText("立即成为e看牙推荐大使");
            _recommendGet.setText("查看详情");
        } else {
            _tvIsRecommend.setText("推荐大使");
            _recommendGet.setText("查看收益");
        }
    }

    @Override
    public void getMedalList(ResponseData<PageWrap<Medal>> data) {
        if (data != null && data.getData() != null) {
            List<Medal> medals = data.getData().items;
            // Stays "0" when the list holds no owned content medal.
            String content = "0";
            int count = 0;
            for (Medal medal : medals) {
                if(medal.getType().equals("content")){
                    factorMedal = medal;
                    if(medal.isOwnEnable()){
                        content = medal.getMarkValue();
                    }
                }
                for(Medal.Level level : medal.getLevels()){
                    if(medal.getType().equals("model.worker")){
                        count +=level.getWinCount();
                    }else if(!medal.getType().equals("content")){
                        if(level.isOwnEnable()){
                            count++;
                        }
                    }
                }
            }
            yinzi.setText(String.format("影响因子 %s",content));
            medalsCount.setText(String.format("%d枚勋章",count));
        }

    }


    /**
     * Set by getMedalList and handed to MedalFactorFragment when yinzi is tapped; null until a
     * list containing a content medal arrives.
     */
    Medal factorMedal;
    @Override
    public void onData(Fetcher<Object> fetcher, Object data) {
        if (fetcher instanceof StudyHasUnreadMsgFetcher) {
            RestResponse restResponse = (RestResponse) data;
            if (restResponse.responseBody != null && SRestHelper.getState(restResponse.responseBody) == 0) {
                boolean hasUnReadMessage = SRestHelper.hasUnReadMessage(restResponse.responseBody);
            }
        } else if (fetcher instanceof HeaderUrlFetcher) {
            // Stores the returned header URLs in the session and reloads the avatar from them.
            DataWrapper dataWrapper = (DataWrapper) data;
            if (dataWrapper.data != null) {
                HeaderUrlBean headerUrlBean = (HeaderUrlBean) dataWrapper.data;
                Session.getInstance(getContext()).setHeaderUrl(headerUrlBean);
                updateHeaderImage();
            }

        } else if (fetcher instanceof CertificationEnterpriseFetcher) {
            DataWrapper dataWrapper = (DataWrapper) data;
            if (dataWrapper.data != null) {
                ResponseData<EnterpriseCertification> responseData = (ResponseData<EnterpriseCertification>) dataWrapper.data;
                if (responseData.getData() != null) {
                    // Enterprise certification is only stored in Data; no view changes in this
                    // branch.
                    _data.enterpriseCertification = responseData.getData();
                }
            }
        } else if (fetcher instanceof CertificationPersonalFetcher) {
            DataWrapper dataWrapper = (DataWrapper) data;
            if (dataWrapper.data != null) {
                ResponseData<PersonalCertification> responseData = (ResponseData<PersonalCertification>) dataWrapper.data;
                if (responseData.getData() != null) {
                    _data.personalCertification = responseData.getData();
                    //修改本地是否提交实名认证的状态值
                    User user = Session.getInstance(context).getCore().getUser();
                    // The local status is rewritten and saved back to the session only when the
                    // server state differs from it.
                    Status status = user.getStatus();
                    if (!status.getCertification().equals(responseData.getData().getState())) {
                        status.setCertification(responseData.getData().getState());
                        Session.getInstance(context).getCore().setUser(user);
                    }
                    //根据是否提交实名认证显示实名认证占位card
                    iv_certify.setVisibility("passed".equals(_data.personalCertification.getState()) ? View.VISIBLE : View.INVISIBLE);
                    if ("passed".equals(_data.personalCertification.getState())) {
                        rl_identity.setVisibility(View.GONE);
                    } else {
                        // Otherwise the card is shown with a button text chosen by state: none,
                        // pending, and any other value each get their own text.
                        rl_identity.setVisibility(View.VISIBLE);
                        if ("none".equals(_data.personalCertification.getState()))
                            tv_identity.setText("立即认证");
                        else if ("pending".equals(_data.personalCertification.getState()))
                            tv_identity.setText("审核中");
                        else
                            tv_identity.setText("重新认证");
                    }
                }
            }
        } else if (fetcher instanceof ProfileFetcher) {
            DataWrapper dataWrapper = (DataWrapper) data;
            // what 2 carries the user's points.
            if (dataWrapper.what == 2) {//积分
                ResponseData<Point> responseData = (ResponseData<Point>) dataWrapper.data;
                if (responseData != null && responseData.getData() != null) {
                    mPoint.setText(responseData.getData().point + "");
                }
            } else if (dataWrapper.what == 4
                    || dataWrapper.what == 5) {
                // Closes the progress dialog that onMineRecommendClicked opens before posting an
                // ambassador request.
                dismissProgressDialog();
                ResponseData<Ambassador> responseData = (ResponseData<Ambassador>) dataWrapper.data;
                if (responseData != null && responseData.getData() != null) {
                    _ambassador = responseData.getData();
                    _isRecommend = _ambassador.isEnable;
                    updateRecommend();
                    // Only a what 5 response also opens the recommend dialog; choosing to view
                    // from that dialog opens the recommend page.
                    if (dataWrapper.what == 5) {
                        RecommendGetDialogFragment fragment = new RecommendGetDialogFragment();
                        fragment.setOnDismissListener(new RecommendGetDialogFragment.OnDismissListener() {
                            @Override
                            public void onDismiss(RecommendGetDialogFragment dlg, boolean view) {
                                if (view) {
                                    FragmentHelpAccount.startFragment("/newAccount/RecommendFragment");
                                }
                            }
                        });
                        fragment.show(getFragmentManager(), "tag", _ambassador.toJsonString());
                    }
                }
            } if (dataWrapper.what == 7) {
                ResponseData<AntiDiseaseGuarantee> responseData = (ResponseData<AntiDiseaseGuarantee>) dataWrapper.data;
                // In review mode, hongbao and hexiaojilu are hidden whatever the response says.
                // Otherwise hexiaojilu is shown, and hongbao is made visible only when the
                // guarantee is enabled; it is never hidden here.
                if (isEnableAppReleaseReview()) {
                    mMineHongbao.setVisibility(View.GONE);
                    mHexiaojilu.setVisibility(View.GONE);
                } else {
                    mHexiaojilu.setVisibility(View.VISIBLE);
                    if (responseData != null && responseData.getData() != null && responseData.getData().enable) {
                        mMineHongbao.setVisibility(View.VISIBLE);
                    }
                }
                // Recomputed after hongbao's visibility may have changed, because updateGrid's
                // else branch keeps the grid only while hongbao shows.
                updateGrid();

            }
        } else if (fetcher instanceof UserFetcher) {
            DataWrapper dataWrapper = (DataWrapper) data;
            if (dataWrapper.data != null) {
                ResponseData<User> responseData = (ResponseData<User>) dataWrapper.data;
                if (responseData != null && responseData.getData() != null) {
                    Session session = Session.getInstance(getContext());
                    Core core = session.getCore();
                    // The full user replaces the session's user, and its avatar URLs are copied
                    // into the session header URL before the screen refreshes.
                    core.setUser(responseData.getData());
                    session.setCore(core);
                    User.Avatar avatar = core.getUser().getAvatar();
                    HeaderUrlBean bean = new HeaderUrlBean();
                    bean.setThumbnailUrl(avatar.getThumbnailUrl());
                    bean.setFullSizeUrl(avatar.getFullSizeUrl());
                    session.setHeaderUrl(bean);
                    updateDataInfo();
                    updateHeaderImage();
                }
            }

        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK only reach super; each matched code triggers its own
        // refresh.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_INTEGRAL) {
                MainTabChangeEvent event = new MainTabChangeEvent();
                // Asks the main screen to switch to tab index 2 after a pick from the points
                // screen.
                event.index = 2;
                EventBus.getDefault().post(event);
            }
            if (requestCode == REQUEST_CODE_MSG) {
                _data._fetcher.go();
            }
            // An OK from settings leads to a relogin through the hosting activity, run via
            // scheduleOnResume, with the activity's intent first replaced by an empty one. Nothing
            // happens if the activity does not implement RestStateCallback.
            if (requestCode == REQUEST_CODE_SETTING) {
                _needReloadHeader = false;
                final Activity activity = getActivity();
                if (activity instanceof RestStateCallback) {
                    scheduleOnResume(new Runnable() {
                        @Override public void run() {
                            activity.setIntent(new Intent());
                            ((RestStateCallback) activity).onRelogin();
                        }
                    });
                }
            }
            if (requestCode == REQUEST_CODE_IDENTITY) {
                _data.personalFetcher.get("state");
            }

            if (requestCode == REQUEST_CODE_COMPANYLIST) {
                updateCompany();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.ca_manage)
    void onCaManageClicked() {
        FragmentHelpAccount.startFragment("/newAccount/SignatureManageFragment");
    }

    @OnClick(R.id.info_wrap)
    void onPersonalInfoClicked() {
        startActivity(ProfilePersonInfoFragment.buildIntent(context, ""));
    }

    @OnClick(R.id.company_info)
    void onCompanyInfoClicked() {
        startActivityForResult(CompanyListFragment.buildIntent(context), REQUEST_CODE_COMPANYLIST);
    }

    @OnClick(R.id.hexiaojilu)
    void onhexiaojiluClick() {
        Settings settings = Settings.getInstance(getContext());
        // Picks the staging or production address from the Settings test mode and opens it as a
        // Note in the study post viewer.
        String  baseUrl = settings.getTestMode() ? "https://mall-app.staging.example/verification/list": "https://mall-app.prod.example/verification/list";
        String url = baseUrl;



        Note note = new Note();
        note.setUrl(url);
        FragmentHelpProfile.startStudyViewPostFragment(note.toJsonString(), false);
    }

    @OnClick(R.id.fav)
    void onFavClicked() {
        // Ignores taps while the fragment is not resumed, as the feedback, hongbao and setting
        // handlers also do.
        if (!isResumed()) {
            return;
        }
        FragmentHelpCommunity.startMineSupportAndFavFragment(1);
    }

    @OnClick(R.id.mine_post)
    void onMinePostClicked() {
        FragmentHelpCommunity.startMinePostFragment();
    }

    @OnClick(R.id.feedback)
    void onFeedbackClicked() {
        if (!isResumed()) {
            return;
        }
        SassUser sassUser = Session.getInstance(getContext()).getSassUser();
        if (TextUtils.equals(sassUser.getType(), "saasp") ||
                TextUtils.equals(sassUser.getType(), "saasf")) {
            WXApiHelper.INSTANCE.startCustomerService();
        } else {
            startActivity(ExclusiveCustomerServiceFragment.buildIntent(getContext()));
        }

    }

    @OnClick(R.id.mine_hongbao)
    void onHongBaoClicked() {
        if (!isResumed()) {
            return;
        }
        FragmentHelpAccount.startFragment("/newAccount/MyRedEnvelopesFragment");
    }

    @OnClick(R.id.mine_recommend)
    void onMineRecommendClicked() {
        // An enabled ambassador goes straight to the recommend page. A known but not enabled
        // ambassador posts an ambassador request behind a progress dialog, which onData dismisses.
        // With no ambassador loaded yet, the tap does nothing.
        if (_ambassador != null && _isRecommend) {
            FragmentHelpAccount.startFragment("/newAccount/RecommendFragment");
        } else if (_ambassador != null) {
            showProgressDialog();
            _data.ambassadorFetcher.postAmbassador();
        }
    }

    @OnClick(R.id.yinzi)
    void onYinZiClicked() {
        // factorMedal is still null until getMedalList has seen a content medal.
        startActivity(MedalFactorFragment.buildIntent(getContext(),factorMedal));
    }

    @OnClick(R.id.medals_count)
    void onMedalClicked() {
        startActivity(MedalListFragment.buildIntent(getContext()));
    }


    @OnClick(R.id.mine_store)
    void onStoreClicked() {
        Session session = Session.getInstance(getContext());
        User user = session.getCore().getUser();
        Config config = session.getConfig();
        // Example: orderListUrl X, tenant id 7, office 3, sass user id 9 and user name Li give
        // X&tenantid=7&officeid=3&userid=9&username=Li. When orderListUrl is empty, the URL stays
        // empty and every replace leaves it unchanged. getCurrentOffice must be non-null.
        String url = "";
        if (config != null && config.company != null && !TextUtils.isEmpty(config.company.orderListUrl)) {
            url = config.company.orderListUrl;
            url += "&{tenantid}&{officeid}&{userid}&{username}";
        }
        String baseurl = config != null && config.company != null && !TextUtils.isEmpty(config.company.orderListUrl)
                ? config.company.orderListUrl + "&{tenantid}&{officeid}&{userid}&{username}" : url;
        String targeturl = baseurl.replace("{tenantid}", "tenantid=" + session.getSassUser().getTenantId())
                .replace("{userid}", "userid=" + session.getSassUser().getId());
        // With no user, the {username} placeholder stays in the URL literally; Uri.encode escapes
        // the name for the query.
        if (user != null) {
            targeturl = targeturl.replace("{username}", "username=" + Uri.encode(user.getName()));
        }
        String targetUrl = targeturl.replace("{officeid}", "officeid=" + session.getCurrentOffice().getId());
        FragmentHelpProfile.startStoreFragment(getContext(), targetUrl, false);
    }

    @OnClick(R.id.mine_integral)
    void onMineIntegral() {
        startActivityForResult(IntegralFragment.buildPickIntent(getContext()), REQUEST_CODE_INTEGRAL);
    }

    @OnClick(R.id.mine_entered)
    void onMineEntered() {
        FragmentHelpCommunity.startTrainingMineFragment();
    }

    @OnClick(R.id.setting)
    void onSettingClicked() {
        if (!isResumed()) {
            return;
        }
        // Users who logged in through mobile get the person settings screen; both screens use
        // REQUEST_CODE_SETTING, so an OK from either leads to the relogin in onActivityResult.
        if ("mobile".equals(Session.getInstance(context).getLoginMode())) {

            startActivityForResult(ProfilePersonSettingFragment.buildIntent(getContext()), REQUEST_CODE_SETTING);
        } else {
            startActivityForResult(ProfileSettingFragment.buildIntent(getContext()), REQUEST_CODE_SETTING);
        }
    }

    @OnClick(R.id.mine_info)
    void onMyHomePageClicked() {
        FragmentHelpCommunity.startUserDetailFragment(Session.getInstance(getContext()).getCore().getUser());
    }

    @OnClick(R.id.iv_close)
    void onCloseIdentity() {
        // Hidden only until the next personal certification response that is not passed, which
        // shows the card again.
        rl_identity.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_identity)
    void onIdentity() {
        // Without a bound phone number, a yes/no dialog asks the user to bind one and the identity
        // screen is not opened.
        if (!ValidateUtil.isBindPhoneNumber(getContext())) {
            new YesNoDialogFragment().show(getChildFragmentManager(), YesNoDialogFragment.class.getName(),
                    "实名认证需要绑定手机号，是否马上绑定?");
            return;
        } else {
            // An OK result re-requests certification state in onActivityResult.
            startActivityForResult(IdentityEditFragment.buildIntent(getContext()), REQUEST_CODE_IDENTITY);
        }
    }

    /**
     * Builds the same order-list URL as onStoreClicked but returns it inside a Bundle: the Note
     * JSON under json, false under fav and bar, and the navigation user data under data.
     */
    public Bundle getShopBundle() {
        Session session = Session.getInstance(getContext());
        Config config = session.getConfig();
        User user = session.getCore().getUser();

        Note note = new Note();
        String url = "";
        if (config != null && config.company != null && !TextUtils.isEmpty(config.company.orderListUrl)) {
            url = config.company.orderListUrl;
            url += "&{tenantid}&{officeid}&{userid}&{username}";
        }
        url = url.replace("{tenantid}", "tenantid=" + session.getSassUser().getTenantId())
                .replace("{userid}", "userid=" + session.getSassUser().getId());
        if (user != null) {
            url = url.replace("{username}", "username=" + Uri.encode(user.getName()));
        }
        url = url.replace("{officeid}", "officeid=" + session.getCurrentOffice().getId());
        note.setUrl(url);
        Bundle bundle = new Bundle();
        bundle.putString("json", note.toJsonString());
        bundle.putBoolean("fav", false);
        bundle.putBoolean("bar", false);
        bundle.putString("data", NavigationUtil.getUserData(getContext()));
        return bundle;
    }

    @OnClick(R.id.update_account_wrap)
    public void onUpGradeClicked() {
        startActivity(UpdateAccountWebFragment.buildViewIntent(getContext(), ""));
    }
    @OnClick(R.id.close)
    public void onUpGradeCloseClicked() {
        // Hides the strip only for this view's life; setUpdateAccountWrap decides again when the
        // view is recreated.
        _updateAccountWrap.setVisibility(View.GONE);
    }

    TextView mMedalsCount;
    LinearLayout mLlGrid;
    RelativeLayout mMineHongbao;
    ImageView mNewRedPackage;
    TextView mIsRecommend;
    CardView mInfoWrap;
    LinearLayout mCaManage;
    TextView mPoint;
    LinearLayout mMineStore;
    DividerLinearLayout mMineWrap;
    ImageView mIvTimeOut;
    ClickableTextView mMineEntered;
    ClickableTextView mFeedback;
    ClickableTextView mHexiaojilu;
    ImageView mClose;
    LinearLayout mUpdateAccountWrap;
    LinearLayout mRlName;
    TextView mName;
    TextView mYinzi;
    ImageView mIvCertify;
    ImageView mIvArrow;
    CircleImageView mPhoto;
    LinearLayout mCompanyInfo;
    TextView mCompanyName;
    ImageView mIvArrowCompany;
    TextView mTvOtherCompany;
    ImageView mIvArrowCompanyNum;
    LinearLayout mMineIntegral;
    LinearLayout mMinePost;
    FrameLayout mMineRecommend;
    TextView mRecommendGet;
    RelativeLayout mRlIdentity;
    ImageView mIvClose;
    TextView mTvIdentity;
    ClickableTextView mMineInfo;
    ClickableTextView mFav;
    ClickableTextView mSetting;

    private static class Phone {
        private String
                tel;
    }

    public static class Customers {
        private String version = "201709210003";
        public List<Customer> customers = new ArrayList<>();
    }

    public static class Customer {
        public String _id;
        public String name;
        public String title;
        public String 岗位;
        public String 当前客户手机;
        public String 所属诊所;
        public String 所属角色;
        public String 工作诊所;
        public String 分店名称;
        public String 诊所代码;
        public String 当前客户姓名;
        public String 科室;
        public String 连锁类型;
        public String 登录账号;
        public String status = "status0";
    }

    /**
     * Holds what must outlive a single view: the fetchers, created once against the given context,
     * and the last certification results. The four ProfileFetcher fields are separate instances,
     * one per purpose, and onData tells their answers apart by DataWrapper.what.
     */
    static class Data {

        CertificationEnterpriseFetcher certificationEnterpriseFetcher;
        CertificationPersonalFetcher personalFetcher;
        ProfileFetcher ambassadorFetcher;
        ProfileFetcher profileFetcher;
        ProfileFetcher antiDiseaseFetcher;
        ProfileFetcher redpacketFetcher;
        StudyHasUnreadMsgFetcher _fetcher;
        EnterpriseCertification enterpriseCertification;
        PersonalCertification personalCertification;
        UserFetcher userFetcher;

        Data(Context context) {
            // The unread fetcher is tied to the session user id read when this Data is
            // constructed.
            _fetcher = new StudyHasUnreadMsgFetcher(context, Session.getInstance(context).getUserId());
            certificationEnterpriseFetcher = new CertificationEnterpriseFetcher(context);
            personalFetcher = new CertificationPersonalFetcher(context);
            profileFetcher = new ProfileFetcher(context);
            ambassadorFetcher = new ProfileFetcher(context);
            userFetcher = new UserFetcher(context);
            antiDiseaseFetcher = new ProfileFetcher(context);
            redpacketFetcher = new ProfileFetcher(context);
        }
    }


    /**
     * Replaced by a new instance on every getMedal call.
     */
    MedalListPresenter medalListPresenter;

    /**
     * True when the v2 config's core_spec_misc_check_enable is false; that state hides the
     * hongbao, feedback and hexiaojilu entries.
     */
    private boolean isEnableAppReleaseReview(){
        return !Session.getInstance(context).getV2Config().core_spec_misc_check_enable;
    }

}
