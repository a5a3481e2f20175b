/*
 * Home-screen fragment that builds the workspace: a header with the tenant or office name, a
 * statistics board, two grids of function shortcuts, a banner pager, a floating banner, a card
 * banner, an announcement strip and a quick-action popup menu. Network work goes through the
 * fetchers held in Data, which is kept across view recreation with saveInstanceData, and every
 * fetcher reports to onData, which branches on fetcher type and the what code. The fetchers are
 * attached to the fragment in onResume and detached in onPause, and only for non-personal
 * sessions. Screens launched from here return through onActivityResult and are told apart by the
 * request-code constants. Grid and menu content is rebuilt from the current SassUser's dashboard
 * and menu configs whenever updateView, buildOtherViews or buildViewCensus runs.
 */
package cn.zenrorel.eky.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.account.fragment.signature.SignatureTimeFragment;
import cn.zenrorel.account.utils.BJCAValues;
import cn.zenrorel.business.launcher.advertisement.AdvertisementManager;
import cn.zenrorel.community.mvp.presenter.CommunityHomePresenter;
import cn.zenrorel.community.mvp.view.CommunityHomeView;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.widget.GrayBackgroundViewV2;
import cn.zenrorel.core.widget.IndicatorView;
import cn.zenrorel.eky.CustomCaptureFragment;
import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.MyPtrFrameLayout;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.eky.event.DiagnoseOnlineEvent;
import cn.zenrorel.eky.event.HomeGuideEvent;
import cn.zenrorel.eky.event.PresetEvent;
import cn.zenrorel.eky.event.WebViewDestroyEvent;
import cn.zenrorel.eky.fragment.ScanCodeLoginFragment;
import cn.zenrorel.eky.fragment.account.BasicsInfoEnterpriseFragment;
import cn.zenrorel.eky.fragment.account.BindAccountFragment;
import cn.zenrorel.eky.fragment.account.SwitchOfficeFragmentV2;
import cn.zenrorel.eky.fragment.approval.MineApprovalFragment;
import cn.zenrorel.eky.fragment.appt.AppointmentApplyListFragment;
import cn.zenrorel.eky.fragment.appt.ReminderListFragment;
import cn.zenrorel.eky.fragment.dentallab.DentalLabListFragment;
import cn.zenrorel.eky.fragment.dlg.BindPhoneNumberFragment;
import cn.zenrorel.eky.fragment.dlg.DialogMessagePromptFragment;
import cn.zenrorel.eky.fragment.dlg.SignDialogFragment;
import cn.zenrorel.eky.fragment.followup.FollowNoteBuildFragment;
import cn.zenrorel.eky.fragment.followup.FollowPlansBuildFragment;
import cn.zenrorel.eky.fragment.followup.FollowUpListFragmentV2;
import cn.zenrorel.eky.fragment.interrogation.ImConversationListFragment;
import cn.zenrorel.eky.fragment.newstock.OutOrderChooseProductFragment;
import cn.zenrorel.eky.fragment.newstock.ProductCategoryFragment;
import cn.zenrorel.eky.fragment.newstock.StockAndOperationRecordFragment;
import cn.zenrorel.eky.fragment.newstock.StockDetailFragmentV1;
import cn.zenrorel.eky.fragment.profile.DashBoardConfigFragment;
import cn.zenrorel.eky.fragment.punchclock.PunchClockFragment;
import cn.zenrorel.eky.fragment.purchase.PurchaseListFragment;
import cn.zenrorel.eky.fragment.purchase.PurchaseWaybillFragment;
import cn.zenrorel.eky.fragment.purchase.PurchaseWaybillFragmentV2;
import cn.zenrorel.eky.fragment.reports.OperationsAnalysisFragment;
import cn.zenrorel.eky.fragment.search.OverallSearchFragment;
import cn.zenrorel.eky.fragment.staff.AccountRemovePresenter;
import cn.zenrorel.eky.fragment.staff.StaffErrorFragment;
import cn.zenrorel.eky.fragment.staff.StaffManagerIdentityFragment;
import cn.zenrorel.eky.fragment.staff.StaffRemindFragment;
import cn.zenrorel.eky.fragment.web.DiagnoseOnlineFragment;
import cn.zenrorel.eky.fragment.web.StudyViewPostFragment;
import cn.zenrorel.eky.fragment.web.UpdateAccountWebFragment;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.eky.util.ConfigUtils;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.view.home.ChoosePopupV2;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.AntiDiseaseGuarantee;
import cn.zenrorel.service.bean.CommonIdNameBean;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.Role;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.account.EsignAccount;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.bean.logon.SassInfo;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.newstock.StockConfig;
import cn.zenrorel.service.bean.newstock.StockDetail;
import cn.zenrorel.service.bean.system.Config;
import cn.zenrorel.service.bean.system.DashBoardConfig;
import cn.zenrorel.service.bean.system.Propmt;
import cn.zenrorel.service.bean.system.Value;
import cn.zenrorel.service.bean.system.VersionConfig;
import cn.zenrorel.service.dlg.FloatingAlertActivityV2;
import cn.zenrorel.service.fetcher.AccountFetcher;
import cn.zenrorel.service.fetcher.ApptStatFetcher2;
import cn.zenrorel.service.fetcher.EsignFetcher;
import cn.zenrorel.service.fetcher.FollowupFetcher;
import cn.zenrorel.service.fetcher.HomeSpecialFetcher;
import cn.zenrorel.service.fetcher.MessagesFetcher;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.fetcher.ProfileFetcher;
import cn.zenrorel.service.fetcher.StudyFetchFocusPicFetcher;
import cn.zenrorel.service.fetcher.approval.WorkFlowFetcher;
import cn.zenrorel.service.fetcher.newstock.StockConfigFetcher;
import cn.zenrorel.service.fetcher.newstock.StockFetcher;
import cn.zenrorel.service.fetcher.report.ComplexReportFetcher;
import cn.zenrorel.service.fetcher.stock.ConfigFetcher;
import cn.zenrorel.service.fragment.FragmentHelpAccount;
import cn.zenrorel.service.fragment.FragmentHelpAgenda;
import cn.zenrorel.service.fragment.FragmentHelpApply;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.fragment.FragmentHelpCustomer;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.fragment.FragmentHelpReport;
import cn.zenrorel.service.fragment.FragmentHelpVideo;
import cn.zenrorel.service.fragment.FragmentHelpVisit;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.ApptBoardEventBuilder;
import cn.zenrorel.service.util.ConstantUrls;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.State;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 首页
 */
