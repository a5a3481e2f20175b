/*
 * Runs a home screen made of four parts. A collapsing header shows shortcut tiles, chosen by the
 * current account's type. A pull-to-refresh list puts one header view holder at row 0 and
 * community posts after it. A training banner is redrawn by a self-rescheduling tick, and guide
 * tips are queued so they show one at a time. The fetchers live in a retained Data object:
 * onResume attaches the fragment to them, onPause detaches it, and onData sorts every result by
 * fetcher type. EventBus events and activity results (camera, gallery, QR scan, office switching,
 * reminders) feed back into the same header, list and session paths.
 */
package cn.zenrorel.eky.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.common.bean.PageWrap;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.common.bean.logon.LoginInfo;
import cn.zenrorel.common.bean.logon.SassInfo;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.common.bean.system.Config;
import cn.zenrorel.service.bean.training.Peroid;
import cn.zenrorel.service.bean.training.TrainingDetail;
import cn.zenrorel.common.fetcher.AccountFetcher;
import cn.zenrorel.common.fetcher.PostFetcher;
import cn.zenrorel.common.fetcher.PostLabelFetcher;
import cn.zenrorel.common.fetcher.PostV2Fetcher;
import cn.zenrorel.common.fetcher.StudyFetchFocusPicFetcher;
import cn.zenrorel.common.fetcher.interrogation.ConversationsFetcher;
import cn.zenrorel.common.fetcher.train.TrainingFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.CheckAutoUpdateFetcher;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.CustomCaptureFragment;
import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.MyPtrFrameLayout;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.eky.event.AgendaEvent;
import cn.zenrorel.eky.event.ChargeOrderEvent;
import cn.zenrorel.eky.event.HomeGuideEvent;
import cn.zenrorel.eky.event.ImEvent;
import cn.zenrorel.eky.event.NoticeEvent;
import cn.zenrorel.eky.fragment.MainFragment;
import cn.zenrorel.eky.fragment.ReviewEditFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.eky.fragment.account.AccountUpGradeFragment;
import cn.zenrorel.eky.fragment.account.SwitchOfficeFragment;
import cn.zenrorel.eky.fragment.appt.AppointmentEditFragment;
import cn.zenrorel.eky.fragment.appt.AppointmentViewFragment;
import cn.zenrorel.eky.fragment.appt.FollowUpListFragment;
import cn.zenrorel.eky.fragment.appt.ReminderListFragment;
import cn.zenrorel.eky.fragment.community.ModifyImageFragment;
import cn.zenrorel.eky.fragment.customer.CustomerEditFragment;
import cn.zenrorel.eky.fragment.dlg.BindPhoneNumberFragment;
import cn.zenrorel.eky.fragment.dlg.FloatingAlertActivity;
import cn.zenrorel.eky.fragment.label.LabelRecommendListFragment;
import cn.zenrorel.eky.fragment.punchclock.PunchClockFragment;
import cn.zenrorel.eky.fragment.reports.OperationsAnalysisFragment;
import cn.zenrorel.eky.fragment.search.OverallSearchFragment;
import cn.zenrorel.eky.fragment.staff.AccountRemovePresenter;
import cn.zenrorel.eky.fragment.staff.StaffErrorFragment;
import cn.zenrorel.eky.fragment.staff.StaffRemindFragment;
import cn.zenrorel.eky.fragment.web.StudyViewPostFragment;
import cn.zenrorel.eky.fragment.trainingservice.TrainingEnteredFragment;
import cn.zenrorel.eky.model.Cache;
import cn.zenrorel.eky.model.FragmentTransaction;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.eky.util.AdvertisementManager;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.eky.util.NavigationUtil;
import cn.zenrorel.eky.util.Settings;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.util.ValidateUtil;
import cn.zenrorel.eky.view.community.CommunityAdapters;
import cn.zenrorel.eky.view.community.CommunityHolders;
import cn.zenrorel.eky.view.home.ChoosePager;
import cn.zenrorel.eky.view.home.HeaderViewHolder;
import cn.zenrorel.eky.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.widget.GrayBackgroundView;
import cn.zenrorel.imlib.ImConversationCenter;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeNewFragment extends FragmentX implements FloatingAlertActivity.OnDismissListener, ChoosePager
        .ChangeOfficeListener, YesNoDialogFragment.OnDismissListener ,CompoundedLoadRecyclerView.OnLoadMoreListner,Fetcher.View<DataWrapper>{

    /**
     * Request codes for startActivityForResult; onActivityResult picks its branch by equality, so
     * the codes used here must stay distinct from each other.
     */
    public static final int REQUEST_CODE_ACTIONS = 1;
    public static final int REQUEST_CODE_TAKE_PHOTO = 2;
    public static final int REQUEST_CODE_PICK_IMAGE = 3;
    public static final int REQUEST_CODE_IMAGING = 4;
    public static final int REQUEST_CODE_CAPTURE = 6;
    public static final int REQUEST_CODE_REMINDER = 7;
    public static final int REQUEST_CODE_PICK_OFFICE = 12;
    public static final int REQUEST_CODE_SWITCH_OFFICE = 13;
    /**
     * Read once from the session in onCreate; onShopClicked takes the company or the personal shop
     * URL from it.
     */
    private Config _config;
    /**
     * True only while the app bar offset is exactly zero (fully expanded). The outer refresh
     * handler's checkCanDoRefresh returns it, so a pull starts a refresh only when the header is
     * fully open.
     */
    boolean isPullDown = true;
    @Bind(R.id.patient_text)
    TextView _patient_text;
    @Bind(R.id.list)
    CompoundedLoadRecyclerView _compoundedRecyclerView;
    @Bind(R.id.follow_up_text)
    TextView _follow_up_text;
    @Bind(R.id.tv_shop)
    TextView _tv_shop;
    @Bind(R.id.qiandao_text)
    TextView _qiandao_text;
    @Bind(R.id.report_text)
    TextView _report_text;
    @Bind(R.id.appt_text)
    TextView _apptText;
    @Bind(R.id.shop_image)
    ImageView _shop_image;
    @Bind(R.id.search_text)
    TextView _search_text;
    //车马炮布局
    @Bind(R.id.appt_wrap)
    View _apptWrap;
    @Bind(R.id.qiandao_wrap)
    View _qiandaoWrap;
    @Bind(R.id.report_wrap)
    View _reportWrap;
    @Bind(R.id.shop_wrap)
    View _shopWrap;
    @Bind(R.id.tixing_wrap)
    View _tixingWrap;
    @Bind(R.id.update_account_wrap)
    View _updateAccountWrap;
    @Bind(R.id.iv_delete)
    View _ivDelete;
    @Bind(R.id.followup_wrap)
    View _followupWrap;
    @Bind(R.id.patient_wrap)
    View _patientWrap;
    @Bind(R.id.header_click_wrap)
    LinearLayout _header_click_wrap;
    //车马炮布局

    @Bind(R.id.toolbarCollapse)
    CollapsingToolbarLayout _toolbarCollapse;

    //训练过程布局
    @Bind(R.id.train_notice_wrap)
    View _trainNoticeWrap;
    @Bind(R.id.tv_train_desc)
    TextView _tvTrainDesc;
    @Bind(R.id.ic_type)
    ImageView _ivTrainType;
    //训练过程布局

    @Bind(R.id.labels)
    View _labels;
    //头部切诊所布局
    @Bind(R.id.office_name)
    TextView _currentOffice;

    @Bind(R.id.office_icon)
    ImageView _office_icon;
    @Bind(R.id.up_arrow)
    ImageView _upArrow;
    @Bind(R.id.choosePager)
    ChoosePager _choosePager;
    @Bind(R.id.search_image)
    ImageView _search_image;
    @Bind(R.id.bar_search)
    View _bar_search;
    @Bind(R.id.alerm)
    View _alerm;
    //头部切诊所布局

    @Bind(R.id.pull_to_refresh)
    MyPtrFrameLayout _myPtrFrameLayout;

    /**
     * Overlay that draws guide tips. Its dismissal calls back onDialogDismiss, which starts the
     * next queued guide runnable.
     */
    private FloatingAlertActivity _floatingAlertDialog;

    private MixAdapter _homeAdapter;
    /**
     * Inner RecyclerView of the compound list, taken in initList; MixAdapter is attached to it
     * there.
     */
    private RecyclerView _recyclerView;
    /**
     * Header row of the list. initList rebuilds it, MixAdapter returns this same instance for
     * position 0, and loadData, onResume and several event handlers call it directly.
     */
    private HeaderViewHolder _viewHolder;
    /**
     * Self-reposting runnable that advances the header pager every 5 seconds. Binding the header
     * replaces it, and onDestroy removes it from _handler.
     */
    private Runnable _runnable;
    /**
     * Posts to the looper of the thread that constructs the fragment; the pager runnable is
     * scheduled on it.
     */
    private Handler _handler = new Handler();

    /**
     * 拍照的图片
     */
    private String _imagePath;
    /**
     * Images collected for one case post. onPublishCaseClicked clears it, the photo, gallery and
     * imaging results append to it, and the whole list is handed to ModifyImageFragment each time.
     */
    private ArrayList<Image> _imagings = new ArrayList<Image>();
    private PopupWindow _popupWindow;

    /**
     * Created in onViewCreated only when restoreInstanceData returns nothing. After that the same
     * instance, with its fetchers, page index and posts, is reused when the view is rebuilt.
     */
    private Data _data;

    public HomeNewFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * After an account change, rebuilds the header and list and reloads. initList must run before
     * updateInfo and updateFunction, because it creates the new _viewHolder that loadData and
     * updateFunction act on.
     */
    @Subscribe
    public void onEventMainThread(AccountEvent accountEvent) {
        if (accountEvent != null) {
            scheduleOnResume(new Runnable() {
                @Override
                public void run() {

                }
            });
            initTop();
            initList();
            updateInfo();
            _viewHolder.updateFunction();
        }
    }

    /**
     * Guide tips are shown one at a time. If the queue is empty, the event's runner is queued and
     * started at once; otherwise it only waits in the queue until onDialogDismiss pops it.
     * Emptiness is checked again because addRunner adds nothing for an unknown type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeGuideEvent homeGuideEvent) {
        if (homeGuideEvent != null) {
            if (guideRunner.isEmpty()) {
                addRunner(homeGuideEvent);
                if (!guideRunner.isEmpty()) {
                    Runnable runnable = guideRunner.remove(0);
                    runnable.run();
                }

            } else {
                addRunner(homeGuideEvent);
            }

        }
    }

    private void addRunner(final HomeGuideEvent homeGuideEvent) {
        // Finds the event type's index in the parallel arrays types, contents and typeIds. For
        // example, "pendingCharge" gives index 1, so the tip uses guide id 41 and the second text.
        // An unknown type leaves -1 and nothing is queued.
        int temptypeIndex = -1;
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(homeGuideEvent.type)) {
                temptypeIndex = i;
            }

        }
        if (temptypeIndex != -1) {
            final int typeIndex = temptypeIndex;
            // The guide setting is read when the runnable runs, not when it is queued. A tip
            // switched off in the meantime is therefore skipped.
            guideRunner.add(new Runnable() {
                @Override
                public void run() {
                    Settings settings = Settings.getInstance(getContext());
                    if (settings.getGuideType(typeIds[typeIndex])) {
                        final View guideView = homeGuideEvent.guideView;
                        // Posted to the view so that its size and screen position are read after
                        // layout, not while it may still be unmeasured.
                        guideView.post(new Runnable() {
                            @Override
                            public void run() {
                                List<GrayBackgroundView.ShowItem> items = new ArrayList<>();
                                int[] location = new int[2];
                                guideView.getLocationOnScreen(location);
                                // The highlight rectangle covers the view's bounds in screen
                                // coordinates. For a view at (100, 400) sized 80x40, that is (100,
                                // 400, 180, 440).
                                RectF point1 = new RectF(location[0], location[1], location[0] + guideView.getWidth
                                        (), location[1] + guideView.getHeight());
                                GrayBackgroundView.ShowItem item1 = new GrayBackgroundView.ShowItem();
                                item1.content = contents[typeIndex];
                                item1.dir = GrayBackgroundView.DIR.TOP;
                                item1.rectF = point1;
                                items.add(item1);
                                _floatingAlertDialog.showTips(typeIds[typeIndex], items);
                            }
                        });

                    }
                }
            });

        }

    }

    @Subscribe
    public void onEventMainThread(ImEvent imEvent) {
        // A conversation from another account asks whether to switch accounts; confirming opens
        // the office chooser through onClinicClicked. When the fragment is not resumed, showing
        // the dialog is deferred with scheduleOnResume.
        if (imEvent != null) {
            final YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
            yesNoDialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss(YesNoDialogFragment dialog, boolean status) {
                    if (status) {
                        onClinicClicked();
                    }
                }
            });
            if (isResumed()) {
                yesNoDialogFragment.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "非当前账户先弹窗提示吧：其他公司账户的问诊消息，是否切换至账户查看?");
            } else {
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        yesNoDialogFragment.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "非当前账户先弹窗提示吧：其他公司账户的问诊消息，是否切换至账户查看?");
                    }
                });

            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _floatingAlertDialog = new FloatingAlertActivity(getActivity());
        _floatingAlertDialog.setOnDissmissListener(this);
        Session session = Session.getInstance(getContext());
        _config = session.getConfig();
        EventBus.getDefault().register(this);
        AdvertisementManager.getInstance(getContext()).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_home, container, false);
        return view;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        _data.trainingFetcher.getRecent();

    }

    /**
     * Guards the update prompt. It is cleared only once the prompt has been shown, so the check
     * repeats on later view creations until the version condition holds.
     */
    private boolean isFirstCreate = true;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        boolean isNeedLoad = false;
        // A retained Data means posts and fetchers are already loaded. isNeedLoad stays false
        // then, and updateInfo is skipped so the data is not fetched twice.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            isNeedLoad = true;
        }
        buildPopuWindow();
        _choosePager.setOnOfficeChanageListener(this);
        _choosePager.setOnDismissListener(new ChoosePager.OnDismissListener() {
            @Override
            public void onDismiss() {
                _upArrow.setImageResource(R.drawable.ic_homepage_down);
            }
        });
        // The update dialog's tag is the tips_update string. onDismiss matches on that tag and
        // installs the update when the user confirms.
        if (isFirstCreate) {
            CheckAutoUpdateFetcher.Prefs prefs = new CheckAutoUpdateFetcher.Prefs(getContext());
            if (prefs.getActualVersion() > 88) {
                YesNoDialogFragment dlg = new YesNoDialogFragment();
                dlg.show(getChildFragmentManager(), getString(R.string.tips_update), getString(R.string.tips_update));
                isFirstCreate = false;
            }
        }
        initTop();
        initList();
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.appBar);
        // The offset i is 0 when the bar is fully expanded and becomes more negative as it
        // collapses. Its absolute value drives the fades and the search bar state.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i == 0) {
                    isPullDown = true;
                } else {
                    isPullDown = false;
                }
                resetTitileBar(Math.abs(i));
                resetSearchBar(Math.abs(i));

                // The compact search bar is hidden when fully expanded and shown while partly
                // collapsed. At full collapse (|i| equal to the total scroll range) its visibility
                // is left as it already was.
                if (i == 0) {
                    if (_bar_search.getVisibility() == View.VISIBLE) {

                        _bar_search.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (Math.abs(i) < appBarLayout.getTotalScrollRange()) {
                        if (_bar_search.getVisibility() != View.VISIBLE) {
                            _bar_search.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
        });
        // Fetches only when Data was freshly created above.
        if (isNeedLoad) {
            updateInfo();
        }
        // Tints the status bar and navigation bar each time the view is created.
        updateStarBar();
    }
    @Override
    public void onResume() {
        // Attaches this fragment as the view of every fetcher, to be matched by onPause setting
        // them all back to null. The dashboard load is posted so it runs after the view's current
        // message is handled.
        super.onResume();
        _data.fetcher.takeView(this);
        _data.postFetcher.takeView(this);
        _data.conversationsFetcher.takeView(this);
        _data.newPostBadgeFetcher.takeView(this);
        _data.accountFetcher.takeView(this);
        _data.postLabelFetcher.takeView(this);
        _data.trainingFetcher.takeView(this);
        _viewHolder.addToWindow();
        getView().post(new Runnable() {
            @Override
            public void run() {
                _viewHolder.loadDashboard();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.fetcher.takeView(null);
        _data.postFetcher.takeView(null);
        _data.conversationsFetcher.takeView(null);
        _data.newPostBadgeFetcher.takeView(null);
        _data.accountFetcher.takeView(null);
        _data.postLabelFetcher.takeView(null);
        _data.trainingFetcher.takeView(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (_myPtrFrameLayout != null) {
            _myPtrFrameLayout.removeCallbacks(_tickRunnable);
        }
        _isRunTick = false;
        Cache.getInstance(getContext()).removeObserver(_viewHolder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (_runnable != null) {
            _handler.removeCallbacks(_runnable);
        }
        AdvertisementManager.getInstance(getContext()).cancel();
        _floatingAlertDialog.destroy();
    }

    // 设置状态栏颜色
    @Override
    protected void updateStarBar() {
        // A new SystemBarTintManager is created on each call and tints both the status bar and the
        // navigation bar with the same color resource.
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.color_00a6c9));

    }

    /**
     * Single entry point for refreshing the home data; it simply delegates to loadData.
     */
    private void updateInfo() {
        loadData();
    }

    @Override
    public void officeChanage(Office office, SassUser sassUser) {
        startActivityForResult(SwitchOfficeFragment.buildIntent(getContext(), sassUser, office), REQUEST_CODE_SWITCH_OFFICE);
    }

    /**
     * Account that reported an error. It is kept so that, if the binding check cannot recover it,
     * StaffRemindFragment is opened for this user.
     */
    private SassUser errorUser;

    @Override
    public void errorAccount(SassUser sassUser) {
        errorUser = sassUser;
        _data.accountFetcher.checkBindingAccount(sassUser.getTenantId(), sassUser.getId());
    }

    /**
     * Parallel arrays indexed together: an event type string, its tip text and its guide id.
     * guideRunner is a first-in, first-out queue of tips waiting to be shown.
     */
    private String[] types = {"pendingMedicalRecord", "pendingCharge", "charged"};
    private String[] contents = {"新增今日病历任务", "新增待收费", "新增已收费"};

    private int[] typeIds = {40, 41, 42};
    List<Runnable> guideRunner = new ArrayList<>();

    @Override
    public void onDialogDismiss(int type) {
        if (!guideRunner.isEmpty()) {
            Runnable runnable = guideRunner.remove(0);
            runnable.run();
        }

    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean isOk) {
        if (isOk) {
            if ("validate".equals(dialog.getTag())) {
                ValidateUtil.isNeedCertification(getContext());
            } else if (getString(R.string.tips_update).equals(dialog.getTag())) {
                CheckAutoUpdateFetcher.Prefs prefs = new CheckAutoUpdateFetcher.Prefs(getContext());
                prefs.install(getContext());
            } else {

                Activity activity = getActivity();
                if (activity instanceof RestStateCallback) {
                    Session.getInstance(getContext()).setAccessToken("");
                    ((RestStateCallback) activity).onUserLoggedIn();
                }
            }

        }
    }

    /**
     * Builds the "add" popup once per view. A background drawable together with focusable and
     * outsideTouchable lets a tap outside close it. Each entry first dismisses the popup and then
     * opens its own screen.
     */
    void buildPopuWindow() {
        _popupWindow = new PopupWindow(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_home_detail, null);
        _popupWindow.setContentView(view);
        _popupWindow.setWidth((int) ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setHeight((int) ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setBackgroundDrawable(new BitmapDrawable());
        _popupWindow.setFocusable(true);
        _popupWindow.setOutsideTouchable(true);

        view.findViewById(R.id.add_appt).setOnClickListener(new View.OnClickListener() {
            //            添加预约
            @Override
            public void onClick(View v) {
                onEvent("home_neworder");
                _popupWindow.dismiss();
                Appointment appointment = new Appointment();
                // Opens the appointment editor with a blank Appointment, so the editor starts
                // empty.
                Intent intent = AppointmentEditFragment.buildIntent(getContext(), appointment, 0);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.add_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent("home_newpost");
                new EventBuilder("NewCaseClick")
                        .put("entrance", "首页")
                        .postEvent();

                _popupWindow.dismiss();

                // Posting a case needs a bound phone number. Without one, the bind-phone screen
                // opens instead; onPublishCaseClicked checks the same condition again.
                if (ValidateUtil.isBindPhoneNumber(getContext())) {

                    onPublishCaseClicked();


                } else {

                    Intent intent = BindPhoneNumberFragment.buildIntent(getContext());
                    startActivity(intent);

                }

            }
        });
        view.findViewById(R.id.add_patient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                onEvent("home_newpatient");
                // With user type 1 or exactly one office, the patient editor opens directly.
                // Otherwise the user first picks an office, and the choice returns under
                // REQUEST_CODE_PICK_OFFICE.
                if (Session.getInstance(getContext()).getUserType() == 1 || Session.getInstance(getContext()).getOffices().size() == 1) {
                    onEvent("patientlist_new");
                    // Without the create permission the tap does nothing further and shows no
                    // message.
                    if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.create")) {
                        Intent intent = CustomerEditFragment.buildIntent(getContext(), null, null, true);
                        startActivity(intent);
                    }

                } else {
                    onOfficeClick();

                }
            }
        });
        view.findViewById(R.id.add_followup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent("home_newrevisit");
                _popupWindow.dismiss();
                // Opens the review editor with a new Followup and an empty appointment list, only
                // when the follow-up create permission is held.
                if (ValidateUtil.getInstance(getContext()).isHasPermission("patientFollowup.create")) {
                    List<Appointment> appointments = new ArrayList<>();
                    Followup followup = new Followup();
                    Intent intent = ReviewEditFragment.buildIntent(getContext(), followup, appointments, true);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Starts a fresh case post by clearing _imagings. It then offers three sources whose data
     * values 0, 1 and 2 come back under REQUEST_CODE_ACTIONS and choose camera, gallery or imaging
     * library.
     */
    void onPublishCaseClicked() {

        if (ValidateUtil.isBindPhoneNumber(getContext())) {
            _imagings.clear();
            ArrayList<String> actions = new ArrayList<>();
            actions.add("拍照");
            actions.add("从相册选择");
            actions.add("从影像选择");
            ArrayList<Integer> datas = new ArrayList<>();
            datas.add(0);
            datas.add(1);
            datas.add(2);
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), actions, datas), REQUEST_CODE_ACTIONS);

        } else {
            Intent intent = BindPhoneNumberFragment.buildIntent(getContext());
            startActivity(intent);

        }

    }

    /**
     * Office names are listed in Session order. The index returned under REQUEST_CODE_PICK_OFFICE
     * therefore maps straight back to getOffices(). Nothing happens unless the fragment is
     * resumed.
     */
    void onOfficeClick() {
        if (isResumed()) {
            List<Office> offices = Session.getInstance(getContext()).getOffices();
            List<String> items = new ArrayList<>();
            for (Office of : offices) {
                items.add(of.getName());
            }
            Intent intent = SingleChoiceFragment.buildIntent(getContext(), items);
            startActivityForResult(intent, REQUEST_CODE_PICK_OFFICE);

        }

    }

    /**
     * Fades the header tiles out as the bar collapses: alpha goes from 255 at offset 0 to 0 at
     * offsets of 100dp or more. With a density of 2, maxdis is 200px, so an offset of 50 gives dis
     * 0.25 and alpha 255 - 63 = 192.
     */
    public void resetTitileBar(int i) {
        int maxdis = DimenUtils.dip2px(getContext(), 100f);
        float dis = (float) i / maxdis;
        if (dis > 1) {
            dis = 1;
        }
        int alpha = 255 - (int) (255 * dis);
        int end = (alpha << 24) + (255 << 16) + (255 << 8) + 255;
        int color = getResources().getColor(R.color.main_white);
        // Keeps the low 24 color bits and replaces the top byte with alpha. For example,
        // 0xFFFFFFFF minus its top byte leaves 0x00FFFFFF, and adding 192 << 24 gives 0xC0FFFFFF.
        color = color - (color >> 24 << 24) + (alpha << 24);
        _apptText.setTextColor(color);
        // Index 1 of getCompoundDrawables is the top drawable. The search text uses index 0, its
        // left drawable.
        _apptText.getCompoundDrawables()[1].setAlpha(alpha);

        _follow_up_text.setTextColor(color);
        _follow_up_text.getCompoundDrawables()[1].setAlpha(alpha);

        _qiandao_text.setTextColor(color);
        _qiandao_text.getCompoundDrawables()[1].setAlpha(alpha);

        _report_text.setTextColor(color);
        _report_text.getCompoundDrawables()[1].setAlpha(alpha);

        _patient_text.setTextColor(color);
        _patient_text.getCompoundDrawables()[1].setAlpha(alpha);

        _tv_shop.setTextColor(color);
        _tv_shop.getCompoundDrawables()[1].setAlpha(alpha);

        _search_text.setTextColor(color);
        _search_text.getCompoundDrawables()[0].setAlpha(alpha);
        _shop_image.setAlpha(alpha);

        _patient_text.setTextColor(color);
        _patient_text.getCompoundDrawables()[1].setAlpha(alpha);
    }

    /**
     * The reverse of the tile fade: the search icon goes from fully transparent at offset 0 to
     * opaque at 45dp or more. With a density of 2, maxdis is 90px, so an offset of 45 gives dis
     * 0.5 and alpha 127.
     */
    public void resetSearchBar(int i) {

        int maxdis = DimenUtils.dip2px(getContext(), 45f);
        float dis = (float) i / maxdis;
        if (dis > 1) {
            dis = 1;
        }

        int alpha = (int) (255 * dis);
        _search_image.setAlpha(alpha);
    }

    /**
     * 初始化头部
     */
    private void initTop() {
        // Shows the workspace title and the tiles for the current account.
        Session session = Session.getInstance(context);
        SassUser currentUser = session.getSassUser();
        List<SassUser> sassUsers = session.getSassUsers();
        // A lone "saas" account with user type 0 gets a fixed workspace title and a header that
        // cannot be tapped, with no switch icon or arrow. Every other case shows the chooser
        // controls.
        if (sassUsers.size() == 1 && "saas".equals(sassUsers.get(0).getType()) && sassUsers.get(0).getUserType() == 0) {
            _header_click_wrap.setClickable(false);
            _currentOffice.setText("我的工作台");
            _office_icon.setVisibility(View.GONE);
            _upArrow.setVisibility(View.GONE);

        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(currentUser.getTenantName());
            // "saasp" and "saasf" titles use the tenant name. "saas" uses the current office's
            // abbreviation, else its name, when the user type is not 0, and the tenant name
            // otherwise. An empty title is possible when the office is null.
            if ("saasp".equals(currentUser.getType())) {
                _office_icon.setImageResource(R.drawable.ic_switch_person_selected);
            } else if ("saas".equals(currentUser.getType())) {
                sb = new StringBuilder();
                if (currentUser.getUserType() != 0) {
                    Office office = session.getCurrentOffice();
                    if (office != null) {
                        if (!TextUtils.isEmpty(office.getAbbreviation())) {
                            sb.append(office.getAbbreviation());
                        } else if (!TextUtils.isEmpty(office.getName())) {
                            sb.append(office.getName());
                        }
                    }

                } else {
                    sb.append(currentUser.getTenantName());
                }
                _office_icon.setImageResource(R.drawable.ic_switch_enterprise_selected);
            } else if ("saasf".equals(currentUser.getType())) {
                _office_icon.setImageResource(R.drawable.ic_switch_person_selected);
            }

            _currentOffice.setText(sb.toString());
            _header_click_wrap.setClickable(true);
            _office_icon.setVisibility(View.VISIBLE);
            _upArrow.setVisibility(View.VISIBLE);
        }

        // The upgrade tile is hidden first and shown again only for "saasf". Account types not
        // listed here keep whatever tile visibility they already had.
        _updateAccountWrap.setVisibility(View.GONE);
        if ("saasp".equals(currentUser.getType())) {
            _apptWrap.setVisibility(View.VISIBLE);
            _patientWrap.setVisibility(View.VISIBLE);
            _followupWrap.setVisibility(View.VISIBLE);
            _reportWrap.setVisibility(View.VISIBLE);
            _qiandaoWrap.setVisibility(View.GONE);
            _tixingWrap.setVisibility(View.GONE);
            _shopWrap.setVisibility(View.GONE);

        } else if ("saasf".equals(currentUser.getType())) {
            _apptWrap.setVisibility(View.VISIBLE);
            _patientWrap.setVisibility(View.VISIBLE);
            _followupWrap.setVisibility(View.VISIBLE);
            _reportWrap.setVisibility(View.VISIBLE);
            _qiandaoWrap.setVisibility(View.GONE);
            _tixingWrap.setVisibility(View.GONE);
            _shopWrap.setVisibility(View.GONE);
            _updateAccountWrap.setVisibility(View.VISIBLE);
        } else if ("saas".equals(currentUser.getType())) {

            _apptWrap.setVisibility(View.VISIBLE);
            _patientWrap.setVisibility(View.VISIBLE);
            _followupWrap.setVisibility(View.GONE);
            _reportWrap.setVisibility(View.VISIBLE);
            _qiandaoWrap.setVisibility(View.VISIBLE);
            _tixingWrap.setVisibility(View.GONE);
            _shopWrap.setVisibility(View.GONE);

        }
        // The guide queue is filled on every header rebuild.
        initGuide();

    }

    /**
     * Queues tips 21, 27 (only for "saas" accounts), 30 and 29 in that order, each only if its
     * guide setting is still on, and then starts the first. The rest run one by one from
     * onDialogDismiss. The queue is never cleared here, so a later call adds to what is already
     * waiting.
     */
    private void initGuide() {
        final Settings settings = Settings.getInstance(getContext());

        if (settings.getGuideType(21)) {

            guideRunner.add(new Runnable() {
                @Override
                public void run() {
                    showHomeAdd();

                }
            });


        }
        Session session = Session.getInstance(context);
        if ("saas".equals(session.getSassUser().getType())) {
            if (settings.getGuideType(27)) {

                guideRunner.add(new Runnable() {
                    @Override
                    public void run() {
                        showPunchClock();

                    }
                });


            }
        }

        if (settings.getGuideType(30)) {

            guideRunner.add(new Runnable() {
                @Override
                public void run() {

                    showHomeMine();

                }
            });


        }
        if (settings.getGuideType(29)) {

            guideRunner.add(new Runnable() {
                @Override
                public void run() {
                    showHomeTitle();

                }
            });


        }


        if (!guideRunner.isEmpty()) {
            Runnable runnable = guideRunner.remove(0);
            runnable.run();

        }
    }

    /**
     * 初始化列表
     */

    void initList() {

        // Creates a new adapter and header holder on every call. The old holder is replaced and no
        // longer used by the list.
        _homeAdapter = new MixAdapter();
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _viewHolder = new HeaderViewHolder(_recyclerView, getContext());
        _viewHolder.setFragmentX(this);
        Session session = Session.getInstance(context);
        // Only "saasp" accounts load posts in loadData, so only they get paging on scroll.
        if ("saasp".equals(session.getSassUser().getType())) {
            _compoundedRecyclerView.setLoadMoreListener(this);
        }

        // The inner refresh layout never starts a refresh, so pulls are handled only by the outer
        // _myPtrFrameLayout set up below.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });

        // The classic header's own views are removed and replaced by a 60dp Lottie animation
        // centered in it.
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
        header.setBackgroundResource(R.color.color_48aec8);
        header.removeAllViews();
        final LottieAnimationView lottieAnimationView = new LottieAnimationView(context);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DimenUtils.dip2px(context, 60), DimenUtils
                .dip2px(context, 60));
        lp.gravity = Gravity.CENTER;

        lottieAnimationView.setLayoutParams(lp);
        header.addView(lottieAnimationView);
        LottieComposition.Factory.fromAssetFileName(context, "all_page.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottieAnimationView.setComposition(composition);
                // Loops only if a refresh is already running when the animation asset finishes
                // loading.
                lottieAnimationView.loop(_myPtrFrameLayout.isRefreshing());
                lottieAnimationView.resumeAnimation();


            }
        });
        _myPtrFrameLayout.setHeaderView(header);
        _myPtrFrameLayout.addPtrUIHandler(header);
        // The pull distance must reach 1.4 times the header height before a release triggers a
        // refresh.
        _myPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.4f);
        _myPtrFrameLayout.disableWhenHorizontalMove(true);
        _myPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 0 makes the next PostV2Fetcher response clear the old posts
                // before adding the new ones.
                _data.pageIndex = 0;
                lottieAnimationView.playAnimation();
                loadData();
                _viewHolder.refreshTxAndAppt();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return isPullDown;
            }
        });


        _recyclerView.setAdapter(_homeAdapter);
    }

    /**
     * For "saasp" accounts, requests page pageIndex of the "hot" channel with 10 items; onData
     * calls refreshComplete when it answers. Other accounts fetch no posts, so the refresh spinner
     * is closed by a 1-second timer instead. The header data is reloaded in every case.
     */
    void loadData() {

        Session session = Session.getInstance(context);
        if ("saasp".equals(session.getSassUser().getType())) {

            _data.postFetcher.getPostChannel("hot", _data.pageIndex, 10);
        } else {
            _myPtrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _myPtrFrameLayout.refreshComplete();
                }
            }, 1000);
        }
        _viewHolder.loadData();

    }

    @Override
    public void loadMore() {
        if (!_data.postFetcher.isRequesting()) {
            _data.pageIndex++;
            loadData();
        }

    }

    /**
     * Row 0 is always the header; row n shows posts[n - 1]. Header row types are 0, and post row
     * types come from CommunityAdapters by topic.
     */
    class MixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int TYPE_HEADER = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Returns the existing _viewHolder for the header instead of inflating one, so the
            // header row is the same object initList created.
            return i == TYPE_HEADER ? _viewHolder : CommunityAdapters.createHolder(HomeNewFragment.this, viewGroup, i);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Each bind of the header cancels the previous pager runnable and starts a new one.
            // Only one 5-second auto-advance loop runs at a time.
            if (viewHolder instanceof HeaderViewHolder) {
                if (_runnable != null) {
                    _handler.removeCallbacks(_runnable);
                }
                final RecyclerView.ViewHolder holder = viewHolder;
                _runnable = new Runnable() {

                    @Override
                    public void run() {

                        ((HeaderViewHolder) holder).setCurrentPager();
                        _handler.postDelayed(this, 5000);
                    }
                };
                _handler.postDelayed(_runnable, 5000);
            } else {
                ((CommunityHolders.BaseHolder) viewHolder).onBind(_data.posts.get(position - 1));
            }
        }

        @Override
        public int getItemCount() {

            // One extra row for the header, so an empty post list still shows the header.
            return _data.posts.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            PostV2 post = null;
            if (position!=0){
                post = _data.posts.get(position-1);
            }
            // post is only read for positions other than 0, where it has been loaded from posts.
            return position == 0 ? TYPE_HEADER : CommunityAdapters.itemViewType(post.getTopic());
        }
    }

    @OnClick(R.id.alerm)
    void onAddClicked() {
        // Opens the add popup built by buildPopuWindow, anchored under the add button.
        _popupWindow.showAsDropDown(_alerm);
    }

    @OnClick(R.id.appt_wrap)
    void todayApptClick() {
        onEvent("home_count");
        // Opens the appointment list screen in non-pick mode.
        Intent intent = AppointmentViewFragment.buildPickIntent(getContext(), false);
        startActivity(intent);
    }

    @OnClick({R.id.search_image, R.id.search_text})
    void onSearchClicked() {
        onEvent("home_patient_search");
        // Opens the overall search screen with an empty query.
        Intent intent = OverallSearchFragment.buildPickIntent(context, "");
        startActivity(intent);
    }


    @OnClick(R.id.scan_qr_code)
    void onScanCodeClick() {
        Intent intent = ContainerActivity.buildIntent(context, CustomCaptureFragment.class, null, "");
        // The scanned text comes back under REQUEST_CODE_CAPTURE as the "result_string" extra.
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @OnClick(R.id.patient_wrap)
    void onPatientClicked() {
        // Opens the patient list screen.
        startActivity(CustomerListFragment.buildPickIntent(getContext()));
    }

    @OnClick(R.id.followup_wrap)
    void followupManagerClick() {
        //        随访管理
        onEvent("home_revisit");
        // Opens the follow-up list screen.
        Intent intent = FollowUpListFragment.buildPickIntent(getContext());
        startActivity(intent);
    }

    @OnClick(R.id.shop_wrap)
    void onShopClicked() {
        Session session = Session.getInstance(getContext());


        User user = session.getCore().getUser();
        Note note = new Note();

        String url = "";
        if (!user.isPersonal()) {
            if (_config.company != null) {
                url = _config.company.url;
            }

        } else {
            if (_config.personal != null) {
                url = _config.personal.url;
            }
        }
        //{tenantid}{userid}{username}{officeid}
        url = url.replace("{tenantid}", "tenantid" + "=" + session.getSassUser().getTenantId());
        url = url.replace("{userid}", "userid" + "=" + session.getSassUser().getId());
        url = url.replace("{username}", "username" + "=" + user.getName());
        url = url.replace("{officeid}", "officeid" + "=" + session.getCurrentOffice().getId());
        note.setUrl(url);

        Intent intent = StudyViewPostFragment.buildViewIntent(getContext(), note.toJsonString(), NavigationUtil.getUserData
                        (getContext()), false,
                false

        );

        getContext().startActivity(intent);

    }

    @OnClick(R.id.header_click_wrap)
    void onClinicClicked() {

        onEvent("home_changeclinic_tap");

        // The office list is rebuilt each time the chooser opens, so it reflects the current
        // session.
        if (_choosePager.isShow()) {
            _upArrow.setImageResource(R.drawable.ic_homepage_down);
            _choosePager.dismiss();
        } else {
//            初始化切换诊所
            _choosePager.initClinics();
            _choosePager.show();
            _upArrow.setImageResource(R.drawable.ic_homepage_up);
        }

    }

    @OnClick(R.id.tixing_wrap)
    void appoinmentClick() {
        onEvent("home_remind");
        int index = 0;
        Cache cache = Cache.getInstance(getContext());
        if (cache.getUnReadAppt() > 0) {
            index = 0;
        } else if (cache.getUpdateAppt() > 0) {
            index = 1;
        } else if (!cache.getApptApply().isEmpty()) {
            index = 2;
        }
        Intent intent = ReminderListFragment.buildPickIntent(getContext(), index);
        startActivity(intent);
    }

    @OnClick(R.id.qiandao_wrap)
    void onQianDaoClicked() {
        onEvent("home_checkin");
        Intent intent = PunchClockFragment.buildPickIntent(getContext());
        startActivity(intent);

    }

    @OnClick(R.id.report_wrap)
    void onLookDetailClicked() {
        Session.getInstance(context);
        Session session = Session.getInstance(context);
        SassUser sassUser = session.getSassUser();
        if (ValidateUtil.getInstance(context).isHasViewReportSummary()) {
            startActivity(OperationsAnalysisFragment.buildViewIntent(getContext()));
        } else {
            Toast.makeText(context, "暂无权限", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.train_notice_wrap)
    public void onTraingOrderClicked() {
        if (_tvTrainDesc.getVisibility() != View.VISIBLE) {
            _tvTrainDesc.setVisibility(View.VISIBLE);
            _ivDelete.setVisibility(View.VISIBLE);
        } else {
            if (_data.recentOrder != null && _data.recentOrder.form != null) {
                if (!"2".equals(_data.recentOrder.form.value) && !"3".equals(_data.recentOrder.form.value)) {

                    startActivity(TrainingEnteredFragment.buildPickIntent(getContext(), false, _data.recentOrder
                            .getOrderId()));
                } else {

                    NavigationUtil.handle(getContext(), Uri.parse(_data.recentOrder.form.getUrl()));
                }

            }

        }


    }

    @OnClick(R.id.iv_delete)
    public void onTrainDeleteClicked() {
        Session session = Session.getInstance(getContext());
        session.setLastNoticeTrain(_lastnoticeId);
        _tvTrainDesc.setVisibility(View.GONE);
        _ivDelete.setVisibility(View.GONE);

    }

    @OnClick(R.id.update_account_wrap)
    public void onUpGradeClicked() {
        ((FragmentTransaction) getActivity()).transactionToNext(this, AccountUpGradeFragment.buildFragment
                ());
    }

    /**
     * 数据加载完成回调
     *
     * @param fetcher      发起请求的fetcher
     * @param dataWrapper  加载完成的数据
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        _myPtrFrameLayout.refreshComplete();

        // Focus notes are stored as JSON in Settings only when the list is not empty; an empty
        // result leaves the earlier value in place.
        if (fetcher instanceof StudyFetchFocusPicFetcher && dataWrapper.data != null) {
            List<Note> notes = (List<Note>) dataWrapper.data;
            String s = "";
            if (!notes.isEmpty()) {
                Gson gson = GSONUtil.buildGson();
                s = gson.toJson(notes);
                Settings.getInstance(getContext()).setFocusNotes(s);
            }
        } else if (fetcher == _data.conversationsFetcher) {
            // Conversations are copied into the shared cache only for result what == 17 with data
            // present.
            if (dataWrapper.data != null && dataWrapper.what == 17) {

                List<Conversation> conversations = (List<Conversation>) dataWrapper.data;

                _data.cache.updateConversations(conversations);
            }

        } else if (fetcher instanceof PostFetcher) {
            // The new-post badge count is stored in Cache only for result what == 20.
            if (dataWrapper.what == 20) {
                if (dataWrapper.data != null) {
                    Counter counter = (Counter) dataWrapper.data;
                    Cache cache = Cache.getInstance(getContext());
                    cache.setNewPostCount(counter);

                }
            }
        } else if (fetcher instanceof PostV2Fetcher) {
            if (dataWrapper.data != null) {
                ResponseData<PageWrap<PostV2>> response = (ResponseData<PageWrap<PostV2>>) dataWrapper.data;
                if (response.getError() == null) {

                    PageWrap<PostV2> wrap = response.getData();
                    // The page index follows the server's value. Page 0 replaces the whole list
                    // and also stores those items in Session as the hot list.
                    this._data.pageIndex = wrap.pageIndex;
                    if (this._data.pageIndex == 0) {
                        this._data.posts.clear();
                        Session session = Session.getInstance(getContext());
                        session.setHotList(wrap.items);
                    }
                    // An empty page reports "没有更多"; the adapter is notified either way, so an
                    // emptied page 0 shows no rows.
                    if (wrap.items != null) {
                        this._data.posts.addAll(wrap.items);
                    }
                    // An empty page reports "没有更多"; the adapter is notified either way, so an
                    // emptied page 0 shows no rows.
                    if (wrap.items != null && !wrap.items.isEmpty()) {

                        _compoundedRecyclerView.completeLoadMore(false, "获取完成");
                        _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                    } else {
                        _compoundedRecyclerView.completeLoadMore(false, "没有更多");
                        _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();

                    }
                } else {
                    _compoundedRecyclerView.completeLoadMore(false, "获取失败");

                }
            } else {
                _compoundedRecyclerView.completeLoadMore(false, "获取失败");

            }
            // Closes the inner refresh layout as well; it never starts a refresh itself, since its
            // handler returns false.
            _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        } else if (fetcher instanceof AccountFetcher) {
            // Handles the binding check started by errorAccount. A normal first user replaces the
            // matching entry in the session's account list, keeping the list order. If recovery
            // fails while the login info is present, StaffRemindFragment opens for errorUser.
            if (dataWrapper.what == 13) {
                if (dataWrapper.data != null) {
                    ResponseData<LoginInfo> responseData = (ResponseData<LoginInfo>) dataWrapper.data;
                    LoginInfo loginInfo = responseData.getData();
                    if (loginInfo != null) {
                        SassInfo sassInfo = loginInfo.getSaas();
                        if (sassInfo != null) {
                            List<SassUser> users = sassInfo.getUsers();
                            if (users != null && !users.isEmpty()) {
                                SassUser sassUser = users.get(0);
                                if (AccountStateUtil.normal(sassUser)) {

                                    List<SassUser> sassUsers = Session.getInstance(context).getSassUsers();
                                    List<SassUser> temp = new ArrayList<>(sassUsers.size());
                                    for (SassUser su : sassUsers) {
                                        if (AccountStateUtil.isSameAccount(su, sassUser)) {
                                            temp.add(sassUser);
                                        } else {
                                            temp.add(su);
                                        }
                                    }
                                    Session.getInstance(context).setSassUsers(temp);
                                    // A "saas" account with a user type other than 0 is marked as
                                    // toggled and shown in the chooser. Any other account switches
                                    // to its first working office. Both paths return before the
                                    // reminder screen.
                                    if ("saas".equals(sassUser.getType()) && sassUser.getUserType() != 0) {
                                        for (SassUser u : temp) {
                                            if (AccountStateUtil.isSameAccount(u, sassUser)) {
                                                u.setToggle(true);
                                                break;
                                            }
                                        }

                                        _choosePager.set_sassUsers(temp);
                                        _choosePager.updateItems();
                                        return;

                                    } else {
                                        if (sassUser.getProvider().getWorkingOffices() != null && sassUser.getProvider
                                                ().getWorkingOffices().size() > 0) {
                                            Office office = (Office) sassUser.getProvider().getWorkingOffices().get(0);
                                            officeChanage(office, sassUser);
                                            return;
                                        }
                                    }

                                }

                            }
                        }
                        startActivityForResult(StaffRemindFragment.buildIntent(context, errorUser),
                                REQUEST_CODE_REMINDER);
                        return;
                    }

                }

            }

        } else if (fetcher instanceof PostLabelFetcher) {
            if (dataWrapper.data != null) {
                ResponseData<PageCommonInfo<Item>> response = (ResponseData<PageCommonInfo<Item>>) dataWrapper.data;
                if (response.getError() == null) {
                    // When the recommended-label response has no items, the label recommendation
                    // screen is opened.
                    boolean hasTags = Session.getInstance(context).hasRecommendTags();
                    PageCommonInfo<Item> items = response.getData();
                    if (items.getItems() == null || items.getItems().isEmpty()) {
                        startActivity(LabelRecommendListFragment.buildPickIntent(context));
                    }
                }


            }
        } else if (fetcher instanceof TrainingFetcher) {
            if (dataWrapper.data != null) {

                // A response with no data clears recentOrder, so the next tick hides the banner.
                ResponseData<TrainingDetail> response = (ResponseData<TrainingDetail>) dataWrapper.data;
                if (response.getData() != null) {
                    TrainingDetail detail = response.getData();

                    _data.recentOrder = detail;
                    // The server time seeds the local clock that updateTrainNoice then advances.
                    _currentTime = _data.recentOrder.serverTime;
                    // The tick loop is started only once per view because it re-posts itself.
                    // Later responses only replace recentOrder and resync the clock.
                    if (!_isRunTick) {
                        // The tick loop is started only once per view because it re-posts itself.
                        updateTrainNoice();
                    }


                } else {
                    _data.recentOrder = null;

                }


            }


        }


    }

    /**
     * _currentTime is the local clock in milliseconds. _lastnoticeId is the id of the period the
     * banner last showed. _isRunTick is true once the tick loop has started for this view.
     */
    long _currentTime;
    long _lastnoticeId;
    boolean _isRunTick = false;
    /**
     * One fixed instance, so onDestroyView can remove exactly the pending tick by reference.
     */
    private final Runnable _tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateTrainNoice();
        }
    };

    /**
     * Drives the training banner and reschedules itself every 10 seconds. Rather than refetching,
     * it advances _currentTime by 10000 ms on each tick so the local clock tracks the server time
     * it was seeded with. The loop is removed when the view is destroyed and restarts with the next
     * training response.
     */
    public void updateTrainNoice() {
        _isRunTick = true;
        boolean showTrain = false;
        // Form values "2" and "3" show the banner when the clock lies strictly inside a period.
        // Other forms show it when a period starts within 24 hours.
        if (_data.recentOrder == null) {
            showTrain = false;
        } else {
            if (_data.recentOrder.form != null) {
                if ("2".equals(_data.recentOrder.form.value) || "3".equals(_data.recentOrder.form.value)) {
                    for (int i = 0; i < _data.recentOrder.recentPeroids.size(); i++) {
                        Peroid peroid = _data.recentOrder.recentPeroids.get(i);
                        if (_currentTime < peroid.end && _currentTime > peroid.start) {
                            showTrain = true;
                            _tvTrainDesc.setText("您的直播正进行中");
                            _ivTrainType.setImageResource(R.drawable.ic_on_line);
                            _lastnoticeId = peroid.id;
                            break;
                        }
                        if (_currentTime < peroid.start) {
                            showTrain = false;
                        }

                    }
                } else {
                    for (int i = 0; i < _data.recentOrder.recentPeroids.size(); i++) {
                        Peroid peroid = _data.recentOrder.recentPeroids.get(i);
                        if (_currentTime < peroid.start) {
                            // Integer division rounds down to whole hours. A start 23.5 hours away
                            // (84,600,000 ms) gives 23 and shows the banner; one 24.9 hours away
                            // gives 24 and the loop goes on to later periods.
                            long time = (peroid.start - _currentTime) / 1000 / 60 / 60;
                            if (time < 24) {
                                showTrain = true;
                                _tvTrainDesc.setText("您的培训即将开始");
                                _ivTrainType.setImageResource(R.drawable.ic_off_line);
                                _lastnoticeId = peroid.id;
                                break;
                            }
                            if (_currentTime < peroid.start) {
                                showTrain = false;
                            }

                        }


                    }
                }
            }

        }
        Session session = Session.getInstance(getContext());
        // The description and delete icon appear only when a period matches and the user has not
        // dismissed that period. The banner frame follows showTrain alone.
        if (showTrain && session.getLastNoticeTrain() != _lastnoticeId) {
            _tvTrainDesc.setVisibility(View.VISIBLE);
            _ivDelete.setVisibility(View.VISIBLE);
        } else {

            _tvTrainDesc.setVisibility(View.GONE);
            _ivDelete.setVisibility(View.GONE);
        }
        if (showTrain) {
            _trainNoticeWrap.setVisibility(View.VISIBLE);

        } else {
            _trainNoticeWrap.setVisibility(View.GONE);


        }
        // Advances the local clock by the same 10 seconds as the tick delay, then schedules the
        // next run.
        _currentTime += 10000;
        _myPtrFrameLayout.postDelayed(_tickRunnable, 10000);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ACTIONS) {
                // The chosen action is run from scheduleOnResume, so the next screen starts once
                // the fragment is resumed.
                final Integer id = (Integer) data.getSerializableExtra("data");
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (id == 0) {
                            new EventBuilder("ImageImport")
                                    .put("import_way", "拍照")
                                    .postEvent();
                            // The file path is kept because the camera writes to the EXTRA_OUTPUT
                            // file, and the REQUEST_CODE_TAKE_PHOTO branch reads the image from
                            // that path rather than from the result intent.
                            _imagePath = takePhoto(REQUEST_CODE_TAKE_PHOTO);


                        } else if (id == 1) {
                            new EventBuilder("ImageImport")
                                    .put("import_way", "从手机相册选择")
                                    .postEvent();
                            startActivityForResult(Tools.buildPickImageIntent(getContext(), "", 9),
                                    REQUEST_CODE_PICK_IMAGE);

                        } else if (id == 2) {
                            new EventBuilder("ImageImport")
                                    .put("import_way", "从影像库选择")
                                    .postEvent();
                            startActivityForResult(CustomerListFragment.buildSelectImageIntent(getContext()),
                                    REQUEST_CODE_IMAGING);


                        }

                    }
                });


            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // An empty path from compression drops the photo and opens no editor.
                String path = BitmapUtil.compressImageFile(getContext(), _imagePath);
                if (!TextUtils.isEmpty(path)) {
                    Image imaging = new Image();
                    imaging.setUrl(path);
                    _imagings.add(imaging);

                    Intent intent = ModifyImageFragment.buildPickIntent(getContext(), _imagings, 0, false, 0);
                    startActivity(intent);
                }
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    List<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // Each selected photo is compressed, and files that fail compression are left
                    // out. The editor still opens with whatever _imagings holds.
                    for (int i = 0; i < paths.size(); i++) {
                        String path = paths.get(i);
                        path = BitmapUtil.compressImageFile(getContext(), path);
                        if (!TextUtils.isEmpty(path)) {
                            Image imaging = new Image();
                            imaging.setUrl(path);
                            _imagings.add(imaging);
                        }
                    }
                    Intent intent = ModifyImageFragment.buildPickIntent(getContext(), _imagings, 0, false, 1);
                    startActivity(intent);

                }
            } else if (requestCode == REQUEST_CODE_IMAGING) {
                // Library images are marked as already uploaded and use their full image URL
                // instead of a local file.
                ArrayList<Imaging> imagingList = (ArrayList<Imaging>) data.getSerializableExtra("Imagings");
                if (imagingList != null) {
                    ArrayList<Image> temp = new ArrayList<>();
                    for (Imaging im : imagingList) {
                        Image image = new Image();
                        image.setUrl(im.getFullImageUrl());
                        image.isUpload = true;
                        temp.add(image);
                    }
                    _imagings.addAll(temp);
                    Intent intent = ModifyImageFragment.buildPickIntent(getContext(), _imagings, 0, false, 2);
                    startActivity(intent);


                }
            } else if (requestCode == REQUEST_CODE_CAPTURE) {
                // A scanned code takes one of three routes. Text containing "comeandbuy" or
                // "lccode" is wrapped twice: first as the encoded url parameter of a preload page,
                // whose host depends on test mode, then as the url parameter of the in-app mall
                // entrance. Text already on a shop host is wrapped once. Anything else is handled
                // as an app schema.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("result_string"))) {
                    String result = data.getStringExtra("result_string");
                    if (!TextUtils.isEmpty(result) && (result.contains("comeandbuy") || result.contains("lccode"))) {
                        if (Settings.getInstance(getContext()).getTestMode()) {
                            result = "https://shop-test.example/app/preload/?url=" + Uri.encode(result);
                        } else {
                            result = "https://shop.example/trade-app/preload/?url=" + Uri.encode(result);
                        }

                        result = "eky://entrance/mall?url=" + Uri.encode(result);
                        NavigationUtil.handle(context, result);
                    } else if (!TextUtils.isEmpty(result) && (result.contains("shop-test.example") || result
                            .contains("shop.example"))) {
                        result = "eky://entrance/mall?url=" + Uri.encode(result);
                        NavigationUtil.handle(context, result);
                    } else {
                        // A code that cannot be turned into a schema intent, or whose intent
                        // cannot be started, only shows a toast.
                        try {
                            Intent intent = NavigationUtil.buildSchemaIntent(context, result);
                            startActivity(intent);

                        } catch (Exception ex) {
                            Toast.makeText(context, "未能识别的二维码", Toast.LENGTH_SHORT).show();
                        }

                    }
                }


            } else if (requestCode == REQUEST_CODE_SWITCH_OFFICE) {
                // A missing "status" extra counts as success, which returns to MainFragment. On
                // failure, the switch target is deserialized from the "sass" extra and compared
                // with the current account.
                boolean result = data.getBooleanExtra("status", true);
                if (!result) {
                    String sassStr = data.getStringExtra("sass");
                    final SassUser sassUser = (SassUser) RestHelper.getInstanceByJSON(sassStr, SassUser.class);
                    SassUser currentSassUser = Session.getInstance(context).getSassUser();
                    boolean temp = AccountStateUtil.isSameAccount(sassUser, currentSassUser);
                    // When the login mode is not "sass" and the failing account is the current
                    // one, the session is marked logged out. The main screen is then replaced by
                    // StaffErrorFragment once resumed. Any other failure shows the reminder
                    // screen.
                    if (!"sass".equals(Session.getInstance(context).getLoginMode()) && temp) {
                        Session.getInstance(context).setLogon(false);
                        scheduleOnResume(new Runnable() {
                            @Override
                            public void run() {
                                ((FragmentTransaction) getActivity()).replaceToNext(StaffErrorFragment.buildFragment
                                        (sassUser));

                            }
                        });

                    } else {
                        startActivityForResult(StaffRemindFragment.buildIntent(context, sassUser),
                                REQUEST_CODE_REMINDER);
                    }

                } else {
                    ((MainActivity) getActivity()).transitTo(MainFragment.class);
                }
            } else if (requestCode == REQUEST_CODE_PICK_OFFICE) {
                // A missing index counts as 0. The size check stops a stale index from reading
                // past the office list.
                int position = data.getIntExtra("index", 0);
                List<Office> offices = Session.getInstance(getContext()).getOffices();
                if (offices != null && offices.size() > position) {
                    Patient patient = new Patient();
                    patient.setOfficeId(offices.get(position).getId());

                    if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.create")) {
                        Intent intent = CustomerEditFragment.buildIntent(getContext(), patient, null, true);
                        startActivity(intent);
                    }
                }

            } else if (requestCode == REQUEST_CODE_REMINDER) {
                // State 4, also the default, does nothing. State 5 logs out, unregisters the IM
                // conversation center, and either asks the activity to re-log in or finishes it.
                // Any other state removes the account and posts an AccountEvent, which rebuilds
                // the header and list.
                int state = data.getIntExtra("args_state", 4);
                if (5 == state) {
                    Session session = Session.getInstance(getActivity());
                    session.logOut();
                    ImConversationCenter.getInstance().unRegister();
                    Activity activity = getActivity();
                    if (activity instanceof RestStateCallback) {
                        ((RestStateCallback) activity).onRelogin();
                    } else {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                } else if (4 != state) {
                    String sassStr = data.getStringExtra("args_sass");
                    final SassUser sassUser = (SassUser) RestHelper.getInstanceByJSON(sassStr, SassUser.class);
                    scheduleOnResume(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog("请稍候");
                            AccountRemovePresenter.newInstance(context).removeAccount(sassUser, new
                                    AccountRemovePresenter.AccountRemoveListener() {
                                        @Override
                                        public void remove() {
                                            dismissProgressDialog();
                                            EventBus.getDefault().post(new AccountEvent());

                                        }
                                    });

                        }
                    });


                }
            }

        }
    }

    /**
     * Starts the camera with a timestamped file under the external cache's temp/img folder as
     * output. Returns that path, or an empty string when storage is not mounted or the folder
     * cannot be created; in those cases no camera activity is started.
     */
    public String takePhoto(int result_code) {
        String imageFilePath = "";
        if ("mounted".equals(Environment.getExternalStorageState())) {
            String path = context.getExternalCacheDir() + "/temp/img/";
            String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
            imageFilePath = path + fileName;
            File imageFile = new File(imageFilePath);
            File imageDir = imageFile.getParentFile();
            if (!imageDir.exists() && !imageDir.mkdirs()) {
                Toast.makeText(getContext(), "创建文件夹失败...", Toast.LENGTH_SHORT).show();
                imageFilePath = "";
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                startActivityForResult(intent, result_code);
            }
        } else {
            Toast.makeText(getContext(), "没有SD卡...", Toast.LENGTH_SHORT).show();
        }
        return imageFilePath;
    }

    @Subscribe
    public void onEventMainThread(AgendaEvent event) {
        if (event != null && event.isModify) {
            loadData();
            _viewHolder.refreshTxAndAppt();
        }

    }

    @Subscribe
    public void onEventMainThread(NoticeEvent event) {
        if (event != null) {
            _choosePager.initClinics();
        }

    }
    @Subscribe
    public void onEventMainThread(ChargeOrderEvent event) {

            _viewHolder.loadData();


    }


    /**
     * Tip 21 points at the add button with its arrow pointing down. The id passed to showTips
     * matches the setting checked in initGuide.
     */
    public void showHomeAdd() {
        final View content = _alerm;
        content.post(new Runnable() {
            @Override
            public void run() {
                List<GrayBackgroundView.ShowItem> items = new ArrayList<>();
                int[] location = new int[2];
                content.getLocationOnScreen(location);
                RectF point1 = new RectF(location[0], location[1], location[0] + content.getWidth(), location[1] +
                        content.getHeight());
                GrayBackgroundView.ShowItem item1 = new GrayBackgroundView.ShowItem();
                item1.content = "快速发表病例、新建预约/患者/随访";
                item1.dir = GrayBackgroundView.DIR.DOWN;
                item1.rectF = point1;
                items.add(item1);
                _floatingAlertDialog.showTips(21, items);
            }
        });

    }

    /**
     * Tip 27 highlights the check-in tile. It is queued only for "saas" accounts, the only type
     * whose check-in tile is shown.
     */
    public void showPunchClock() {
        final View content = _qiandaoWrap;
        content.post(new Runnable() {
            @Override
            public void run() {
                List<GrayBackgroundView.ShowItem> items = new ArrayList<>();
                int[] location = new int[2];
                content.getLocationOnScreen(location);
                RectF point1 = new RectF(location[0], location[1], location[0] + content.getWidth(), location[1] +
                        content.getHeight());
                GrayBackgroundView.ShowItem item1 = new GrayBackgroundView.ShowItem();
                item1.content = "随时随地移动考勤";
                item1.dir = GrayBackgroundView.DIR.DOWN;
                item1.rectF = point1;
                items.add(item1);
                _floatingAlertDialog.showTips(27, items);
            }
        });
    }

    /**
     * The anchor is looked up in the activity, not in this fragment's view, so the host layout
     * must contain mine_wrap.
     */
    public void showHomeMine() {

        final View content = getActivity().findViewById(R.id.mine_wrap);
        content.post(new Runnable() {
            @Override
            public void run() {
                List<GrayBackgroundView.ShowItem> items = new ArrayList<>();
                int[] location = new int[2];
                content.getLocationOnScreen(location);
                RectF point1 = new RectF(location[0], location[1], location[0] + content.getWidth(), location[1] +
                        content.getHeight());
                GrayBackgroundView.ShowItem item1 = new GrayBackgroundView.ShowItem();
                item1.content = "进行账户操作（开通、绑定、解绑、升级）";
                item1.dir = GrayBackgroundView.DIR.TOP;
                item1.rectF = point1;
                items.add(item1);
                _floatingAlertDialog.showTips(30, items);
            }
        });
    }

    /**
     * Tip 29 highlights the office/account header that opens the chooser.
     */
    public void showHomeTitle() {
        final View content = _header_click_wrap;
        content.post(new Runnable() {
            @Override
            public void run() {
                List<GrayBackgroundView.ShowItem> items = new ArrayList<>();
                int[] location = new int[2];
                content.getLocationOnScreen(location);
                RectF point1 = new RectF(location[0], location[1], location[0] + content.getWidth(), location[1] +
                        content.getHeight());
                GrayBackgroundView.ShowItem item1 = new GrayBackgroundView.ShowItem();
                item1.content = "切换诊所/账户";
                item1.dir = GrayBackgroundView.DIR.DOWN;
                item1.rectF = point1;
                items.add(item1);
                _floatingAlertDialog.showTips(29, items);
            }
        });
    }



    /**
     * State kept across view recreation through saveInstanceData, so loaded posts and running
     * fetchers survive. The fetchers are final and created once for each Data.
     */
    static class Data {
        /**
         * Page of the post channel that was last requested or last reported by the server.
         */
        int pageIndex;
        /**
         * Posts behind list rows 1 and onward. Replaced on page 0 and appended to on later pages.
         */
        List<PostV2> posts = new ArrayList<>();
        /**
         * Latest training order from TrainingFetcher, or null when the last response had no data.
         */
        TrainingDetail recentOrder;

        Cache cache;
        final StudyFetchFocusPicFetcher fetcher;
        final PostV2Fetcher postFetcher;
        /**
         * Fetches the new-post badge count; its what == 20 results go to Cache through onData.
         */
        final cn.zenrorel.common.fetcher.PostFetcher newPostBadgeFetcher;
        final ConversationsFetcher conversationsFetcher;
        final AccountFetcher accountFetcher;
        final PostLabelFetcher postLabelFetcher;

        final TrainingFetcher trainingFetcher;

        Data(Context context) {

            cache = Cache.getInstance(context);
            this.fetcher = new StudyFetchFocusPicFetcher(context);
            this.postFetcher = new PostV2Fetcher(context);
            this.newPostBadgeFetcher = new cn.zenrorel.common.fetcher.PostFetcher(context);

            this.conversationsFetcher = new ConversationsFetcher(context);
            this.accountFetcher = new AccountFetcher(context);
            this.postLabelFetcher = new PostLabelFetcher(context);
            this.trainingFetcher = new TrainingFetcher(context);

        }
    }


}