public class HomeFragmentV2 extends FragmentX implements Fetcher.View<DataWrapper>, ChoosePopupV2.ChangeOfficeListener,
        ImConversationCenter.ImConversationLinstener, Cache.OnCacheDataChangeObserver, FloatingAlertActivityV2.OnDismissListener, CommunityHomeView {

    /**
     * Returns null, so the action bar gets no left-hand view.
     */
    @Override
    protected View addActionBarLeftView() {
        return null;
    }

    /**
     * Builds the centre title as a bold TextView at size 16, which setTextSize(float) reads as
     * scaled pixels. It also copies the same text into the activity title, so the window title and
     * the bar label stay the same.
     */
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        textView.setText("e看牙");
        getActivity().setTitle(textView.getText());
        return textView;
    }

    /**
     * One cell of the function grids. The int constants below are the only link between a grid
     * cell and its click handling: FunctionAdapter stores id as the item view's tag and
     * DashBordListener branches on it. equals compares only id, so two modules with different
     * icons or names but the same id count as equal, and any non-FunctionModule argument falls
     * back to identity comparison.
     */
    static class FunctionModule {

        /**
         * 随访
         */
        public static final int FUCTION_FOLLOWUP = 0;

        /**
         * 提醒
         */
        public static final int FUCTION_REMIND = 1;

        /**
         * 库存
         */
        public static final int FUCTION_STOCK = 2;

        /**
         * 采购
         */
        public static final int FUCTION_PURCHASE = 3;

        /**
         * 订单列表
         */
        public static final int FUCTION_ORDER = 4;

        /**
         * 收费列表
         */
        public static final int FUCTION_CHARGE = 5;

        /**
         * 人员列表
         */
        public static final int FUCTION_STAFF = 6;

        /**
         * 问诊
         */
        public static final int FUCTION_INTERROGATION = 7;

        /**
         * 微信预约
         */
        public static final int FUCTION_WX_APPT = 8;

        /**
         * 审批
         */
        public static final int FUCTION_APPROVAL = 9;

        /**
         * 消耗品
         */
        public static final int FUCTION_PRODUCT = 10;

        /**
         * 预约
         */
        public static final int FUCTION_APPT = 11;

        /**
         * 患者查询
         */
        public static final int FUCTION_PATIENT = 12;

        /**
         * 工作统计
         */
        public static final int FUCIION_REPORT = 13;

        /**
         * 打卡
         */
        public static final int FUCIION_SIGNIN = 14;

        /**
         * 商城首页
         */
        public static final int FUCTION_MALL_HOME = 15;

        //运营报表
        public static final int FUCIION_REPORT_INCOME = 16;

        //医患沟通视频
        public static final int FUCIION_INTRODUCE_VIDEO = 17;

        //开放平台
        public static final int FUCIION_PLATFORM = 18;

        //申领
        public static final int FUCIION_APPLY = 19;

        //回访单
        public static final int FUCIION_RESULT_VISIT = 20;

        //在线问诊
        public static final int FUCIION_DIAGNOSE_ONLINE = 21;

        //我的电子签名
        public static final int FUCIION_MY_ESIGN = 22;

        //智能卡
        public static final int FUCIION_SMART_CARD = 23;

        //老板账单
        public static final int FUCIION_BOSS_BILL_BOARD = 24;

        //牙科技工所
        public static final int FUCIION_DENTALLAB = 25;

        //智能柜
        public static final int FUNCTION_CABINET = 26;

        /**
         * One of the FunctionModule constants. getFunctionModule picks it from the config type,
         * and DashBordListener reads it back from the view tag to choose the destination.
         */
        public int id;

        /**
         * Icon resource, taken from ConfigUtils.dashDoardImages by the same config type key that
         * chose the id.
         */
        @DrawableRes
        public int res;

        public String name;

        /**
         * Set only by the getFunctionModule branches from lcOpenPlatform onward. FunctionAdapter
         * stores it under the R.id.tag key, and several click branches parse its "url" query
         * parameter to get the page to open.
         */
        public String schema;

        /**
         * When true, FunctionAdapter shows `other` as a text badge. updateUnReads sets both fields
         * on consult modules, with the text capped at "99".
         */
        public boolean isVisiableOther;

        /**
         * Plain red-dot flag, switched through updateRedDot for modules registered in
         * redDotModuleMap.
         */
        public boolean isVisibbleDot;

        public String other;

        /**
         * Leaves schema, badge and dot fields at their defaults; getFunctionModule fills schema
         * afterwards where needed.
         */
        public FunctionModule(int id, @DrawableRes int res, String name) {
            this.id = id;
            this.res = res;
            this.name = name;
        }

        /**
         * Equality is by id alone, which lets code compare modules by the function they open
         * rather than by display data.
         */
        @Override
        public boolean equals(Object object) {
            if (object instanceof FunctionModule) {
                return ((FunctionModule) object).id == id;
            }
            return super.equals(object);
        }
    }

    /**
     * Hook that addSubView invokes with the freshly built count TextView when a non-null callback
     * is passed.
     */
    interface CallBack {
        void call(TextView textView);
    }

    /**
     * Holds every fetcher and the loaded banner lists. It is stored through saveInstanceData in
     * onViewCreated and restored on the next view creation, so the fetchers and lists outlive a
     * destroyed view. Four HomeSpecialFetcher instances and two ConfigFetcher instances are
     * separate objects, but all report to the same onData, which tells their replies apart by the
     * what code.
     */
    static class Data {

        List<Note> specials = new ArrayList<>();

        List<Note> cardBanner = new ArrayList<>();

        /**
         * Shared mask state for every styled statistics cell. true means values show as asterisks
         * with a closed-eye icon. Tapping any styled label flips it for all cells.
         */
        boolean isOpen = true;

        final ApptStatFetcher2 statFetcher;

        final FollowupFetcher followUpFetcher;

        final ComplexReportFetcher financeIncomeFetcher;

        final StudyFetchFocusPicFetcher studyFetchFocusPicFetcher;

        final WorkFlowFetcher workFlowFetcher;

        final HomeSpecialFetcher homeSpecialFetcher;

        final PatientFetcher patientFetcher;

        final HomeSpecialFetcher cardBannerFetcher;

        final MessagesFetcher messagesFetcher;

        final HomeSpecialFetcher dashSpecialFetcher;

        final StockConfigFetcher mStockConfigFetcher;

        final AccountFetcher accountFetcher;

        final ConfigFetcher configFetcher;

        final ConfigFetcher versionConfigFetcher;

        final HomeSpecialFetcher propmtFetcher;

        final EsignFetcher esignFetcher;

        /**
         * Focus notes. onData replaces them only with a non-empty list from
         * StudyFetchFocusPicFetcher.
         */
        List<Note> notes;

        /**
         * Creates one fetcher per data source. Separate instances of the same fetcher class are
         * used so that the banner, card banner, dashboard values and prompt requests each have
         * their own fetcher.
         */
        Data(Context context) {
            statFetcher = new ApptStatFetcher2(context);
            followUpFetcher = new FollowupFetcher(context);
            financeIncomeFetcher = new ComplexReportFetcher(context);
            studyFetchFocusPicFetcher = new StudyFetchFocusPicFetcher(context);
            workFlowFetcher = new WorkFlowFetcher(context);
            homeSpecialFetcher = new HomeSpecialFetcher(context);
            patientFetcher = new PatientFetcher(context);
            cardBannerFetcher = new HomeSpecialFetcher(context);
            messagesFetcher = new MessagesFetcher(context);
            dashSpecialFetcher = new HomeSpecialFetcher(context);
            mStockConfigFetcher = new StockConfigFetcher(context);
            accountFetcher = new AccountFetcher(context);
            configFetcher = new ConfigFetcher(context);
            versionConfigFetcher = new ConfigFetcher(context);
            propmtFetcher = new HomeSpecialFetcher(context);
            esignFetcher = new EsignFetcher(context);
            // The stored focus-notes JSON is decoded on construction. Gson returns null for a null
            // or empty string, so notes can be null until a non-empty list arrives in onData.
            String note = Settings.getInstance(context).getFocusNotes();
            notes = GSONUtil.buildGson().fromJson(note, new TypeToken<List<Note>>() {
            }.getType());
        }

        /**
         * Attaches every fetcher to the given view, or detaches all of them when given null.
         * onResume passes this fragment and onPause passes null, so the fragment is the fetchers'
         * view only while resumed.
         */
        void takeView(Fetcher.View view) {
            statFetcher.takeView(view);
            followUpFetcher.takeView(view);
            financeIncomeFetcher.takeView(view);
            studyFetchFocusPicFetcher.takeView(view);
            workFlowFetcher.takeView(view);
            homeSpecialFetcher.takeView(view);
            cardBannerFetcher.takeView(view);
            patientFetcher.takeView(view);
            messagesFetcher.takeView(view);
            dashSpecialFetcher.takeView(view);
            mStockConfigFetcher.takeView(view);
            accountFetcher.takeView(view);
            configFetcher.takeView(view);
            versionConfigFetcher.takeView(view);
            propmtFetcher.takeView(view);
            esignFetcher.takeView(view);
        }
    }

    @Bind(R.id.usually_wrap)
    View _usuallyWrap;

    @Bind(R.id.special_wrap)
    View _special_wrap;

    @Bind(R.id.census_wrap)
    LinearLayout _censusWrap;

    @Bind(R.id.work_wrap)
    View _workWrap;

    @Bind(R.id.function_more)
    View _function_more;

    /**
     * Banner pager. Its pages come from MyPagerAdapter over _data.specials, and updateSpecial sets
     * it up.
     */
    @Bind(R.id.special_pager)
    ViewPager _special_pager;

    /**
     * Pull-to-refresh container around the scroll view. onData and getBanner call refreshComplete
     * to stop its animation.
     */
    @Bind(R.id.pull_to_refresh)
    MyPtrFrameLayout _myPtrFrameLayout;

    /**
     * "Frequently used" grid, filled by buildOtherViews from the filtered dashboard configs and
     * clicked through DashBordListener.
     */
    @Bind(R.id.labels)
    GridView _labels;

    /**
     * "Other functions" grid, filled from the other-dashboard configs. Its section is hidden when
     * no config maps to a module.
     */
    @Bind(R.id.function_grid)
    GridView _function_grid;


    @Bind(R.id.office_icon)
    ImageView _office_icon;

    @Bind(R.id.up_arrow)
    ImageView _upArrow;

    @Bind(R.id.card_banner)
    ImageView _cardBanner;

    @Bind(R.id.office_name)
    TextView _currentOffice;

    /**
     * Office and account chooser. onClinicClicked toggles it, and it reports choices back through
     * officeChanage and errorAccount.
     */
    @Bind(R.id.choosePager)
    ChoosePopupV2 _choosePager;

    @Bind(R.id.alerm)
    View _alerm;

    /**
     * Announcement strip. updatePrompt shows it only while the session prompt is both enabled and
     * not dismissed locally.
     */
    @Bind(R.id.app_tips)
    View _appTips;

    @Bind(R.id.app_tips_text)
    TextView _appTipsText;

    @Bind(R.id.scroll_view)
    ScrollView _scrollView;

    @Bind(R.id.bind_account)
    View _bindAccount;

    @Bind(R.id.close)
    View _close;

    @Bind(R.id.update_account_wrap)
    View _updateAccountWrap;

    /**
     * Floating banner container. getBanner shows it for the HOME_FLOAT reply and hides it again
     * after five seconds.
     */
    @Bind(R.id.floating)
    View _floating;

    @Bind(R.id.floating_icon)
    ImageView _floatingIcon;


    @Bind(R.id.indicator)
    IndicatorView _indicatorView;

    @Bind(R.id.bar_search)
    View _barSearch;

    @Bind(R.id.shadow_view)
    View _shadowView;

    //获取电子签名
    @Bind(R.id.signature_download_completed)
    View _signatureDownloadCompleted;

    @Bind(R.id.header_click_wrap)
    LinearLayout _header_click_wrap;

    @Bind(R.id.usually_config)
    View _usuallyConfig;

    @Bind(R.id.work_config)
    View _workConfig;

    @Bind(R.id.header)
    LinearLayout _header;

    /**
     * Anchor view below which onAddClicked drops the quick-action popup.
     */
    @Bind(R.id.ic_alerm_button)
    View ic_alerm_button;


    /**
     * Collects every consult module that getFunctionModule builds, so updateUnReads can write the
     * IM unread count into each one.
     */
    private List<FunctionModule> _interrogationModule = new ArrayList<>();

    /**
     * Maps a module id to the module that should carry a red dot; only network appointment and
     * reminder modules are added. A later build for the same id replaces the earlier entry, so
     * updateRedDot always touches the most recently built cell.
     */
    private Map<Integer, FunctionModule> redDotModuleMap = new HashMap<>();

    private Map<ImageView, TextView> _dashBoardTopConfigs = new HashMap<>();

    /**
     * 常用功能配置
     */
    private List<DashBoardConfig> _usuallyConfigs = new ArrayList<>();

    /**
     * Icon for each popup-menu config type. Types without an entry keep the image set in the item
     * layout.
     */
    private Map<String, Integer> _menuImages = new HashMap<String, Integer>() {
        {
            put("postScanCode", R.drawable.ic_menu_scan);
            put("postPatient", R.drawable.ic_xinjianhuanzhe);
            put("postAppointment", R.drawable.ic_xinzengyuyue);
            put("postFollowup", R.drawable.ic_chuangjiansuifang);
            put("postInOrder", R.drawable.ic_menu_stockin);
            put("postOutOrder", R.drawable.ic_menu_stockout);
        }
    };

    /**
     * Shared with saved instance data, so after view recreation it is the same Data object with
     * its fetchers and lists.
     */
    Data _data;

    /**
     * Images gathered for a new case. onPublishCaseClicked clears it, each image result path
     * appends to it, and the whole list goes to startModifyImageFragment.
     */
    private ArrayList<Image> _imagings = new ArrayList<>();

    /**
     * false while the banner pager is being dragged or settling. changeBanner skips its
     * auto-advance then, so it does not fight the user's swipe.
     */
    private boolean canScroller = true;

    /**
     * Recreated by every updateSpecial call; changeBanner treats null or zero pages as nothing to
     * scroll.
     */
    MyPagerAdapter _specialPagerAdapter;

    /**
     * Built by buildPopuWindow during updateView, so it exists once onViewCreated has run.
     * onAddClicked shows it without a null check.
     */
    private PopupWindow _popupWindow;

    /**
     * Registered as an observer in onViewCreated and removed in onDestroyView. While registered,
     * onDataChange updates the network-appointment dot.
     */
    private Cache _cache;

    private boolean isFirstCreate = true;

    /**
     * Maps a dashboard value type to the count TextView that buildViewCensus created for it. Its
     * keys are the types list that loadDashBoardData requests, and onData writes returned values
     * into these views by type.
     */
    private Map<String, TextView> _dashBoardConfigs = new HashMap<>();

    /**
     * Restored by Icepick. It is filled from the e-sign account's apply record and passed to the
     * certificate download when the signature entry is tapped.
     */
    @State
    String _phoneNumber;

    private Timer mTimer;

    /**
     * Account passed to errorAccount. It is kept so onData can open the reminder screen for that
     * account once the binding check comes back.
     */
    private SassUser errorUser;

    FloatingAlertActivityV2 _floatingAlertDialog;

    /**
     * Banner id stored by postEntranceStartViewEvent and sent with the matching end event when a
     * web view closes.
     */
    private long mBannerId;

    /**
     * Pager adapter over _data.specials. getCount reads the list live, so after the list is
     * replaced a new adapter or a notify is needed; updateSpecial creates a new adapter each time.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return _data.specials.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh. Glide crops the image to fill, caches the source on
            // disk and shows the same placeholder while loading and on error.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.pager_image_banner, null);
            ImageView imageView = view.findViewById(R.id.image);
            final Note note = _data.specials.get(position);
            String image = note.getImage();
            Glide.with(getContext()).load(image)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.ic_banner_zhan_wei)
                    .error(R.drawable.ic_banner_zhan_wei).into(imageView);

            container.addView(view);
            // A tap logs a BannerClick event with the note id, then hands the note URL to
            // NavigationUtil to open.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new EventBuilder("BannerClick").put("banner_id", String.valueOf(note.getId()))
                            .put("banner_type", "首页").postEvent();
                    NavigationUtil.handle(getContext(), Uri.parse(note.getUrl()));

                }
            });
            return view;
        }

        /**
         * The cast needs pager_image_banner's root view to be a RelativeLayout; any other root
         * type throws ClassCastException here.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }

        /**
         * instantiateItem returns the page view itself as its key, so matching is by identity.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Starts the advertisement manager and, when the IM centre exists, registers this fragment as
     * its listener in slot 0. Both are undone in onDestroy, as is the repeating five-second timer
     * set up here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdvertisementManager.getInstance(getContext()).start();
        // getInstance can return null at this point, so registration is conditional; onDestroy
        // makes the same check before unregistering.
        if (ImConversationCenter.getInstance() != null) {
            ImConversationCenter.getInstance().registerImMessageLinstener(0, this);
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 5000, 5000);


    }

    /**
     * Undoes onCreate and onViewCreated registrations: the EventBus subscription, the
     * advertisement manager, the IM listener and the timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AdvertisementManager.getInstance(getContext()).cancel();
        if (ImConversationCenter.getInstance() != null) {
            ImConversationCenter.getInstance().unregisterImMessageLinstener(this);
        }
        mTimer.cancel();
    }

    /**
     * Removes the cache observer added in onViewCreated, so onDataChange cannot touch views after
     * they are unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _cache.removeObserver(this);
    }

    /**
     * Only non-personal sessions attach the fetchers, so personal sessions never get onData calls.
     * The dashboard reload is posted to the view's queue and runs after the current frame instead
     * of inside onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!Session.getInstance(getContext()).isPersonal()) {
            _data.takeView(this);
            // getView() is non-null here because onResume runs after onViewCreated.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    loadDashBoardData();
                }
            });
        }
    }

    /**
     * Detaches every fetcher so replies are no longer handed to a paused fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    /**
     * Inflates the layout without a parent, so the root's layout params come from whatever
     * container later adds it.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_v2, null);
    }

    /**
     * Step order matters here. Data must be restored or created before any loader runs.
     * mCommunityHomePresenter must exist before loadBanner, which calls it. Views must be bound
     * before the header, cache observer and grids are set up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Non-null when Data was saved by an earlier view of this fragment; any other type is
        // ignored and a new Data is created below.
        Object object = restoreInstanceData();
        if (object instanceof Data) {
            _data = (Data) object;
        }
        ButterKnife.bind(this, view);

        // The subscription is removed only in onDestroy, so a recreated view must not register a
        // second time, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // New fetchers are made only when nothing was restored; otherwise the restored instances
        // and their lists are reused.
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }

        _choosePager.setOnOfficeChanageListener(this);
        _choosePager.setOnDismissListener(new ChoosePopupV2.OnDismissListener() {
            @Override
            public void onDismiss() {
                _upArrow.setRotation(0);
            }
        });
        // TextView marquee scrolling runs only while the view is selected, so this lets long
        // announcement text scroll.
        _appTipsText.setSelected(true);


        // Replaces the classic header's children with a single centred 50dp Lottie view, which
        // plays when a refresh starts.
        PtrClassicDefaultHeader ptrClassicDefaultHeader = new PtrClassicDefaultHeader(getContext());
        ptrClassicDefaultHeader.setBackgroundResource(R.color.main_white);
        ptrClassicDefaultHeader.removeAllViews();
        final LottieAnimationView lottieAnimationView = new LottieAnimationView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(context, 50), DimenUtils.dip2px(context, 50));
        layoutParams.gravity = Gravity.CENTER;
        lottieAnimationView.setLayoutParams(layoutParams);
        ptrClassicDefaultHeader.addView(lottieAnimationView);
        // The animation file loads asynchronously. Looping is enabled only if a refresh is already
        // running when loading finishes.
        LottieComposition.Factory.fromAssetFileName(context, "pull_down.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottieAnimationView.setComposition(composition);
                lottieAnimationView.loop(_myPtrFrameLayout.isRefreshing());
                lottieAnimationView.resumeAnimation();
            }
        });
        // The header is both the displayed view and a UI handler, so it receives pull position and
        // refresh state changes.
        _myPtrFrameLayout.setHeaderView(ptrClassicDefaultHeader);
        _myPtrFrameLayout.addPtrUIHandler(ptrClassicDefaultHeader);
        // A pull must reach 1.4 times the header height to start a refresh; a 50dp-tall header
        // needs 70dp of pull.
        _myPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.4f);
        // Horizontal drags, such as swiping the banner pager, do not start a pull-to-refresh.
        _myPtrFrameLayout.disableWhenHorizontalMove(true);
        // A refresh reloads all data and both banner sources. Every fetcher reply and getBanner
        // call runs refreshComplete, so the first reply to arrive ends the spinner.
        _myPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                lottieAnimationView.playAnimation();
                loadData();
                loadBanner();
                loadCardViewBanner();
            }

            // Refresh may begin only when the scroll view cannot scroll further up, that is when
            // it is at the top.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return !_scrollView.canScrollVertically(-1);
            }
        });

        // Registering the observer here pairs with its removal in onDestroyView.
        _cache = Cache.getInstance(getContext());
        _cache.addObserver(this);

        // The floating banner is requested once per view creation. Pull-to-refresh reloads only
        // the main banner and the card banner.
        mCommunityHomePresenter = new CommunityHomePresenter(this);
        mCommunityHomePresenter.banner(CommunityHomePresenter.HOME_FLOAT);
        // setOnScrollChangeListener needs API 23. On older devices the header divider keeps its
        // layout state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            _scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The divider under the header shows only once the content has scrolled away
                    // from the top.
                    if (scrollY == 0) {
                        view.findViewById(R.id.header_line).setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.header_line).setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // ViewCompat elevation is in pixels, so this is 12px regardless of density.
        ViewCompat.setElevation(_shadowView, 12);
        loadBanner();
        loadCardViewBanner();


        // Home config is requested only when the current account has roles. Role names are
        // gathered into an array and sent as a JSON string with tenant, user, version and job.
        // When a home config map comes back in onData it is stored on the SassUser, then loadData
        // and updateView run again.
        SassUser sassUser = Session.getInstance(context).getSassUser();
        if (sassUser.getRoles() != null && !sassUser.getRoles().isEmpty()) {


            String[] roles = new String[sassUser.getRoles().size()];
            List<Role> roleList = sassUser.getRoles();
            for (int i = 0; i < roleList.size(); i++) {
                roles[i] = roleList.get(i).getName();
            }
            Session.getInstance(getContext()).getV2Config();
            _data.versionConfigFetcher.getVersionConfing();
            // sassUser.getProvider() must be non-null here for the job lookup.
            _data.configFetcher.getHomeConfig(sassUser.getTenantId(), sassUser.getId(), sassUser.getSaasVersion(), sassUser.getProvider().getJob(), GSONUtil.toJsonString(roles));
        }


        // The UI is first built from the cached session config, so the screen is filled before any
        // fresh config arrives.
        loadFreeAccount();
        updateView();
        // Tapping the announcement text opens the full message in a dialog.
        view.findViewById(R.id.app_tips_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogMessagePromptFragment dialogMessagePromptFragment = new DialogMessagePromptFragment();
                dialogMessagePromptFragment.show(getFragmentManager(), "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Dismissal is local: isShow is cleared and saved, so the strip stays hidden until onData
        // receives a prompt with a different id, which arrives with isShow set to true.
        view.findViewById(R.id.app_tips_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Session session = Session.getInstance(getContext());
                Propmt propmt = session.getPropmt();
                propmt.isShow = false;
                session.setPropmt(propmt);
                updatePrompt();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Downloads the signing certificate, using the client id and the phone number stored from
        // the e-sign account reply.
        _signatureDownloadCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BJCASDK.getInstance().certDown(getActivity(), BJCAValues.getClientId(getContext()), _phoneNumber, new YWXListener() {
                    @Override
                    public void callback(String s) {
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        updatePrompt();

        // The function grids are rebuilt once the current office's preset is available, because
        // getFunctionModule's e-signature branch reads that preset. The StringBuilder only
        // collects names and is then dropped.
        Session session = Session.getInstance(getContext());
        if (session.getCurrentOffice() != null && session.getCurrentOffice().id != 0) {
            PresetDataManage.getInstance(getContext()).getPreset(HomeFragmentV2.this, session.getCurrentOffice().id, preset -> {
                StringBuilder buffer = new StringBuilder();
                buildOtherViews(buffer);
                buildViewCensus(buffer);
            });
        }
    }


    /**
     * Requests the main banner list; the reply comes to getBanner with type HOME_BANNER.
     */
    void loadBanner() {
        mCommunityHomePresenter.banner(CommunityHomePresenter.HOME_BANNER);
    }

    /**
     * Personal sessions see only the bind-account entry and the normal action bar. All other
     * sessions get the full workspace with the custom header in place of the action bar.
     */
    void loadFreeAccount() {
        Session session = Session.getInstance(getContext());
        if (session.isPersonal()) {
            _bindAccount.setVisibility(View.VISIBLE);
            _usuallyWrap.setVisibility(View.GONE);
            _signatureDownloadCompleted.setVisibility(View.GONE);

            _function_more.setVisibility(View.GONE);
            _workWrap.setVisibility(View.GONE);

            _header.setVisibility(View.GONE);
            visibleActionBar();
        } else {
            _bindAccount.setVisibility(View.GONE);
            _usuallyWrap.setVisibility(View.VISIBLE);
            _function_more.setVisibility(View.VISIBLE);
            _workWrap.setVisibility(View.VISIBLE);
            _header.setVisibility(View.VISIBLE);
            invisibleActionBar();
        }
    }

    /**
     * Presenter callback for both banner kinds. For HOME_FLOAT only the first note is used: it is
     * shown, a BannerView event is logged, close and tap handlers are set and a hide is posted for
     * five seconds later. For HOME_BANNER the list replaces _data.specials; an empty list leaves
     * the pager's visibility as it was because updateSpecial is not called.
     */
    @Override
    public void getBanner(List<Note> notes, String type) {
        _myPtrFrameLayout.refreshComplete();
        // Called first so the refresh spinner stops whichever banner reply arrives.
        if (type.equals(CommunityHomePresenter.HOME_FLOAT)) {
            if (ListUtils.isEmpty(notes)) {
                return;
            }
            // Only the first note of the floating list is used; an empty or null list returns
            // before anything is shown.
            final Note note = notes.get(0);
            Uri uri = Uri.parse(note.getUrl());
            if (note != null) {

                _floating.setVisibility(View.VISIBLE);

                Glide.with(getContext())
                        .load(note.getImage())
                        .placeholder(R.drawable.ic_place_holder)
                        .fitCenter().dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(_floatingIcon);

                _close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        _floating.setVisibility(View.GONE);
                        new EventBuilder("Floatclose")
                                .put("banner_id", String.valueOf(note.getId()))
                                .put("banner_type", "首页浮窗")
                                .postEvent();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The view event is logged as soon as the floating banner is shown, apart from any
                // tap.
                new EventBuilder("BannerView").put("banner_id", String.valueOf(note.getId()))
                        .put("banner_type", "首页浮窗")
                        .postEvent();

                _floatingIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {

                        new EventBuilder("BannerClick").put("banner_id", String.valueOf(note.getId()))
                                .put("banner_type", "首页浮窗")
                                .postEvent();
                        NavigationUtil.handle(getContext(), uri);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                //5s隐藏
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _floating.setVisibility(View.GONE);
                    }
                }, 5000);
            } else {
                _floating.setVisibility(View.GONE);
            }
        } else if (type.equals(CommunityHomePresenter.HOME_BANNER)) {
            // Replaces the list object instead of copying, so the pager adapter reads the new list
            // directly.
            _data.specials = notes;
            if (!_data.specials.isEmpty()) {
                updateSpecial();
            }
        }


    }

    /**
     * 加载牙护宝banner
     */
    void loadCardViewBanner() {
        // The reply goes to onData's HomeSpecialFetcher branch, where the card-banner list is
        // shown through updateCardBanner.
        _data.cardBannerFetcher.getCardBanner();
    }

    /**
     * 加载数据
     */
    void loadData() {
        // Personal sessions and "saasf" accounts load nothing here. Others fetch the announcement,
        // the e-sign account, the dashboard values, the stock configs when missing, and the
        // message counts.
        Session session = Session.getInstance(getContext());
        if (session.isPersonal() || TextUtils.equals("saasf", session.getSassUser().getType())) {

        } else {

            _data.propmtFetcher.getPropmt();
            _data.esignFetcher.account();

            loadDashBoardData();

            loadStockConfigs();

            refreshTxAndAppt();
        }
    }

    /**
     * Stock configs are fetched only when the session has none. onData stores the reply in
     * Session.mStockConfigs, and the out-order menu item does nothing until that list is filled.
     */
    void loadStockConfigs() {
        if (ListUtils.isEmpty(Session.getInstance(context).mStockConfigs)) {
            _data.mStockConfigFetcher.getStockConfig();
        }
    }

    /**
     * Needs an access token, otherwise it returns without a request. The types list is every key
     * of _dashBoardConfigs joined with a trailing comma; keys "charged" and "pendingCharge" give
     * "charged,pendingCharge," in HashMap order, which is unspecified. An empty map still sends
     * "".
     */
    void loadDashBoardData() {
        Session session = Session.getInstance(getContext());
        if (session.isPersonal()) {

        } else {
            if (TextUtils.isEmpty(Session.getInstance(context).getAccessToken())) {
                return;
            }
            // buildViewCensus must have run first, or the map is empty and no values come back for
            // the board.
            String types = "";
            Iterator<String> iterator = _dashBoardConfigs.keySet().iterator();
            while (iterator.hasNext()) {
                types += iterator.next() + ",";
            }
            _data.dashSpecialFetcher.getDashBord(types);
        }
    }

    /**
     * 刷新提醒和预约数量
     */
    public void refreshTxAndAppt() {
        // Counts are requested only for "saas" accounts. onData maps count replies to the reminder
        // dot (what 7 or 8) and the network-appointment dot (what 9).
        SassUser sassUser = Session.getInstance(getContext()).getSassUser();
        if (sassUser != null && "saas".equals(sassUser.getType())) {
            _data.messagesFetcher.getCount(7);
            _data.messagesFetcher.getCount(9);
        }
    }

    /**
     * 加载标准菜单
     */
    void buildPopuWindow() {
        // Creates a new popup on every updateView, replacing any earlier one. Focusable and
        // outside-touchable let the back key or a tap outside dismiss it.
        _popupWindow = new PopupWindow(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_home_detail, null);
        _popupWindow.setContentView(view);
        _popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty ColorDrawable background is needed for outside taps to dismiss the window on
        // older platform versions.
        _popupWindow.setBackgroundDrawable(new ColorDrawable());
        _popupWindow.setFocusable(true);
        _popupWindow.setOutsideTouchable(true);
        updatePopuWindow();
    }

    /**
     * 公告
     */
    void updatePrompt() {

        // Both flags must be true: enable comes from the server, and isShow is false only after a
        // local dismissal.
        Propmt prompt = Session.getInstance(getContext()).getPropmt();
        if (prompt.enable && prompt.isShow) {
            _appTips.setVisibility(View.VISIBLE);
            _appTipsText.setText(prompt.content);

        } else {
            _appTips.setVisibility(View.GONE);
        }

    }

    /**
     * 菜单按钮
     */
    void updatePopuWindow() {
        // Does nothing before buildPopuWindow has run. PresetEvent calls it to rebuild the menu
        // rows.
        if (_popupWindow != null) {
            addMenuItems((LinearLayout) _popupWindow.getContentView().findViewById(R.id.menu_container));
        }
    }


    /**
     * 加入菜单
     *
     * @param linearLayout
     */
    void addMenuItems(LinearLayout linearLayout) {
        // Clears the container and adds one row per menu config of the current account; a null
        // account or config list leaves it empty.
        linearLayout.removeAllViews();
        Session session = Session.getInstance(getContext());
        SassUser sassUser = session.getSassUser();
        if (sassUser != null) {
            if (sassUser.getMenuConfigs() != null) {
                if (sassUser.getMenuConfigs() != null) {

                    int i = 0;
                    final List<DashBoardConfig> roleConfigs = sassUser.getMenuConfigs();

                    // One listener serves all rows. It reads the DashBoardConfig back from the
                    // row's tag, logs the row text, and dismisses the popup before acting.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TextView textView = view.findViewById(R.id.item);
                            CharSequence s = textView.getText();
                            new EventBuilder("Appadd").put("entrance", s).postEvent();

                            _popupWindow.dismiss();
                            DashBoardConfig config = (DashBoardConfig) view.getTag();

                            // Disabled entries stop here with a toast and never navigate.
                            if (!config.isEnabled) {
                                Toast.makeText(getContext(), "暂无权限!", Toast.LENGTH_SHORT).show();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                return;
                            }
                            // Scanning is handled inside this fragment, and the scan result comes
                            // back under REQUEST_CODE_CAPTURE.
                            if (TextUtils.equals(config.getType(), "postScanCode")) {
                                // 打开扫码页面
                                Intent intent = ContainerActivity.buildIntent(HomeFragmentV2.this.context,
                                        CustomCaptureFragment.class, null, "");
                                startActivityForResult(intent, REQUEST_CODE_CAPTURE);

                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                return;
                            }

                            // The schema goes to NavigationUtil, and the callback branches on the
                            // link string it is given.
                            NavigationUtil.handle(getContext(), config.getSchema(), link -> {
                                if ("postPatient".equals(link)) {
                                    // Users of type 1, or users with exactly one office, create
                                    // the patient in the current office right away once the preset
                                    // has loaded. Everyone else picks an office first, with the
                                    // result under REQUEST_CODE_PICK_OFFICE.
                                    if (Session.getInstance(getContext()).getUserType() == 1 || Session.getInstance(getContext()).getOffices().size() == 1) {
                                        onEvent("patientlist_new");
                                        if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.create")) {
                                            Patient patient = new Patient();
                                            long officeId = Session.getInstance(getContext()).getCurrentOffice().getId();
                                            patient.setOfficeId(officeId);
                                            PresetDataManage.getInstance(getContext()).getPreset(HomeFragmentV2.this, officeId,
                                                    preset -> FragmentHelpCustomer.startCustomerEditFragment(patient));
                                        }
                                    } else {
                                        onOfficeClick();
                                    }
                                } else if ("postMedicalRecord".equals(link)) {
                                    // Case creation needs a bound phone number; without one the
                                    // bind screen opens instead.
                                    new EventBuilder("NewCaseClick").put("entrance", "首页").postEvent();
                                    if (ValidateUtil.isBindPhoneNumber(getContext())) {
                                        onPublishCaseClicked();
                                    } else {
                                        startActivity(BindPhoneNumberFragment.buildIntent(getContext()));
                                    }
                                } else if ("postOutOrder".equals(link)) {
                                    // Needs stock configs in the session; with none loaded the tap
                                    // does nothing.
                                    Session instance = Session.getInstance(context);
                                    if (ListUtils.isEmpty(instance.mStockConfigs)) {
                                        return;
                                    }
                                    // The name list is built in warehouse order, so the index
                                    // returned under REQ_CODE_WAREHOUSES points straight into
                                    // mWarehouses.
                                    mWarehouses = instance.getWarehouses();
                                    mWarehousesString = new ArrayList<>(mWarehouses.size());
                                    for (CommonIdNameBean commonIdNameBean : mWarehouses) {
                                        mWarehousesString.add(commonIdNameBean.getName());
                                    }
                                    startActivityForResult(SingleChoiceFragment.buildIntent(context, mWarehousesString), REQ_CODE_WAREHOUSES);
                                } else if ("postFollowup".equals(link)) {
                                    showFollow();
                                }
                            });
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }

                    };

                    // i counts rows from 1 and hides the bottom divider on the last one; with
                    // three configs the third row has i = 3, which is at least 3, so its line is
                    // hidden.
                    for (DashBoardConfig config : roleConfigs) {
                        i++;
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_home_menu, null);
                        view.setTag(config);
                        TextView textView = view.findViewById(R.id.item);
                        ImageView imageView = view.findViewById(R.id.image);
                        View line = view.findViewById(R.id.buttom_line);
                        // Compared against the live config list size, which is the same list being
                        // iterated.
                        if (i >= sassUser.getMenuConfigs().size()) {
                            line.setVisibility(View.GONE);
                        }
                        // Rows whose type has no mapped icon keep the layout's image.
                        if (_menuImages.get(config.getType()) != null) {
                            imageView.setImageResource(_menuImages.get(config.getType()));
                        }

                        textView.setText(config.getName());
                        linearLayout.addView(view, layoutParams);
                        view.setOnClickListener(onClickListener);
                    }
                }
            }
        }
    }

    private List<String> mWarehousesString;

    private ArrayList<CommonIdNameBean> mWarehouses;

    /**
     * Needs the followup-create permission; without it nothing opens. The option order fixes the
     * indices that selectFollow reads.
     */
    private void showFollow() {
        if (ValidateUtil.getInstance(getContext()).isHasPermission("patientFollowup.create")) {
            List<String> strings = Lists.newArrayList("创建随访记录", "创建随访计划");
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), strings), REQUEST_CODE_FOLLOW);
        }
    }

    /**
     * A missing "index" extra defaults to 0, the follow-up record; 1 opens the follow-up plan, and
     * any other value opens nothing.
     */
    private void selectFollow(Intent i) {
        int index = i.getIntExtra("index", 0);
        if (index == 0) {
            startActivity(FollowNoteBuildFragment.buildIntent(getContext(), null));
        } else if (index == 1) {
            startActivity(FollowPlansBuildFragment.buildIntent(getContext(), null));
        }
    }

    /**
     * 加入标题
     */
    private void initTop() {
        // Sets the header title and its icon. An account list holding only one "saas" account of
        // user type 0 gets a fixed label, a non-clickable header and no icon or arrow. Every other
        // case shows the tenant name, except "saas" accounts with a non-zero user type, which show
        // the current office's abbreviation, or its name if the abbreviation is empty, or nothing
        // if there is no office.
        Session session = Session.getInstance(context);
        SassUser sassUser = session.getSassUser();

        List<SassUser> sassUsers = session.getSassUsers();
        // sassUsers must be non-null here. A non-empty list with more than one account always
        // takes the else branch.
        if (sassUsers.size() == 1 && "saas".equals(sassUsers.get(0).getType()) && sassUsers.get(0).getUserType() == 0) {
            _header_click_wrap.setClickable(false);
            _currentOffice.setText("我的工作台");
            _office_icon.setVisibility(View.GONE);
            _upArrow.setVisibility(View.GONE);
        } else {
            // Starts with the tenant name; the "saas" branch throws this away and starts again.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(sassUser.getTenantName());
            if ("saasp".equals(sassUser.getType())) {
                _office_icon.setImageResource(R.drawable.bg_bg_sassp);
            } else if ("saas".equals(sassUser.getType())) {
                stringBuilder = new StringBuilder();
                if (sassUser.getUserType() != 0) {
                    Office office = session.getCurrentOffice();
                    if (office != null) {
                        if (!TextUtils.isEmpty(office.getAbbreviation())) {
                            stringBuilder.append(office.getAbbreviation());
                        } else if (!TextUtils.isEmpty(office.getName())) {
                            stringBuilder.append(office.getName());
                        }
                    }
                } else {
                    stringBuilder.append(sassUser.getTenantName());
                }
                _office_icon.setImageResource(R.drawable.bg_bg_sass);
            } else if ("saasf".equals(sassUser.getType())) {
                _office_icon.setImageResource(R.drawable.bg_bg_sassp);
            }
            _currentOffice.setText(stringBuilder.toString());
            _header_click_wrap.setClickable(true);
            _office_icon.setVisibility(View.VISIBLE);
            _upArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The upgrade strip shows when the crmLeads permission is held or when the session has no
     * accounts.
     */
    boolean showUpdateAccount() {
        Session session = Session.getInstance(getContext());
        boolean hasPermission = ValidateUtil.getInstance(getContext()).isHasPermission("ekyapp.crmLeads", false);
        boolean accountIsNull = ListUtils.isEmpty(session.getSassUsers());
        return hasPermission || accountIsNull;
    }

    /**
     * Rebuilds the header, both function grids, the statistics board and the popup menu from the
     * current session, then decides whether the upgrade strip shows. onData calls it again after a
     * new home config arrives.
     */
    void updateView() {
        initTop();
        StringBuilder stringBuilder = new StringBuilder();
        buildOtherViews(stringBuilder);
        buildViewCensus(stringBuilder);
        buildPopuWindow();


        // This overrides a close tap made in onUpGradeCloseClicked each time updateView runs.
        if (showUpdateAccount()) {
            _updateAccountWrap.setVisibility(View.VISIBLE);
        } else {
            _updateAccountWrap.setVisibility(View.GONE);
        }

    }


    /**
     * 轮播图
     */
    void changeBanner() {
        // Auto-advance stops while the user is touching the pager. Otherwise it moves one page
        // forward and wraps from the last page back to the first; with three pages: 0 to 1, 1 to
        // 2, 2 to 0.
        if (!canScroller) {
            return;
        }
        if (_specialPagerAdapter == null || _specialPagerAdapter.getCount() == 0) {
            return;
        } else {
            // Read live so a manual swipe is taken into account on the next step.
            int currentItem = _special_pager.getCurrentItem();
            int size = _specialPagerAdapter.getCount();
            if (currentItem + 1 < size) {
                _special_pager.setCurrentItem(currentItem + 1);
            } else {
                _special_pager.setCurrentItem(0);
            }
        }
    }

    /**
     * 加入牙护宝
     */
    void updateCardBanner(List<Note> cardBanner) {
        // Only the first card banner image is shown. onCardBannerClicked also uses only the first
        // entry.
        if (ListUtils.isEmpty(cardBanner)) {
            _cardBanner.setVisibility(View.GONE);
        } else {
            _cardBanner.setVisibility(View.VISIBLE);
            Glide.with(this).load(cardBanner.get(0).getImage()).into(_cardBanner);
        }

    }

    /**
     * 焦点新闻
     */
    void updateSpecial() {

        // The wrapper's visibility follows the list, but getBanner and onData call this only with
        // a non-empty list.
        if (!_data.specials.isEmpty()) {
            _special_wrap.setVisibility(View.VISIBLE);
        } else {
            _special_wrap.setVisibility(View.GONE);
        }

        // Keeps up to three pages on each side alive, so short lists are not re-inflated while
        // paging.
        _special_pager.setOffscreenPageLimit(3);
        _special_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (_special_wrap != null) {
                    _special_wrap.invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Each Note logs its view event at most once, tracked by hasUploadEvent on that
                // Note object.
                Note note = _data.specials.get(position);
                if (!note.hasUploadEvent) {
                    note.hasUploadEvent = true;
                    new EventBuilder("BannerView").put("banner_id", String.valueOf(note.getId()))
                            .put("banner_name", "首页banner")
                            .put("banner_type", "首页")
                            .postEvent();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is SCROLL_STATE_IDLE; any drag or settle turns auto-advance off until
                // the pager rests again.
                if (state == 0) {
                    //停止滑动
                    canScroller = true;
                } else {
                    canScroller = false;
                }

            }
        });
        // Touches anywhere on the wrapper are forwarded to the pager, so swiping the wrapper area
        // also changes pages.
        _special_wrap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return _special_pager.dispatchTouchEvent(event);
            }
        });
        // A new adapter is made on each call, so the pager reads the current _data.specials, and
        // the indicator is attached again to match.
        _specialPagerAdapter = new MyPagerAdapter();
        _special_pager.setAdapter(_specialPagerAdapter);
        _specialPagerAdapter.notifyDataSetChanged();
        _indicatorView.setViewPager(_special_pager);
    }

    /**
     * 工作台(_census)
     */
    void buildViewCensus(StringBuilder builder) {
        // Rebuilds the statistics board in rows of four with at most two rows. Six configs give
        // rows of items 0 to 3 and 4 to 5, with two invisible filler cells. Eleven configs show
        // only the first eight. No configs give a single row of four invisible fillers.
        _censusWrap.removeAllViews();
        _dashBoardConfigs.clear();

        Session session = Session.getInstance(getContext());
        SassUser sassUser = session.getSassUser();
        // Works on the configs after Tools.filterMySign, so only the filtered list decides the row
        // count.
        List<DashBoardConfig> roleConfigs = Tools.filterMySign(getContext(), sassUser.getWorksConfigs());
        List<DashBoardConfig> _fourRoleConfigs;

        // The three branches differ only in how the list is sliced; subList returns views, so the
        // row builders read the filtered list directly.
        if (roleConfigs.size() <= 4) {//只有一行
            _fourRoleConfigs = roleConfigs;
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            _censusWrap.addView(addBoardLine(_fourRoleConfigs), layoutParams1);
        } else if (roleConfigs.size() > 4 && roleConfigs.size() <= 8) {//2行
            _fourRoleConfigs = roleConfigs.subList(0, 4);

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            _censusWrap.addView(addBoardLine(_fourRoleConfigs), layoutParams1);

            _fourRoleConfigs = roleConfigs.subList(4, roleConfigs.size());
            layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            _censusWrap.addView(addBoardLine(_fourRoleConfigs), layoutParams1);
        } else {//超过8个时只显示前2行
            _fourRoleConfigs = roleConfigs.subList(0, 4);

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            _censusWrap.addView(addBoardLine(_fourRoleConfigs), layoutParams1);

            _fourRoleConfigs = roleConfigs.subList(4, 8);

            layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            _censusWrap.addView(addBoardLine(_fourRoleConfigs), layoutParams1);
        }
    }

    /**
     * Builds one row of exactly four equal-weight cells, filling missing positions with invisible
     * fillers. Backgrounds depend on position: with three items, cell 0 gets the left-rounded
     * shape, cell 1 plain gray, and cell 2 the right-rounded shape and the last-cell flag. A
     * single item gets the fully rounded shape.
     */
    LinearLayout addBoardLine(List<DashBoardConfig> _fourRoleConfigs) {
        LinearLayout llBoard = new LinearLayout(getContext());

        for (int j = 0; j < 4; j++) {
            if (j < _fourRoleConfigs.size()) {

                final DashBoardConfig config = _fourRoleConfigs.get(j);
                int background = R.color.main_backgrond_gray;
                boolean isLast = false;
                // The last-cell flag is passed as addSubView's final parameter, where it hides the
                // right divider.
                if (_fourRoleConfigs.size() > 1) {
                    if (j == 0) {
                        background = R.drawable.bg_gray_left_r2;
                    } else if (j == _fourRoleConfigs.size() - 1 || j == 3) {
                        background = R.drawable.bg_gray_right_r2;
                        isLast = true;
                    }
                } else {
                    background = R.drawable.bg_gray_main_2;
                    isLast = true;
                }
                TextView done2View = addSubView(llBoard, null, config.getType()
                        , config.getAbbrName(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!config.isEnabled) {
                                    Toast.makeText(getContext(), "暂无权限!", Toast.LENGTH_SHORT).show();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    return;
                                }
                                NavigationUtil.handle(getContext(), config.getSchema());
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        }
                        , config.style, background, isLast);
                // Registers the count view under its type for later value updates; a repeated type
                // overwrites the earlier cell's entry.
                _dashBoardConfigs.put(config.getType(), done2View);
            } else {

                // Fillers take the same weight as real cells, so a short row keeps its columns
                // aligned with a full row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                View view = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_home_census, null);
                view.findViewById(R.id.content).setVisibility(View.INVISIBLE);
                llBoard.addView(view, layoutParams);
            }
        }

        return llBoard;
    }

    /**
     * Inflates one statistics cell. Its count starts as "0" in both text and tag, and the style is
     * stored under the R.id.value tag key. Styled cells (style not 0) get weight 1.5 and start
     * masked according to _data.isOpen; tapping their label flips that shared flag but redraws
     * only this cell, and other styled cells pick it up when their next values arrive.
     */
    TextView addSubView(LinearLayout parent, CallBack countCallBack,
                        String type, String title, View.OnClickListener clickListener, int style, int background, boolean first) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_home_census, null);
        // These three cell types are posted on EventBus together with their views, so a subscriber
        // can point at them.
        if (TextUtils.equals(type, "pendingMedicalRecord")
                || TextUtils.equals(type, "pendingCharge")
                || TextUtils.equals(type, "charged")) {
            EventBus.getDefault().post(new HomeGuideEvent(type, view));
        }
        TextView labelTextView = (TextView) view.findViewById(R.id.label);
        labelTextView.setText(title);

        // The plain tag holds the raw value that updateTextStyle formats when unmasking, and the
        // R.id.value tag holds the style that onData checks.
        final TextView countTextView = (TextView) view.findViewById(R.id.value);
        countTextView.setTag("0");
        countTextView.setText("0");
        countTextView.setTag(R.id.value, style);
        View right_line = view.findViewById(R.id.text_bg);
        right_line.setBackgroundResource(background);

        // The final flag hides this cell's right divider.
        if (first) {
            view.findViewById(R.id.right_line).setVisibility(View.GONE);
        }

        if (countCallBack != null) {
            countCallBack.call(countTextView);
        }

        view.setOnClickListener(clickListener);
        // A styled cell is wider, 1.5 against 1, so four cells in a row do not split evenly once a
        // styled cell is present.
        if (style != 0) {
            params.weight = 1.5F;
            updateTextStyle(_data.isOpen, labelTextView, countTextView);
            final TextView finalCountTextView1 = countTextView;
            labelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _data.isOpen = !_data.isOpen;
                    updateTextStyle(_data.isOpen, labelTextView, finalCountTextView1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            params.weight = 1;
        }
        parent.addView(view, params);
        return countTextView;

    }

    /**
     * 点击隐藏
     *
     * @param open
     * @param textView
     * @param inputTv
     */
    public void updateTextStyle(boolean open, @Nullable TextView textView, TextView inputTv) {
        // Masks or unmasks a value. When open is true the text becomes six asterisks and the
        // label's end icon a closed eye. Otherwise the raw tag is shown, formatted as money unless
        // it is "?", with an open-eye icon. A null label updates only the value text, which is how
        // onData re-masks cells.
        Drawable[] drawables = null;
        if (textView != null) {
            drawables = textView.getCompoundDrawables();
        }
        // The mask is text-only; the real value stays in the tag, so unmasking needs no new fetch.
        if (open) {
            inputTv.setText("******");
            if (textView != null) {
                drawables[2] = getContext().getResources().getDrawable(R.drawable.ic_close_eye);

            }
        } else {
            // The tag must be a String that parses as a float unless it is "?"; for example
            // "1234.5" goes through FormatUtils.formatMoney. Any other text throws
            // NumberFormatException.
            CharSequence tag = (String) inputTv.getTag();
            if (!TextUtils.equals("?", tag)) {
                tag = FormatUtils.formatMoney(Float.parseFloat(tag.toString()), 10, 23, 12);
            }
            inputTv.setText(tag);
            if (textView != null) {
                drawables[2] = getContext().getResources().getDrawable(R.drawable.ic_open_eye);
            }
        }
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0],
                    drawables[1], drawables[2], drawables[3]);
        }
    }

    /**
     * Maps the single config in the map to a grid module; the first matching type wins, and
     * unknown types give null, so buildModules skips them. Types up to operationReport and
     * doctorPatientCom need isEnabled, while types from lcOpenPlatform on need only to be present
     * and copy the schema. Consult modules also join _interrogationModule, and network appointment
     * and reminder modules are registered for red dots.
     */
    FunctionModule getFunctionModule(HashMap<String, DashBoardConfig> configHashMap) {

        // buildModules puts exactly one config in the map per call, so at most one of these checks
        // can match.
        if (configHashMap.get("mallHome") != null && configHashMap.get("mallHome").isEnabled) {
            return new FunctionModule(FunctionModule.FUCTION_MALL_HOME, ConfigUtils.dashDoardImages.get("mallHome"), configHashMap.get("mallHome").getAbbrName());
        }
        if (configHashMap.get("schedule") != null && configHashMap.get("schedule").isEnabled) {
            return new FunctionModule(FunctionModule.FUCTION_APPT, ConfigUtils.dashDoardImages.get("schedule"), configHashMap.get("schedule").getAbbrName());
        }
        if (configHashMap.get("patient") != null && configHashMap.get("patient").isEnabled) {
            return new FunctionModule(FunctionModule.FUCTION_PATIENT, ConfigUtils.dashDoardImages.get("patient"), configHashMap.get("patient").getAbbrName());
        }
        if (configHashMap.get("provider") != null && configHashMap.get("provider").isEnabled) {
            return new FunctionModule(FunctionModule.FUCTION_STAFF, ConfigUtils.dashDoardImages.get("provider"), configHashMap.get("provider").getAbbrName());
        }
        if (configHashMap.get("followup") != null && configHashMap.get("followup").isEnabled) {
            return new FunctionModule(FunctionModule.FUCTION_FOLLOWUP, ConfigUtils.dashDoardImages.get("followup"), configHashMap.get("followup").getAbbrName());
        }
        if (configHashMap.get("report") != null && configHashMap.get("report").isEnabled) {
            return new FunctionModule(FunctionModule.FUCIION_REPORT, ConfigUtils.dashDoardImages.get("report"), configHashMap.get("report").getAbbrName());
        }
        if (configHashMap.get("inventory") != null && configHashMap.get("inventory").isEnabled) {
            return new FunctionModule(FunctionModule.FUCTION_STOCK, ConfigUtils.dashDoardImages.get("inventory"), configHashMap.get("inventory").getAbbrName());
        }
        if (configHashMap.get("purchase") != null && configHashMap.get("purchase").isEnabled) {
            return new FunctionModule(FunctionModule.FUCTION_PURCHASE, ConfigUtils.dashDoardImages.get("purchase"), configHashMap.get("purchase").getAbbrName());
        }
        if (configHashMap.get("signIn") != null && configHashMap.get("signIn").isEnabled) {
            return new FunctionModule(FunctionModule.FUCIION_SIGNIN, ConfigUtils.dashDoardImages.get("signIn"), configHashMap.get("signIn").getAbbrName());
        }

        if (configHashMap.get("product") != null && configHashMap.get("product").isEnabled) {
            return new FunctionModule(FunctionModule.FUCTION_PRODUCT, ConfigUtils.dashDoardImages.get("product"), configHashMap.get("product").getAbbrName());
        }
        // Registered so updateUnReads can put the IM unread count on this cell.
        if (configHashMap.get("patientInquiry") != null && configHashMap.get("patientInquiry").isEnabled) {
            FunctionModule model = new FunctionModule(FunctionModule.FUCTION_INTERROGATION, ConfigUtils.dashDoardImages.get("patientInquiry"), configHashMap.get("patientInquiry").getAbbrName());
            _interrogationModule.add(model);
            return model;
        }

        // Registered for red-dot updates from message counts and cache changes.
        if (configHashMap.get("networkAppointment") != null && configHashMap.get("networkAppointment").isEnabled) {
            FunctionModule model = new FunctionModule(FunctionModule.FUCTION_WX_APPT, ConfigUtils.dashDoardImages.get("networkAppointment"),
                    configHashMap.get("networkAppointment").getAbbrName());
            redDotModuleMap.put(FunctionModule.FUCTION_WX_APPT, model);
            return model;
        }
        if (configHashMap.get("workflow") != null && configHashMap.get("workflow").isEnabled) {
            return new FunctionModule(FunctionModule.FUCTION_APPROVAL, ConfigUtils.dashDoardImages.get("workflow"), configHashMap.get("workflow").getAbbrName());
        }
        if (configHashMap.get("reminder") != null && configHashMap.get("reminder").isEnabled) {
            FunctionModule model = new FunctionModule(FunctionModule.FUCTION_REMIND, ConfigUtils.dashDoardImages.get("reminder"), configHashMap.get("reminder").getAbbrName());
            redDotModuleMap.put(FunctionModule.FUCTION_REMIND, model);
            return model;
        }
        if (configHashMap.get("operationReport") != null && configHashMap.get("operationReport").isEnabled) {
            return new FunctionModule(FunctionModule.FUCIION_REPORT_INCOME, ConfigUtils.dashDoardImages.get("operationReport"),
                    configHashMap.get("operationReport").getAbbrName());
        }
        if (configHashMap.get("doctorPatientCom") != null && configHashMap.get("doctorPatientCom").isEnabled) {
            FunctionModule functionModule = new FunctionModule(FunctionModule.FUCIION_INTRODUCE_VIDEO, ConfigUtils.dashDoardImages.get("doctorPatientCom"), configHashMap.get("doctorPatientCom").getAbbrName());
            return functionModule;
        }
        // From here on isEnabled is not checked, and each branch copies the config's schema for
        // the click handler to parse.
        if (configHashMap.get("lcOpenPlatform") != null) {
            FunctionModule functionModule = new FunctionModule(FunctionModule.FUCIION_PLATFORM, ConfigUtils.dashDoardImages.get("lcOpenPlatform"), configHashMap.get("lcOpenPlatform").getAbbrName());
            functionModule.schema = configHashMap.get("lcOpenPlatform").schema;
            return functionModule;
        }
        if (configHashMap.get("requisition") != null) {
            FunctionModule functionModule = new FunctionModule(FunctionModule.FUCIION_APPLY, ConfigUtils.dashDoardImages.get("requisition"), configHashMap.get("requisition").getAbbrName());
            functionModule.schema = configHashMap.get("requisition").schema;
            return functionModule;
        }
        if (configHashMap.get("revisitMgr") != null) {
            FunctionModule functionModule = new FunctionModule(FunctionModule.FUCIION_RESULT_VISIT, ConfigUtils.dashDoardImages.get("revisitMgr"), configHashMap.get("revisitMgr").getAbbrName());
            functionModule.schema = configHashMap.get("revisitMgr").schema;
            return functionModule;
        }

        if (configHashMap.get("onlineInquiry") != null) {
            FunctionModule functionModule = new FunctionModule(FunctionModule.FUCIION_DIAGNOSE_ONLINE, ConfigUtils.dashDoardImages.get("onlineInquiry"), configHashMap.get("onlineInquiry").getAbbrName());
            functionModule.schema = configHashMap.get("onlineInquiry").schema;
            return functionModule;
        }

        // The e-signature cell needs a current office with a non-zero id, a preset with e-sign
        // enabled and a certificate already on the device; missing any of these, the type falls
        // through and yields null.
        Session session = Session.getInstance(getContext());
        if (session.getCurrentOffice() != null && session.getCurrentOffice().id != 0) {
            Preset preset = PresetDataManage.getInstance(getContext()).getPreset(session.getCurrentOffice().id);
            if (configHashMap.get("myESign") != null && preset.isEsignEnabled()) {
                if (BJCASDK.getInstance().existsCert(getContext())) {
                    FunctionModule functionModule = new FunctionModule(FunctionModule.FUCIION_MY_ESIGN, ConfigUtils.dashDoardImages.get("myESign"), configHashMap.get("myESign").getAbbrName());
                    functionModule.schema = configHashMap.get("myESign").schema;
                    return functionModule;
                }
            }
        }
        if (configHashMap.get("smartCard") != null) {
            FunctionModule functionModule = new FunctionModule(FunctionModule.FUCIION_SMART_CARD, ConfigUtils.dashDoardImages.get("smartCard"), configHashMap.get("smartCard").getAbbrName());
            functionModule.schema = configHashMap.get("smartCard").schema;
            return functionModule;
        }
        if (configHashMap.get("bossBillboard") != null) {
            FunctionModule functionModule = new FunctionModule(FunctionModule.FUCIION_BOSS_BILL_BOARD, ConfigUtils.dashDoardImages.get("bossBillboard"), configHashMap.get("bossBillboard").getAbbrName());
            functionModule.schema = configHashMap.get("bossBillboard").schema;
            return functionModule;
        }
        if (configHashMap.get("dentalLab") != null) {
            FunctionModule functionModule = new FunctionModule(FunctionModule.FUCIION_DENTALLAB, ConfigUtils.dashDoardImages.get("dentalLab"), configHashMap.get("dentalLab").getAbbrName());
            functionModule.schema = configHashMap.get("dentalLab").schema;
            return functionModule;
        }
        if (configHashMap.get("intelligentCabinet") != null) {
            FunctionModule functionModule = new FunctionModule(FunctionModule.FUNCTION_CABINET, ConfigUtils.dashDoardImages.get("intelligentCabinet"), configHashMap.get("intelligentCabinet").getAbbrName());
            functionModule.schema = configHashMap.get("intelligentCabinet").schema;
            return functionModule;
        }
        // Reached for unknown types, and for the e-signature type when its conditions fail.
        return null;
    }


    /**
     * Feeds configs to getFunctionModule one at a time and appends each config's name and a comma
     * to the builder, whether or not it becomes a module. Configs named A and B, where only A
     * maps, leave "A,B," in the builder and return one module.
     */
    List<FunctionModule> buildModules(StringBuilder builder, List<DashBoardConfig> dashBoardConfigs) {
        List<FunctionModule> result = new ArrayList<>();
        //内部作为尝试的对象
        HashMap<String, DashBoardConfig> configHashMap = new HashMap<>();

        // The map is cleared after each config, so each getFunctionModule call sees only the
        // current one.
        for (DashBoardConfig config : dashBoardConfigs) {
            builder.append(config.getName());
            builder.append(",");
            configHashMap.put(config.getType(), config);
            FunctionModule model = getFunctionModule(configHashMap);
            if (model != null) {
                result.add(model);
            }
            configHashMap.clear();
        }
        return result;
    }

    /**
     * 功能导航
     */
    void buildOtherViews(StringBuilder builder) {

        // Fills both function grids from the current SassUser and then refreshes the badges. The
        // other-functions grid hides its section when no config maps to a module; the
        // frequently-used grid always gets an adapter, possibly empty.
        SassUser sassUser = Session.getInstance(getContext()).getSassUser();
        List<FunctionModule> functionModules = buildModules(builder, sassUser.getOtherDashBoardConfigs());

        // With no modules, the old adapter is left in place but the section is hidden.
        if (ListUtils.isEmpty(functionModules)) {
            _function_more.setVisibility(View.GONE);
        } else {
            _function_more.setVisibility(View.VISIBLE);
            FunctionAdapter adapter = new FunctionAdapter(functionModules);
            _function_grid.setAdapter(adapter);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) _function_grid.getLayoutParams();
            // Negative side margins widen the grid past its parent. On a 1080px screen at density
            // 3, 39dp is 117px, so width = (1080 - 936) / 6 = 24px, and with 5dp = 15px each
            // margin becomes -(24 - 15) = -9px.
            int width = (DimenUtils.getScreenWidth(getContext()) - DimenUtils.dip2px(getContext(), 39) * 8) / 6;
            layoutParams.leftMargin = -(width - DimenUtils.dip2px(getContext(), 5));
            layoutParams.rightMargin = -(width - DimenUtils.dip2px(getContext(), 5));
            _function_grid.setOnItemClickListener(new DashBordListener("其他功能"));

            // The same margins go on the frequently-used grid, but only on this branch, so with no
            // other-function modules it keeps its layout margins.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) _labels.getLayoutParams();
            int w = (DimenUtils.getScreenWidth(getContext()) - DimenUtils.dip2px(getContext(), 39) * 8) / 6;
            lp.leftMargin = -(w - DimenUtils.dip2px(getContext(), 5));
            lp.rightMargin = -(w - DimenUtils.dip2px(getContext(), 5));
        }
        // Uses the filtered dashboard configs, and the builder keeps collecting names after the
        // other-functions configs.
        functionModules = buildModules(builder, Tools.filterMySign(getContext(), sassUser.getDashBoardConfigs()));
        _labels.setAdapter(new FunctionAdapter(functionModules));

        _labels.setOnItemClickListener(new DashBordListener("我常用的"));

        updateUnReads();
    }

    /**
     * Single receiver for every fetcher in Data. It stops the refresh spinner and then branches on
     * fetcher class, and within HomeSpecialFetcher, AccountFetcher, MessagesFetcher and
     * ConfigFetcher on the what code.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        _myPtrFrameLayout.refreshComplete();
        // All four HomeSpecialFetcher instances land here. what 0 carries banner notes, 1
        // dashboard values, 3 the announcement and 4 the card-banner list.
        if (fetcher instanceof HomeSpecialFetcher) {
            if (dataWrapper.data == null) {
                return;
            }
            if (dataWrapper.data != null) {
                if (dataWrapper.what == 0) {
                    _data.specials = (List<Note>) dataWrapper.data;
                    if (!_data.specials.isEmpty()) {
                        updateSpecial();
                    }
                } else if (dataWrapper.what == 1) {
                    // Each value updates the cell registered for its type; types without a cell
                    // are ignored. The raw value goes into both text and tag, and styled cells are
                    // then masked again if _data.isOpen is true.
                    ResponseData<List<Value>> data = (ResponseData<List<Value>>) dataWrapper.data;
                    if (data.getData() == null) {
                        return;
                    }
                    List<Value> values = data.getData();
                    for (Value value : values) {
                        TextView textView = _dashBoardConfigs.get(value.getType());
                        if (textView != null) {
                            textView.setTag(value.getValue());
                            textView.setText(value.getValue());
                            // Reads the style that addSubView stored; a cell not built by
                            // addSubView would fail this unboxing.
                            int status = (int) textView.getTag(R.id.value);
                            if (status != 0) {
                                updateTextStyle(_data.isOpen, null, textView);
                            }
                        }
                    }
                } else if (dataWrapper.what == 3) {
                    // A prompt with a new id replaces the stored one with isShow set to true, so
                    // it shows even if the last one was dismissed. For the same id only title,
                    // enable and content change, and the local dismissal stays.
                    ResponseData<Propmt> data = (ResponseData<Propmt>) dataWrapper.data;
                    if (data.getData() != null) {
                        Propmt updatePropmt = data.getData();
                        updatePropmt.isShow = true;
                        Session session = Session.getInstance(getContext());
                        Propmt oldPropmt = session.getPropmt();
                        if (!TextUtils.equals(updatePropmt.id, oldPropmt.id)) {
                            session.setPropmt(updatePropmt);
                            updatePrompt();
                        } else {
                            oldPropmt.title = updatePropmt.title;
                            oldPropmt.enable = updatePropmt.enable;
                            oldPropmt.content = updatePropmt.content;
                            session.setPropmt(oldPropmt);
                            updatePrompt();
                        }
                    }
                } else if (dataWrapper.what == 4) {
                    // Replaces the card-banner list that onCardBannerClicked later reads.
                    _data.cardBanner = (List<Note>) dataWrapper.data;
                    updateCardBanner(_data.cardBanner);
                    Log.e("_data.cardBanner", _data.cardBanner.toString() + " dataWrapper.data==" + dataWrapper.data);
                }
            }
        } else if (fetcher instanceof PatientFetcher) {
            if (dataWrapper.data == null) {
                return;
            }
            ResponseData<Patient> data = (ResponseData<Patient>) dataWrapper.data;
        } else if (fetcher instanceof StudyFetchFocusPicFetcher) {
            if (dataWrapper.data == null) {
                return;
            }
            // An empty reply keeps the earlier notes instead of clearing them.
            List<Note> notes = (List<Note>) dataWrapper.data;
            if (!notes.isEmpty()) {
                _data.notes = notes;
            }
        } else if (fetcher instanceof AccountFetcher) {
            // Reply to the binding check started in errorAccount. If the first returned user is in
            // a normal state, it replaces the matching account in the session list. A non-"saas"
            // account, or one of user type 0, with working offices then switches to its first
            // office; a "saas" staff account is marked toggled in the chooser instead. Every other
            // path that gets a LoginInfo ends by opening the reminder screen for errorUser.
            if (dataWrapper.what == 13) {
                if (dataWrapper.data == null) {
                    return;
                }
                ResponseData<LoginInfo> data = (ResponseData<LoginInfo>) dataWrapper.data;
                if (data != null) {
                    LoginInfo loginInfo = data.getData();
                    if (loginInfo != null) {
                        SassInfo sass = loginInfo.getSaas();
                        if (sass != null) {
                            List<SassUser> users = sass.getUsers();
                            if (users != null && !users.isEmpty()) {
                                final SassUser sassUser = users.get(0);
                                // AccountStateUtil.normal decides whether the account is usable;
                                // if not, control drops through to the reminder screen.
                                if (AccountStateUtil.normal(sassUser)) {
                                    List<SassUser> _sassUsers = Session.getInstance(context).getSassUsers();
                                    List<SassUser> newSassUsers = new ArrayList<>(_sassUsers.size());
                                    for (SassUser a : _sassUsers) {
                                        if (!AccountStateUtil.isSameAccount(a, sassUser)) {
                                            newSassUsers.add(a);
                                        } else {
                                            newSassUsers.add(sassUser);
                                        }
                                    }
                                    //update
                                    Session.getInstance(context).setSassUsers(newSassUsers);
                                    //刷新
                                    if (!"saas".equals(sassUser.getType()) || sassUser.getUserType() == 0) {
                                        // Without working offices the code falls through to the
                                        // reminder screen even though the account was updated.
                                        if (sassUser.getProvider().getWorkingOffices() != null && sassUser.getProvider().getWorkingOffices().size() > 0) {
                                            Office nextOffice = sassUser.getProvider().getWorkingOffices().get(0);
                                            officeChanage(nextOffice, sassUser);
                                            return;
                                        }
                                    } else {
                                        //刷新UI
                                        for (SassUser sassUser1 : newSassUsers) {
                                            if (AccountStateUtil.isSameAccount(sassUser1, sassUser)) {
                                                sassUser1.setToggle(true);
                                                break;
                                            }
                                        }
                                        _choosePager.set_sassUsers(newSassUsers);
                                        _choosePager.updateItems();
                                        return;
                                    }
                                }
                            }
                        }
                        //dialog提醒
                        startActivityForResult(StaffRemindFragment.buildIntent(context, errorUser), REQUEST_CODE_REMINDER);
                    }
                }
            }
        } else if (fetcher instanceof MessagesFetcher) {
            // A count above zero turns a dot on, and zero or null turns it off. The what code
            // picks which module's dot changes.
            if (dataWrapper.data == null) {
                return;
            }
            ResponseData<Integer> data = (ResponseData<Integer>) dataWrapper.data;
            boolean hasPre = false;
            if (data.getData() != null && data.getData() > 0) {
                hasPre = true;
            }
            // Both what 7 and what 8 drive the reminder dot; if either arrives with zero it clears
            // the dot.
            if (dataWrapper.what == 7 || dataWrapper.what == 8) {
                updateRedDot(FunctionModule.FUCTION_REMIND, hasPre);
            } else if (dataWrapper.what == 9) {
                updateRedDot(FunctionModule.FUCTION_WX_APPT, hasPre);
            }
        } else if (fetcher instanceof StockConfigFetcher) {
            // Parses the raw response body's "data" cell and stores the list in the session, where
            // loadStockConfigs and the out-order menu item check for it.
            if (dataWrapper.restResponse.responseBody != null) {
                String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "data");
                if (!TextUtils.isEmpty(json)) {
                    List<StockConfig> configs = GSONUtil.buildGson().fromJson(json, new TypeToken<ArrayList<StockConfig>>() {
                    }.getType());
                    Session.getInstance(context).mStockConfigs = configs;
                }
            }
        } else if (fetcher instanceof ConfigFetcher) {
            // what 4 stores the version config in the session. what 3 stores a home config map on
            // the current SassUser, then reloads data and rebuilds the whole view from it.
            if (dataWrapper.data == null) {
                return;
            }
            if (dataWrapper.what == 4) {
                ResponseData<VersionConfig> reponse = (ResponseData<VersionConfig>) dataWrapper.data;
                VersionConfig config = reponse.getData();
                Session.getInstance(context).setV2Config(config);
            } else if (dataWrapper.what == 3) {
                ResponseData<Map<String, List<DashBoardConfig>>> reponse = (ResponseData<Map<String, List<DashBoardConfig>>>) dataWrapper.data;
                SassUser sassUser = Session.getInstance(context).getSassUser();
                sassUser.setHomeConfig(reponse.getData());
                loadData();
                updateView();
            }
        } else if (fetcher instanceof EsignFetcher) {
            // Stores the applicant's phone number for the certificate download. The download entry
            // is shown only when no certificate is on the device and the current office's preset
            // has e-sign enabled.
            if (dataWrapper.data == null) {
                return;
            }
            ResponseData<EsignAccount> reponse = (ResponseData<EsignAccount>) dataWrapper.data;
            if (reponse.getData() == null) {
                return;
            }
            EsignAccount account = reponse.getData();
            if (account.apply == null) {
                return;
            }
            _phoneNumber = account.apply.phoneNumber;
            Session session = Session.getInstance(getContext());
            if (!BJCASDK.getInstance().existsCert(getContext())) {
                if (session.getCurrentOffice() != null && session.getCurrentOffice().id != 0) {
                    PresetDataManage.getInstance(getContext()).getPreset(HomeFragmentV2.this, session.getCurrentOffice().id, preset -> {
                        if (preset.isEsignEnabled()) {
                            _signatureDownloadCompleted.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }

    /**
     * A preset change can change the menu, so the popup rows are rebuilt.
     */
    @Subscribe
    public void onEventMainThread(PresetEvent event) {
        if (event == null) {
            return;
        }
        updatePopuWindow();
    }

    /**
     * Redraws both grids so the online-consult cell reads the session count again and shows or
     * hides its dot. _labels always has an adapter once buildOtherViews has run.
     */
    @Subscribe
    public void onEventMainThread(DiagnoseOnlineEvent event) {
        if (event == null) {
            return;
        }
        if (_function_grid.getAdapter() != null) {
            ((BaseAdapter) _function_grid.getAdapter()).notifyDataSetChanged();
        }
        ((BaseAdapter) _labels.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Closing a web view ends the banner stay-time measurement started by
     * postEntranceStartViewEvent.
     */
    @Subscribe
    public void onEventMainThread(WebViewDestroyEvent event) {
        if (event == null) {
            return;
        }
        postEntranceEndViewEvent();
    }

    /**
     * Offers photo, album or imaging sources with ids 0, 1 and 2; the chosen id comes back under
     * REQUEST_CODE_ACTIONS and decides the branch there. Clearing _imagings first starts each case
     * from an empty image list.
     */
    void onPublishCaseClicked() {
        if (ValidateUtil.isBindPhoneNumber(getContext())) {
            _imagings.clear();

            ArrayList<String> choices = new ArrayList<>();
            choices.add("拍照");
            choices.add("从相册选择");
            choices.add("从影像选择");

            ArrayList<Integer> integers = new ArrayList<>();
            integers.add(0);
            integers.add(1);
            integers.add(2);

            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), choices, integers), REQUEST_CODE_ACTIONS);
        } else {
            startActivity(BindPhoneNumberFragment.buildIntent(getContext()));
        }

    }

    /**
     * Does nothing unless resumed. Office names are listed in session order, so the returned index
     * points into the same list under REQUEST_CODE_PICK_OFFICE.
     */
    void onOfficeClick() {
        if (!isResumed()) {
            return;
        }
        List<Office> offices = Session.getInstance(getContext()).getOffices();
        List<String> strings = new ArrayList<>();
        for (Office office : offices) {
            strings.add(office.getName());
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), strings), REQUEST_CODE_PICK_OFFICE);
    }

    /**
     * Toggles the chooser. The arrow turns to 180 degrees while it is open, and the chooser's
     * dismiss listener sets it back to 0.
     */
    @OnClick(R.id.header)
    void onClinicClicked() {
        //埋点
        onEvent("home_changeclinic_tap");
        if (_choosePager.isShow()) {
            _upArrow.setRotation(0);
            _choosePager.dismiss();
        } else {
            _upArrow.setRotation(180);
            _choosePager.initClinics();
            _choosePager.show();
        }
    }

    /**
     * Needs the host activity to implement FragmentTransaction and the parent fragment to be a
     * FragmentX, or the casts throw.
     */
    @OnClick(R.id.bind_account)
    void onBindClicked() {
        ((FragmentTransaction) getActivity()).transactionToNext((FragmentX) getParentFragment(), new BindAccountFragment());
    }

    /**
     * Creating a company is refused when any of the user's bindings has source "saasf".
     */
    @OnClick(R.id.create)
    void onCreateClicked() {
        boolean canCreate = true;
        Session session = Session.getInstance(getContext());
        // A user with no bindings, or a missing user, can always create.
        if (session.getCore().getUser() != null && session.getCore().getUser().getBindings() != null) {
            for (Binding binding : session.getCore().getUser().getBindings()) {
                if ("saasf".equals(binding.getSource())) {
                    canCreate = false;
                    break;
                }
            }
        }
        if (canCreate) {
            ((FragmentTransaction) getActivity()).transactionToNext((FragmentX) getParentFragment(),
                    new BasicsInfoEnterpriseFragment());
        } else {
            Toast.makeText(getContext(), "已有免费企业账户, 不允许重复开通!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switching goes through SwitchOfficeFragmentV2, and the result is handled under
     * REQUEST_CODE_SWITCH_OFFICE.
     */
    @Override
    public void officeChanage(Office newOffice, SassUser newSassUser) {
        startActivityForResult(SwitchOfficeFragmentV2.buildIntent(getContext(), newSassUser, newOffice), REQUEST_CODE_SWITCH_OFFICE);
    }

    /**
     * Stores the account and asks the server about its binding; the reply comes to onData's
     * AccountFetcher branch.
     */
    @Override
    public void errorAccount(SassUser sassUser) {
        errorUser = sassUser;
        _data.accountFetcher.checkBindingAccount(sassUser.getTenantId(), sassUser.getId());
    }


    /**
     * Opens global search with the "work" scope.
     */
    @OnClick(R.id.bar_search)
    void onSearchClicked() {
        onEvent("home_patient_search");

        Intent intent = OverallSearchFragment.buildPickIntent(context, "work");
        startActivity(intent);
    }


    /**
     * Closes the chooser first, so it and the popup never show together.
     */
    @OnClick(R.id.alerm)
    void onAddClicked(View view) {
        _choosePager.dismiss();
        _popupWindow.showAsDropDown(ic_alerm_button);

    }

    /**
     * The same config screen opens with mode 0 for common functions and 1 for work statistics. Its
     * result under REQ_CODE_CONFIG rebuilds both areas.
     */
    @OnClick({R.id.usually_config, R.id.work_config})
    void onDashBoradConfigClicked(View view) {
        if (view.getId() == R.id.usually_config) {
            new EventBuilder("Editpersonalset").put("", "").postEvent();
        } else {
            new EventBuilder("Editwork").put("", "").postEvent();
        }
        startActivityForResult(DashBoardConfigFragment.buildPickIntent(getContext(), view.getId() == R.id.usually_config ? 0 : 1), REQ_CODE_CONFIG);
    }


    /**
     * Does nothing when there is no card banner. Otherwise it fetches guarantee data behind a
     * progress dialog. On success it opens the "url" query parameter of the first card banner's
     * URL with the returned bridge parameters; a null reply or an error stops silently.
     */
    @OnClick(R.id.card_banner)
    void onCardBannerClicked(View view) {
        if (!_data.cardBanner.isEmpty()) {
            ProfileFetcher profileFetcher = (ProfileFetcher) showProgressDialog(R.string.loading, new ProfileFetcher(getContext()),
                    (Fetcher.View<DataWrapper>) (Fetcher.View) new Fetcher.View<DataWrapper<ResponseData<AntiDiseaseGuarantee>>>() {
                        @Override
                        public void onData(Fetcher<DataWrapper<ResponseData<AntiDiseaseGuarantee>>> fetcher, DataWrapper<ResponseData<AntiDiseaseGuarantee>> dataWrapper) {
                            if (dataWrapper.data == null || dataWrapper.data.getError() != null) {
                                return;
                            }
                            // The card banner's own URL only wraps the page to open, which is
                            // carried in its "url" query parameter.
                            String url = Uri.parse(_data.cardBanner.get(0).getUrl()).getQueryParameter("url");
                            FragmentHelpProfile.startWebViewFragmentWithToken(url, GSONUtil.BeanToString(dataWrapper.data.getData().h5BridgeParam));

                        }
                    });
            profileFetcher.getAntiDiseaseGuarantee();
        }


    }

    /**
     * Request codes for screens started from here; onActivityResult branches on them, so each
     * value must stay unique within this fragment.
     */
    public static final int REQUEST_CODE_ACTIONS = 1;

    public static final int REQUEST_CODE_TAKE_PHOTO = 2;

    public static final int REQUEST_CODE_PICK_IMAGE = 3;

    public static final int REQUEST_CODE_IMAGING = 4;

    public static final int REQUEST_CODE_CAPTURE = 6;

    public static final int REQUEST_CODE_REMINDER = 7;

    public static final int REQUEST_CODE_PICK_OFFICE = 12;

    public static final int REQUEST_CODE_SWITCH_OFFICE = 13;

    public static final int REQ_CODE_WAREHOUSES = 105;

    public static final int REQ_CODE_CONFIG = 106;

    public static final int REQUEST_CODE_FOLLOW = 108;


    /**
     * Path chosen by Tools.takePhoto for the camera image, read back when REQUEST_CODE_TAKE_PHOTO
     * returns.
     */
    private String _imagePath;

    /**
     * Its result branch only reads a "name" extra.
     */
    public static final int REQ_CODE_TEST = 107;

    /**
     * Ignores any result other than RESULT_OK, then branches on the request code. Most branches
     * read extras from data and expect it to be non-null.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed screens leave all state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_TEST) {
                String name = data.getStringExtra("name");
            } else if (requestCode == REQUEST_CODE_ACTIONS) {
                // Runs through scheduleOnResume so the next screen starts from a resumed fragment.
                // Camera and album need both the camera and the storage permission checks to pass;
                // the album allows up to nine images.
                final Integer id = (Integer) data.getSerializableExtra("data");
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (id == 0) {
                            new EventBuilder("ImageImport")
                                    .put("import_way", "拍照")
                                    .postEvent();
                            // If either permission is missing, nothing opens and _imagePath keeps
                            // its old value.
                            if (SystemUtils.requestCamera(getActivity())
                                    && SystemUtils.requestStore(getActivity())) {
                                _imagePath = cn.zenrorel.core.utils.Tools.takePhoto(HomeFragmentV2.this, REQUEST_CODE_TAKE_PHOTO);
                            }
                        } else if (id == 1) {
                            new EventBuilder("ImageImport")
                                    .put("import_way", "从手机相册选择")
                                    .postEvent();
                            if (SystemUtils.requestCamera(getActivity())
                                    && SystemUtils.requestStore(getActivity())) {
                                startActivityForResult(Tools.buildPickImageIntent(getContext(), "",
                                        9), REQUEST_CODE_PICK_IMAGE);

                            }
                        } else if (id == 2) {
                            new EventBuilder("ImageImport")
                                    .put("import_way", "从影像库选择")
                                    .postEvent();
                            startActivityForResult(CustomerListFragment.buildSelectImageIntent(getContext()), REQUEST_CODE_IMAGING);
                        }
                    }
                });
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {

                // The photo is compressed first; an empty result stops here, and nothing is added
                // or opened.
                String compressPath = BitmapUtil.compressImageFile(getContext(), _imagePath);
                if (TextUtils.isEmpty(compressPath)) {
                    return;
                }
                Image image = new Image();
                image.setUrl(compressPath);

                _imagings.add(image);
                FragmentHelpCommunity.startModifyImageFragment(_imagings, 0, false, 0);

            } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // Each picked path is compressed; a path that fails to compress is skipped, and
                // the rest still go to the editor.
                if (data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    for (String path : paths) {
                        String compressPath = BitmapUtil.compressImageFile(getContext(), path);
                        if (TextUtils.isEmpty(compressPath)) {
                            continue;
                        }
                        Image image = new Image();
                        image.setUrl(compressPath);
                        _imagings.add(image);
                    }
                    FragmentHelpCommunity.startModifyImageFragment(_imagings, 0, false, 1);

                }
            } else if (requestCode == REQUEST_CODE_IMAGING) {
                // Imaging items use their full image URL and are marked with isUpload set, unlike
                // the locally compressed photos.
                ArrayList<Imaging> imagings = (ArrayList<Imaging>) data.getSerializableExtra("Imagings");
                if (imagings == null) {
                    return;
                }
                List<Image> images = new ArrayList<>();
                for (Imaging imaging : imagings) {
                    Image image = new Image();
                    image.setUrl(imaging.getFullImageUrl());
                    image.isUpload = true;
                    images.add(image);
                }
                _imagings.addAll(images);
                FragmentHelpCommunity.startModifyImageFragment(_imagings, 0, false, 2);

            } else if (requestCode == REQUEST_CODE_CAPTURE) {
                // Scan results are sorted by content, and the first matching test wins: a result
                // holding both "lcwaybillcode" and "lccode" opens the waybill screen. Each branch
                // tags the Appscan event with its kind before posting it.
                EventBuilder builder = new EventBuilder("Appscan");
                if (data == null || TextUtils.isEmpty(data.getStringExtra("result_string"))) {
                    return;
                }
                // A missing "_type" extra counts as 1, a general scan; any other value opens the
                // waybill screen directly.
                int type = data.getIntExtra("_type", 1);
                if (type == 1) {
                    // Already non-empty here, because of the check above.
                    String result = data.getStringExtra("result_string");
                    if (!TextUtils.isEmpty(result) && result.contains("lcwaybillcode")) {
                        //外部物流单号
                        String planNo = Tools.getUrlQuery(result, "lcwaybillcode");
                        startActivity(PurchaseWaybillFragmentV2.buildPickIntent(getContext(), planNo));
                        builder.put("type", "运单号");
                        builder.postEvent();
                    } else if (!TextUtils.isEmpty(result) && result.contains("lcorderSn")) {
                        //商城订单
                        Uri uri = Uri.parse("http://entrance/lc?" + result);
                        // The raw scan is a bare query string, so a scheme and host are prefixed
                        // to make a URI that getQueryParameter can read; "lcorderSn=123&x=1" gives
                        // tag "123".
                        String tag = uri.getQueryParameter("lcorderSn");
                        String url = "eky://entrance/mall?url=" + Uri.encode(ConstantUrls.getEtradeOrderDetailUrl(getContext(), tag));
                        NavigationUtil.handle(context, url);
                        builder.put("type", "商城订单");
                        builder.postEvent();
                    } else if (!TextUtils.isEmpty(result) && (result.contains("comeandbuy")
                            || result.contains("lccode"))) {
                        //商品详情
                        String url = "eky://entrance/mall?url=" + Uri.encode(ConstantUrls.getEtradePreloadUrl(getContext(), Uri.encode(result)));
                        // The whole scan text is URL-encoded into the preload URL, and that URL is
                        // encoded again as the outer url parameter.
                        NavigationUtil.handle(context, url);
                        builder.put("type", "商品详情");
                        builder.postEvent();
                    } else if (!TextUtils.isEmpty(result) && (result.contains("mall-test.example")
                            || result.contains("mall.example") || result.contains("store.example"))) {
                        // Scans containing one of three store host names open the store page with
                        // the raw text.
                        FragmentHelpProfile.startStoreFragment(context, result, false);
                        builder.put("type", "商品详情");
                        builder.postEvent();
                    } else if (!TextUtils.isEmpty(result) && result.contains("log-on")) {
                        // Scan-to-login codes carry tenantId, logOnKey and expiry as query
                        // parameters, and all three go to the login confirmation screen.
                        Uri uri = Uri.parse(result);
                        String tenantId = uri.getQueryParameter("tenantId");
                        String logOnKey = uri.getQueryParameter("logOnKey");
                        String expiry = uri.getQueryParameter("expiry");
                        startActivity(ScanCodeLoginFragment.buildIntent(context, tenantId, logOnKey, expiry));
                        builder.put("type", "pc登录");
                        builder.postEvent();
                    } else if (result.startsWith("2200")) {
                        // Codes starting with "2200" are first looked up as stock barcodes. A
                        // found item opens its stock detail. Otherwise Utils.code2To1 converts the
                        // code and it opens as a mall product search.
                        final String code = result;
                        StockFetcher fetcher = (StockFetcher) showProgressDialog(R.string.message_wait, new StockFetcher(getContext()), new Fetcher.View<DataWrapper>() {
                            @Override
                            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
                                if (dataWrapper.data == null) {
                                    return;
                                }
                                StockDetail detail = ((ResponseData<StockDetail>) dataWrapper.data).getData();
                                if (detail != null) {
                                    builder.put("type", "商城订单");
                                    builder.postEvent();
                                    Intent intent = StockDetailFragmentV1.buildPickIntent(context, code, detail);
                                    startActivity(intent);
                                } else {
                                    String result1 = Utils.code2To1(code);
                                    String url = "eky://entrance/mall?url=" + Uri.encode(ConstantUrls.getEtradePreloadUrl(getContext(), Uri.encode("lccode " + result1)));
                                    builder.put("type", "商品详情");
                                    builder.postEvent();
                                    NavigationUtil.handle(context, url);
                                }
                            }
                        });
                        fetcher.getStockDetailByBarCode(code);

                    } else if (result.startsWith("{") && result.endsWith("}")) {
                        // JSON scans are signing requests. sysTag is read as a query parameter of
                        // the content. If that fails, the text after "sysTag=" up to the next "&"
                        // is used, so "abc#sysTag=T9&y=2" gives "T9".
                        SignatureTimeFragment.Content content = (SignatureTimeFragment.Content) RestHelper.getInstanceByJSON(result, SignatureTimeFragment.Content.class);
                        String sysTag = Uri.parse(content.content).getQueryParameter("sysTag");
                        if (!TextUtils.isEmpty(content.content) && TextUtils.isEmpty(sysTag)) {
                            String[] s = content.content.split("sysTag=");
                            if (s.length > 1 && !TextUtils.isEmpty(s[1])) {
                                String[] ss = s[1].split("&");
                                sysTag = ss[0];
                            }
                        }
                        final String finalSysTag = sysTag;
                        SignDialogFragment fragment = new SignDialogFragment();
                        // Signing runs only when the dialog is confirmed. Status "0" in the reply
                        // opens the success page; any other status shows the reply message.
                        fragment.setOnDismissListener(new SignDialogFragment.OnDismissListener() {
                            @Override
                            public void onDismiss(SignDialogFragment signDialogFragment, boolean certainOrCancel) {
                                if (certainOrCancel) {
                                    BJCASDK.getInstance().signForSignAuto(getActivity(), BJCAValues.getClientId(getViewContext()),
                                            finalSysTag, new YWXListener() {
                                                @Override
                                                public void callback(String result) {
                                                    SignatureTimeFragment.Response r = (SignatureTimeFragment.Response) RestHelper.getInstanceByJSON(result, SignatureTimeFragment.Response.class);
                                                    if ("0".equals(r.status)) {
                                                        //跳转至成功页面
                                                        FragmentHelpAccount.startFragment("/newAccount/SignatureTimeFragment");
                                                    } else {
                                                        ToastUtil.setToast(getContext(), r.message);
                                                    }
                                                }
                                            });
                                }
                            }
                        });
                        fragment.show(getFragmentManager(), "");
                    } else {
                        // Anything else is opened as a schema intent, logged as "scrm" redemption
                        // or other; any exception while building or starting the intent is caught
                        // and dropped.
                        try {
                            if (result.contains("scrm")) {
                                builder.put("type", "核销商品");
                            } else {
                                builder.put("type", "其它");
                            }
                            builder.postEvent();
                            startActivity(NavigationUtil.buildSchemaIntent(context, result));
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Non-general scans always open the waybill screen, with an empty plan number
                    // when the text lacks "lcwaybillcode".
                    String result = data.getStringExtra("result_string");
                    String planNo = "";
                    if (!TextUtils.isEmpty(result) && result.contains("lcwaybillcode")) {
                        planNo = Uri.parse("http://entrance/lc?" + result).getQueryParameter("lcwaybillcode");
                    }
                    startActivity(PurchaseWaybillFragment.buildPickIntent(getContext(), planNo));
                }
            } else if (requestCode == REQUEST_CODE_REMINDER) {
                // A missing "args_state" counts as 4, which does nothing. State 5 logs out,
                // unregisters IM and either asks the activity to relogin or finishes it. Any other
                // state removes the returned account and posts AccountEvent when removal
                // completes.
                int state = data.getIntExtra("args_state", 4);
                if (5 == state) {
                    Session.getInstance(getActivity()).logOut();
                    ImConversationCenter.getInstance().unRegister();
                    FragmentActivity activity = getActivity();
                    if (activity instanceof RestStateCallback) {
                        ((RestStateCallback) activity).onRelogin();
                    } else {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                } else if (4 != state) {
                    // The account to remove comes back as JSON in "args_sass".
                    String json = data.getStringExtra("args_sass");
                    final SassUser user = (SassUser) RestHelper.getInstanceByJSON(json, SassUser.class);
                    scheduleOnResume(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog("请稍候");
                            AccountRemovePresenter.newInstance(context).removeAccount(user,
                                    new AccountRemovePresenter.AccountRemoveListener() {
                                        @Override
                                        public void remove() {
                                            dismissProgressDialog();
                                            EventBus.getDefault().post(new AccountEvent());
                                        }
                                    });
                        }
                    });
                }
            } else if (requestCode == REQ_CODE_WAREHOUSES) {
                // -1, the default, means nothing was picked; otherwise the index points into
                // mWarehouses from the same tap.
                int position = data.getIntExtra("index", -1);
                if (position != -1) {
                    CommonIdNameBean bean = mWarehouses.get(position);
                    startActivity(OutOrderChooseProductFragment.buildPickIntent(context, bean));
                }
            } else if (requestCode == REQ_CODE_CONFIG) {
                // The board is rebuilt before loadDashBoardData, so the request asks for the new
                // cell types; reversing these would send the old type list.
                buildViewCensus(new StringBuilder());
                loadDashBoardData();
                buildOtherViews(new StringBuilder());
            } else if (requestCode == REQUEST_CODE_SWITCH_OFFICE) {
                // A missing "status" counts as success. On success MainActivity goes to stage flag
                // 102 for personal or "saasf" sessions and to its main stage otherwise.
                final boolean status = data.getBooleanExtra("status", true);
                if (!status) {
                    String sassJson = data.getStringExtra("sass");
                    final SassUser sassUser = (SassUser) RestHelper.getInstanceByJSON(sassJson, SassUser.class);
                    boolean same = AccountStateUtil.isSameAccount(sassUser, Session.getInstance(context).getSassUser());
                    // Login mode "sass", or a failed account that is not the current one, shows
                    // the reminder; failure of the current account instead marks the session
                    // logged off and replaces this screen with the staff error page.
                    if ("sass".equals(Session.getInstance(context).getLoginMode()) || !same) {
                        startActivityForResult(StaffRemindFragment.buildIntent(context, sassUser), REQUEST_CODE_REMINDER);
                    } else {
                        Session.getInstance(context).setLogon(false);
                        scheduleOnResume(new Runnable() {
                            @Override
                            public void run() {
                                ((FragmentTransaction) getActivity()).replaceToNext(StaffErrorFragment.buildFragment(sassUser));
                            }
                        });
                    }
                } else {
                    if (Session.getInstance(context).isPersonal() || TextUtils.equals("saasf", Session.getInstance(context).getSassUser().getType())) {
                        ((MainActivity) getActivity()).mainStageFlags(102);
                    } else {
                        ((MainActivity) getActivity()).mainStage();
                    }
                }

            } else if (requestCode == REQUEST_CODE_FOLLOW) {
                selectFollow(data);
            } else if (requestCode == REQUEST_CODE_PICK_OFFICE) {
                // A missing index defaults to the first office. The index is bounds-checked
                // against the current office list before use, and the create permission is checked
                // before the editor opens.
                int index = data.getIntExtra("index", 0);
                List<Office> offices = Session.getInstance(getContext()).getOffices();
                if (offices != null && offices.size() > index) {
                    Patient patient = new Patient();
                    Office office = offices.get(index);
                    patient.setOfficeId(office.getId());
                    if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.create")) {
                        Log.e("tag", "2439");

                        PresetDataManage.getInstance(getContext()).getPreset(this, offices.get(index).getId(),
                                preset -> FragmentHelpCustomer.startCustomerEditFragment(patient));
                    }
                }
            }
        }
    }


    /**
     * 更新未读消息数量
     */
    private void updateUnReads() {
        // Writes the IM unread count into every consult module, capped at 99, so 150 shows as
        // "99"; zero hides the badge. Both grids are then redrawn.
        if (ImConversationCenter.getInstance() != null && _interrogationModule != null) {
            int count = ImConversationCenter.getInstance().getUnreadCount();
            if (count > 0) {
                if (count > 99) {
                    count = 99;
                }
                for (FunctionModule module : _interrogationModule) {
                    module.other = String.valueOf(count);
                    module.isVisiableOther = true;
                }
            } else {
                for (FunctionModule module : _interrogationModule) {
                    module.isVisiableOther = false;
                }
            }
            if (_function_grid.getAdapter() != null) {
                ((BaseAdapter) _function_grid.getAdapter()).notifyDataSetChanged();
            }
            if (_labels.getAdapter() != null) {
                ((BaseAdapter) _labels.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新红点
     *
     * @param id
     * @param newValue
     */
    private void updateRedDot(int id, boolean newValue) {
        // Ids never registered by getFunctionModule are ignored, so a dot can change only on a
        // cell that exists in a grid.
        if (redDotModuleMap.containsKey(id)) {
            FunctionModule model = redDotModuleMap.get(id);
            model.isVisibbleDot = newValue;
            if (_function_grid.getAdapter() != null) {
                ((BaseAdapter) _function_grid.getAdapter()).notifyDataSetChanged();
            }
            if (_labels.getAdapter() != null) {
                ((BaseAdapter) _labels.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Each IM conversation change refreshes the unread badges.
     */
    @Override
    public void onMessageChange(List<ImConversation> imConversation) {
        updateUnReads();
    }

    /**
     * Only cache change type 2 is handled; the network-appointment dot shows while the cached
     * apply list is non-empty.
     */
    @Override
    public void onDataChange(int type) {
        if (type == 2) {
            updateRedDot(FunctionModule.FUCTION_WX_APPT, !_cache.getApptApply().isEmpty());
        }
    }


    /**
     * Grid adapter over a module list. Each getView inflates a new item instead of reusing the
     * recycled view, and tags it with the module id (read by DashBordListener) and the schema
     * under the R.id.tag key.
     */
    class FunctionAdapter extends BaseAdapter {

        List<FunctionModule> _modules;

        FunctionAdapter(List<FunctionModule> modules) {
            _modules = modules;
        }

        @Override
        public int getCount() {
            return _modules.size();
        }

        /**
         * Returns the position itself; click handling reads the module id from the view tag
         * instead.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflated with the parent but not attached, so the grid's layout params apply.
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_home_function, viewGroup, false);
            View vLine = itemView.findViewById(R.id.line);
            ImageView icon = itemView.findViewById(R.id.icon);
            TextView text = itemView.findViewById(R.id.text);
            TextView otherDot = itemView.findViewById(R.id.other_dot);
            TextView noticeDot = itemView.findViewById(R.id.notice_dot);
            TextView pdFirstDot = itemView.findViewById(R.id.pd_first_dot);

            FunctionModule model = _modules.get(i);
            if (i % 4 == 0) {
                vLine.setVisibility(View.GONE);
            } else {
                vLine.setVisibility(View.GONE);
            }
            icon.setImageResource(model.res);
            text.setText(model.name);
            itemView.setTag(model.id);

            // The animated cell loads its GIF 300ms later through the item view; a loop count of 0
            // makes the GIF repeat without end.
            if (model.id == FunctionModule.FUCIION_BOSS_BILL_BOARD) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GifImageView gif = itemView.findViewById(R.id.gif);
                        gif.setImageResource(R.drawable.boss);
                        ((GifDrawable) gif.getDrawable()).setLoopCount(0);
                    }
                }, 300);

            } else if (model.id == FunctionModule.FUCIION_REPORT_INCOME) {
                // Analytics properties on the view give these two cells a readable event label.
                EventBuilder.setViewProperties(itemView, new HashMap<String, String>() {
                    {
                        put("event_content", "新运营报表");
                    }
                });
            } else if (model.id == FunctionModule.FUCIION_INTRODUCE_VIDEO) {
                EventBuilder.setViewProperties(itemView, new HashMap<String, String>() {
                    {
                        put("event_content", "医患沟通视频");
                    }
                });
                // The dot shows until the video section has been opened once; the click handler
                // records that and redraws both grids.
                if (Settings.getInstance(getContext()).getPDVideoIn()) {
                    pdFirstDot.setVisibility(View.GONE);
                } else {
                    pdFirstDot.setVisibility(View.VISIBLE);
                }
            } else if (model.id == FunctionModule.FUCIION_DIAGNOSE_ONLINE) {
                // The online-consult dot follows a count kept in the session, and
                // DiagnoseOnlineEvent triggers a redraw when it changes.
                int num = Session.getInstance(getViewContext()).getKeyDiagnoseOnlineNumber();
                if (num > 0) {
                    noticeDot.setVisibility(View.VISIBLE);
                } else {
                    noticeDot.setVisibility(View.GONE);
                }
            } else {
                // All other modules show the text badge and the plain dot from their own flags.
                if (model.isVisiableOther) {
                    otherDot.setVisibility(View.VISIBLE);
                    otherDot.setText(model.other);
                } else {
                    otherDot.setVisibility(View.GONE);
                }
                if (model.isVisibbleDot) {
                    noticeDot.setVisibility(View.VISIBLE);
                } else {
                    noticeDot.setVisibility(View.GONE);
                }
            }
            // Schema is stored even when null; click branches check for null before parsing it.
            itemView.setTag(R.id.tag, model.schema);
            return itemView;
        }
    }

    /**
     * Opens the account upgrade page with an empty argument.
     */
    @OnClick(R.id.update_account_up_grade)
    public void onUpGradeClicked() {
        startActivity(UpdateAccountWebFragment.buildViewIntent(getContext(), ""));
    }

    /**
     * Hides the strip until the next updateView decides again.
     */
    @OnClick(R.id.update_account_close)
    public void onUpGradeCloseClicked() {
        _updateAccountWrap.setVisibility(View.GONE);
    }

    /**
     * One listener per grid. _type is the section name sent as "entrance" with the click events,
     * so a click can be traced to the grid it came from.
     */
    class DashBordListener implements AdapterView.OnItemClickListener {

        String _type = "";

        DashBordListener(String type) {
            _type = type;
        }

        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, final View view, int position, long rowId) {
            // The tag is the module id set by FunctionAdapter; a view without an int tag would
            // fail here.
            int type = (int) view.getTag();
            final Intent intent;
            if (type == FunctionModule.FUCTION_APPT) {
                // 预约
                new EventBuilder("Appointments")
                        .put("entrance", _type)
                        .postEvent();
                // Logs the schedule event and opens the agenda view on today.
                Calendar calendar = Calendar.getInstance();

                ApptBoardEventBuilder.appschedule();
                YMD.ymd(calendar);
                FragmentHelpAgenda.startAgendaViewFragment(false, YMD.today(), 1, true);
            } else if (type == FunctionModule.FUCTION_PATIENT) {

                new EventBuilder("Patients")
                        .put("entrance", _type)
                        .postEvent();


                getContext().startActivity(CustomerListFragment.buildPickIntent(getContext()));
            } else if (type == FunctionModule.FUCIION_REPORT) {

                new EventBuilder("Reportingstatistics").put("entrance", _type).postEvent();
                Log.e("tag", "1432");

                // The report opens only after the current office's preset has loaded.
                PresetDataManage.getInstance(getContext()).getPreset(HomeFragmentV2.this, Session.getInstance(getContext()).getCurrentOffice().getId(),
                        preset -> getContext().startActivity(OperationsAnalysisFragment.buildViewIntent(getContext())));
            } else if (type == FunctionModule.FUCIION_SIGNIN) {
                getContext().startActivity(PunchClockFragment.buildPickIntent(getContext()));
            } else if (type == FunctionModule.FUCTION_STOCK) {

                new EventBuilder("Stock").put("entrance", _type).postEvent();

                intent = StockAndOperationRecordFragment.buildPickIntent(getContext());
                getContext().startActivity(intent);
            } else if (type == FunctionModule.FUCTION_FOLLOWUP) {
                new EventBuilder("Followup").put("entrance", _type).postEvent();

                intent = FollowUpListFragmentV2.buildPickIntent(getContext(), null);
                getContext().startActivity(intent);
            } else if (type == FunctionModule.FUCTION_INTERROGATION) {

                new EventBuilder("WeChatconsulting").put("entrance", _type).postEvent();

                intent = ImConversationListFragment.buildPickIntent(getContext());
                getContext().startActivity(intent);

            } else if (type == FunctionModule.FUCTION_REMIND) {
                new EventBuilder("Workreminding").put("entrance", _type).postEvent();

                Cache cache = Cache.getInstance(getContext());

                // Picks which reminder tab opens: unread appointments first (0), then updated ones
                // (1), then pending applies (2), else 0. With no unread and two updated it opens
                // tab 1.
                int reminderType = 0;
                if (cache.getUnReadAppt() > 0) {
                    reminderType = 0;
                } else if (cache.getUpdateAppt() > 0) {
                    reminderType = 1;
                } else if (!cache.getApptApply().isEmpty()) {
                    reminderType = 2;
                }

                intent = ReminderListFragment.buildPickIntent(getContext(), reminderType);

                getContext().startActivity(intent);
            } else if (type == FunctionModule.FUCTION_STAFF) {
                getContext().startActivity(StaffManagerIdentityFragment.buildIntent(getContext()));
            } else if (type == FunctionModule.FUCTION_WX_APPT) {
                new EventBuilder("Networkreservation").put("entrance", _type).postEvent();

                intent = AppointmentApplyListFragment.buildPickIntent(getContext(), 0);
                getContext().startActivity(intent);
            } else if (type == FunctionModule.FUCTION_APPROVAL) {
                new EventBuilder("Examineandapprove").put("entrance", _type).postEvent();

                getContext().startActivity(MineApprovalFragment.buildPickIntent(getContext()));
            } else if (type == FunctionModule.FUCTION_PURCHASE) {
                new EventBuilder("Purchase").put("entrance", _type).postEvent();

                getContext().startActivity(PurchaseListFragment.buildPickIntent(getContext()));
            } else if (type == FunctionModule.FUCTION_PRODUCT) {
                new EventBuilder("Consumables").put("entrance", _type).postEvent();

                getContext().startActivity(ProductCategoryFragment.buildPickIntent(getContext()));
            } else if (type == FunctionModule.FUCTION_MALL_HOME) {
                getContext().startActivity(StudyViewPostFragment.buildViewIntent(getContext(), getShopBundle()));
            } else if (type == FunctionModule.FUCIION_REPORT_INCOME) {
                Log.e("tag", "1496");

                PresetDataManage.getInstance(getContext()).getPreset(HomeFragmentV2.this, Session.getInstance(getContext()).getCurrentOffice().getId(),
                        preset -> FragmentHelpReport.startMainReportFragment());
            } else if (type == FunctionModule.FUCIION_INTRODUCE_VIDEO) {
                // Records that the video section was visited and redraws both grids before opening
                // it, so the first-visit dot is gone on return.
                Settings.getInstance(getContext()).setPDVideoIn();
                if (_function_grid.getAdapter() != null) {
                    ((BaseAdapter) _function_grid.getAdapter()).notifyDataSetChanged();
                }
                if (_labels.getAdapter() != null) {
                    ((BaseAdapter) _labels.getAdapter()).notifyDataSetChanged();
                }
                FragmentHelpVideo.startVideoMainFragment();
            } else if (type == FunctionModule.FUCIION_PLATFORM) {
                // Free accounts are sent to the upgrade page; others open the page given by the
                // schema's "url" parameter, and a missing schema gives a null url.
                if (Session.getInstance(getContext()).isFree()) {
                    startActivity(UpdateAccountWebFragment.buildViewIntent(getContext(), ""));
                } else {
                    FragmentHelpProfile.startPlatformViewFragment(Uri.parse(view.getTag(R.id.tag) != null ?
                            (String) view.getTag(R.id.tag) : "").getQueryParameter("url"));
                }
            } else if (type == FunctionModule.FUCIION_APPLY) {
                FragmentHelpApply.startRequisitionApplyFragment();
            } else if (type == FunctionModule.FUCIION_RESULT_VISIT) {
                FragmentHelpVisit.startReturnVisitListfragment();
            } else if (type == FunctionModule.FUCIION_DIAGNOSE_ONLINE) {
                String url = Uri.parse(view.getTag(R.id.tag) != null ?
                        (String) view.getTag(R.id.tag) : "").getQueryParameter("url");
                startActivity(DiagnoseOnlineFragment.buildViewIntent(getContext(), url));
            } else if (type == FunctionModule.FUCIION_MY_ESIGN) {
                FragmentHelpAccount.startFragment("/newAccount/SignatureWaitFragment");
            } else if (type == 55) {
                NavigationUtil.handle(getContext(), "eky://entrance/nps");
            } else if (type == FunctionModule.FUCIION_SMART_CARD) {
                Session session = Session.getInstance(getContext());

                // Free accounts, or accounts for which isPerssion is true, go to the upgrade page
                // instead of the smart-card page.
                if (session.isFree() || session.isFree() || session.isPerssion()) {
                    startActivity(UpdateAccountWebFragment.buildViewIntent(getContext(), ""));
                } else {
                    FragmentHelpProfile.startSmartCardFragment(Uri.parse(view.getTag(R.id.tag) != null ?
                            (String) view.getTag(R.id.tag) : "").getQueryParameter("url"));
                }
            } else if (type == FunctionModule.FUCIION_BOSS_BILL_BOARD) {
                FragmentHelpProfile.startInvoicingFragment(Uri.parse(view.getTag(R.id.tag) != null ?
                        (String) view.getTag(R.id.tag) : "").getQueryParameter("url"));
            } else if (type == FunctionModule.FUCIION_DENTALLAB) {
                // The dental lab list opens without a query argument.
                if (view.getTag(R.id.tag) != null) {
                    String url = (String) view.getTag(R.id.tag);
                }
                new EventBuilder("Appdprocess").postEvent();
                startActivity(DentalLabListFragment.buildPickIntent(getContext(), null));
            } else if (type == FunctionModule.FUNCTION_CABINET) {
                // The cabinet home is opened through an ARouter route path, not an intent.
                ARouter.getInstance().build("/cabinet/home").navigation();
            }

            // Records the item click for automatic list-view tracking after any branch.
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    }


    /**
     * Builds the mall-home page arguments. Placeholders in the company URL become key=value pairs:
     * "a?{tenantid}&{userid}" with tenant 7 and user 42 gives "a?tenantid=7&userid=42". The user
     * name is URL-encoded and filled only when a user exists, and an empty company URL stays "".
     */
    public Bundle getShopBundle() {
        Session session = Session.getInstance(getContext());
        Config config = session.getConfig();
        User user = session.getCore().getUser();
        String url = "";
        // Missing config, company or URL leaves url empty, so every replace below is a no-op.
        if (config != null && config.company != null && !TextUtils.isEmpty(config.company.url)) {
            url = config.company.url;
        }
        // The current SassUser and office must be non-null, or these replacements throw.
        url = url.replace("{tenantid}", "tenantid=" + String.valueOf(session.getSassUser().getTenantId()));
        url = url.replace("{userid}", "userid=" + String.valueOf(session.getSassUser().getId()));
        if (user != null) {
            url = url.replace("{username}", "username=" + Uri.encode(user.getName()));
        }
        url = url.replace("{officeid}", "officeid=" + String.valueOf(session.getCurrentOffice().getId()));
        Note note = new Note();
        note.setUrl(url);

        // The page reads the URL from the Note JSON under "json"; "fav" and "bar" are set to false
        // and "data" carries user data from NavigationUtil.
        Bundle bundle = new Bundle();
        bundle.putString("json", note.toJsonString());
        bundle.putBoolean("fav", false);
        bundle.putBoolean("bar", false);
        bundle.putString("data", NavigationUtil.getUserData(getContext()));
        return bundle;
    }


    /**
     * Chains the three-step guide: dismissing tip 44 shows tip 43, and dismissing 43 shows tip 45.
     * Any other id ends the chain. A tip already seen is skipped by calling this with its own id.
     */
    @Override
    public void onDialogDismiss(int dialogId) {
        if (dialogId == 44) {
            showTitle();
        } else if (dialogId == 43) {
            showAdd();
        }
    }

    /**
     * Third guide step. Posted to _labels so positions are read after layout. The highlight runs
     * from the search bar's left edge at the add button's top to the add button's right edge plus
     * the search bar's width, and is as tall as the add button.
     */
    public void showAdd() {
        Settings settings = Settings.getInstance(getContext());
        if (settings.getGuideType(45)) {
            _labels.post(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundViewV2.ShowItem> showItems = new ArrayList<>();
                    int[] aLocation = new int[2];
                    _alerm.getLocationOnScreen(aLocation);
                    int[] bLocation = new int[2];
                    _barSearch.getLocationOnScreen(bLocation);
                    // Highlight spans both controls so a single tip can describe search and quick
                    // actions together.
                    RectF rect = new RectF(bLocation[0], aLocation[1],
                            aLocation[0] + _alerm.getWidth() + _barSearch.getWidth(), aLocation[1] + _alerm.getHeight());
                    GrayBackgroundViewV2.ShowItem itemA = new GrayBackgroundViewV2.ShowItem();
                    GrayBackgroundViewV2.TextItem textItem = new GrayBackgroundViewV2.TextItem();
                    textItem.resId = R.drawable.ic_tip_search;
                    textItem.content = "搜索患者, 培训, 文章, 用户";
                    itemA.contents.add(textItem);

                    textItem = new GrayBackgroundViewV2.TextItem();
                    textItem.resId = R.drawable.ic_tip_add;
                    textItem.content = "快捷操作: 扫码、创建预约、\n患者、随访";
                    itemA.contents.add(textItem);
                    itemA.step = "知道了 3/3";

                    itemA.dir = GrayBackgroundViewV2.DIR.DOWN;
                    itemA.rectF = rect;
                    showItems.add(itemA);
                    _floatingAlertDialog.showTips(45, showItems, false);
                }
            });
        } else {
            onDialogDismiss(45);
        }
    }

    /**
     * First guide step, with two highlights, one each for the two config buttons. Both carry the
     * "1/3" label because they are shown together.
     */
    public void showWork() {
        Settings settings = Settings.getInstance(getContext());
        if (settings.getGuideType(44)) {
            _labels.post(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundViewV2.ShowItem> showItems = new ArrayList<>();
                    int[] aLocation = new int[2];
                    _usuallyConfig.getLocationOnScreen(aLocation);
                    RectF rect = new RectF(aLocation[0], aLocation[1],
                            aLocation[0] + _usuallyConfig.getWidth(), aLocation[1] + _usuallyConfig.getHeight());
                    GrayBackgroundViewV2.ShowItem itemA = new GrayBackgroundViewV2.ShowItem();
                    itemA.content = "修改常用功能";
                    itemA.dir = GrayBackgroundViewV2.DIR.LEFT;
                    itemA.rectF = rect;

                    int[] bLocation = new int[2];
                    _workConfig.getLocationOnScreen(bLocation);
                    RectF rectB = new RectF(bLocation[0], bLocation[1],
                            bLocation[0] + _workConfig.getWidth(), bLocation[1] + _workConfig.getHeight());
                    GrayBackgroundViewV2.ShowItem itemB = new GrayBackgroundViewV2.ShowItem();
                    itemB.content = "修改常用工作统计";
                    itemB.dir = GrayBackgroundViewV2.DIR.LEFT;
                    itemB.rectF = rectB;
                    itemB.step = "知道了 1/3";
                    itemA.step = "知道了 1/3";

                    showItems.add(itemA);
                    showItems.add(itemB);
                    _floatingAlertDialog.showTips(44, showItems, true);
                }
            });
        } else {
            onDialogDismiss(44);
        }
    }

    /**
     * Second guide step; it highlights the header's clickable area so the office and account
     * chooser can be pointed out.
     */
    public void showTitle() {
        Settings settings = Settings.getInstance(getContext());
        if (settings.getGuideType(43)) {
            _labels.post(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundViewV2.ShowItem> showItems = new ArrayList<>();
                    int[] aLocation = new int[2];
                    _header_click_wrap.getLocationOnScreen(aLocation);
                    RectF rect = new RectF(aLocation[0], aLocation[1],
                            aLocation[0] + _header_click_wrap.getWidth(), aLocation[1] + _header_click_wrap.getHeight());
                    GrayBackgroundViewV2.ShowItem itemA = new GrayBackgroundViewV2.ShowItem();
                    itemA.content = "切换诊所、或其他公司账户";
                    itemA.dir = GrayBackgroundViewV2.DIR.DOWN;
                    itemA.rectF = rect;
                    itemA.isLeft = true;
                    itemA.step = "知道了 2/3";
                    showItems.add(itemA);

                    _floatingAlertDialog.showTips(43, showItems, true);
                }
            });
        } else {
            onDialogDismiss(43);
        }
    }

    /**
     * Stores the banner id and starts the BannerStay timer; the end event, sent on
     * WebViewDestroyEvent, carries this id.
     */
    final void postEntranceStartViewEvent(long bannerId) {
        this.mBannerId = bannerId;
        new EventBuilder("BannerStay").postStartEvent();
    }

    /**
     * Sends the end of the stay measurement with the stored banner id and the home banner type.
     */
    private void postEntranceEndViewEvent() {
        new EventBuilder("BannerStay")
                .put("banner_id", mBannerId)
                .put("banner_type", "首页").postEndEvent();
    }

    @Override
    public void loadingChange(int clazzId) {

    }

    @Override
    public void loadingFail() {

    }

    /**
     * Created in onViewCreated before the first loadBanner call; any banner load before that would
     * throw NullPointerException.
     */
    CommunityHomePresenter mCommunityHomePresenter;


    @Override
    public void onActionBarLeftClick() {
    }
}
