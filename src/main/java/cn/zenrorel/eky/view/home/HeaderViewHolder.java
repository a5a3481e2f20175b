/*
 * Fills and drives the top header of a home list: income, appointment and follow-up counts, a
 * banner pager, a grid of function shortcuts with badges, and a row of dashboard figures built
 * from the office preset. The constructor inflates and binds the layout, creates the static Data
 * holder once, and calls init, which renders from whatever Data already holds. Fetched results
 * come back through onData after addToWindow has passed this holder to every fetcher through
 * Data.takeView. Each onData branch stores its result in Data and re-renders the matching section.
 * Cache and IM callbacks set badge flags on FunctionModule entries, and the grid adapter redraws
 * from those flags.
 */
package cn.zenrorel.eky.view.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.AppointmentApply;
import cn.zenrorel.service.bean.AppointmentStat;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.common.bean.PageWrap;
import cn.zenrorel.service.bean.PatientsIncreased;
import cn.zenrorel.common.bean.Preset;
import cn.zenrorel.service.bean.Reminder;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.approval.Approval;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.common.bean.report.ComplexReportDays;
import cn.zenrorel.common.bean.report.ComplexReportPerDay;
import cn.zenrorel.service.bean.system.DashBoardConfig;
import cn.zenrorel.service.bean.system.Value;
import cn.zenrorel.common.fetcher.ApptStatFetcher2;
import cn.zenrorel.common.fetcher.FollowupFetcher;
import cn.zenrorel.common.fetcher.HomeSpecialFetcher;
import cn.zenrorel.common.fetcher.MessagesFetcher;
import cn.zenrorel.common.fetcher.PatientFetcher;
import cn.zenrorel.common.fetcher.StudyFetchFocusPicFetcher;
import cn.zenrorel.service.fetcher.approval.WorkFlowFetcher;
import cn.zenrorel.common.fetcher.report.ComplexReportFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.HomeGuideEvent;
import cn.zenrorel.eky.fragment.approval.MineApprovalFragment;
import cn.zenrorel.eky.fragment.appt.AppointmentApplyListFragment;
import cn.zenrorel.eky.fragment.appt.AppointmentViewFragment;
import cn.zenrorel.eky.fragment.appt.FollowUpListFragment;
import cn.zenrorel.eky.fragment.appt.ReminderListFragment;
import cn.zenrorel.eky.fragment.interrogation.ImConversationListFragment;
import cn.zenrorel.eky.fragment.reports.ComplexReportFragment;
import cn.zenrorel.eky.fragment.reports.FormatUtils;
import cn.zenrorel.eky.fragment.reports.JobHelper;
import cn.zenrorel.eky.fragment.reports.OperationsAnalysisFragment;
import cn.zenrorel.eky.fragment.reports.ReportFragment;
import cn.zenrorel.service.model.OperateType;
import cn.zenrorel.eky.fragment.staff.StaffManagerIdentityFragment;
import cn.zenrorel.eky.fragment.web.StudyViewPostFragment;
import cn.zenrorel.eky.model.Cache;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.util.NavigationUtil;
import cn.zenrorel.eky.util.Settings;
import cn.zenrorel.eky.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;
import cn.zenrorel.core.widget.IndicatorView;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.imlib.bean.ImConversation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the receiver for three sources: fetcher results arrive in onData, IM conversation
 * changes in onMessageChange, and cache changes in onDataChange.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder implements Fetcher.View<DataWrapper>, ImConversationCenter.ImConversationLinstener, Cache.OnCacheDataChangeObserver {

    /**
     * Formats the start and end days that getAchievementIncomeFetcher sends as year-month-day
     * strings.
     */
    protected static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Bind(R.id.tv_actual_price)
    TextView _todayActualIncome;
    @Bind(R.id.td_followup)
    TextView _followupTody;
    @Bind(R.id.td_appt)
    TextView _apptToday;
    /**
     * Shows the total approval count from the WorkFlowFetcher branch of onData, whatever the bound
     * id's name suggests.
     */
    @Bind(R.id.add_customer)
    TextView tv_approval;
    /**
     * Shows the patient increase count from the PatientFetcher branch of onData.
     */
    @Bind(R.id.tv_patient)
    TextView tv_patient;


    @Bind(R.id.appt_wrap)
    LinearLayout _appt_wrap;
    @Bind(R.id.follow_up_wrap)
    LinearLayout _follow_up_wrap;
    @Bind(R.id.approval_wrap)
    LinearLayout approval_wrap;
    @Bind(R.id.income_wrap)
    LinearLayout _income_wrap;
    @Bind(R.id.census_wrap)
    LinearLayout _censusWrap;
    @Bind(R.id.add_patient_wrap)
    LinearLayout add_patient_wrap;


    @Bind(R.id.lineChart)
    LineChart lineChart;

    /**
     * Created in initReportChat and given the nine day labels by initLabels, so initLabels must
     * run after it has been created.
     */
    CustomerXAxisRenderer _customerXAxisRenderer;

    @Bind(R.id.tm_appt)
    TextView _apptTomorrow;

    @Bind(R.id.tm_followup)
    TextView _followupTommorrow;

    /**
     * This view, _reportWrap and _chartWrap are hidden in init for personal users.
     */
    @Bind(R.id.to_report)
    View _reportTop;

    @Bind(R.id.report_header)
    View _reportWrap;

    @Bind(R.id.chart_wrap)
    View _chartWrap;

    @Bind(R.id.header_note_title)
    TextView _noteTitle;

    @Bind(R.id.title_news_wrap)
    View _noteWrap;

    @Bind(R.id.eye)
    ImageView _eye;

    /**
     * A TextView whose right compound drawable shows the open or closed eye; onEyeClicked swaps
     * that drawable.
     */
    @Bind(R.id.eye_wrap)
    TextView _eyeWrap;

    /**
     * Exactly one of _no_perm and _see_detail is made visible in init, depending on the report
     * summary permission.
     */
    @Bind(R.id.no_perm)
    TextView _no_perm;


    @Bind(R.id.see_detail)
    TextView _see_detail;

    @Bind(R.id.special_wrap)
    LinearLayout _special_wrap;

    /**
     * Pages through _data.specials using MyPagerAdapter; setCurrentPager advances it.
     */
    @Bind(R.id.special_pager)
    ViewPager _special_pager;

    @Bind(R.id.indicator)
    IndicatorView _indicatorView;

    /**
     * Lists the modules entries through FunctionAdapter; its height is set by hand in
     * updateFunction.
     */
    @Bind(R.id.function_grid)
    GridView _function_grid;

    @Bind(R.id.gap_line)
    View _gap_line;

    @Bind(R.id.module_message)
    LinearLayout _module_message;

    private Context _context;
    private FragmentX _fragmentX;

    /**
     * Shared cache of reminder data; this holder registers itself as an observer in init.
     */
    private Cache _cache;
    /**
     * This reference and the next two are kept apart from modules so badge updates can change the
     * entries in place. Each stays null unless updateFunction adds that shortcut, and the update
     * methods check for null before using it.
     */
    private FunctionModule _remindModule;
    private FunctionModule _interrogationModule;
    private FunctionModule _wxApptModule;
    /**
     * Backing list for FunctionAdapter, in grid order, four to a row. updateFunction rebuilds it.
     */
    private ArrayList<FunctionModule> modules = new ArrayList<>();


    /**
     * Static, so fetchers, loaded values and the mask flag outlive any single holder. A holder
     * created later shows the previous values at once. It is created by the first constructor
     * call, using that holder's context.
     */
    static Data _data;

    /**
     * Maps each dashboard type key to the value TextView built for it in buildViewCensus. loadData
     * and loadDashboard send these keys to the server, and dashboard responses are matched back by
     * type. The map stays empty until updateFunction has run, which is why init has to come before
     * loadData.
     */
    private Map<String, TextView> _dashBoardConfigs = new HashMap<String, TextView>();

    /**
     * Inflates against parent to get layout params but does not attach, because RecyclerView
     * attaches item views itself. ButterKnife.bind must come before initReportChat and init, since
     * both read bound views.
     */
    public HeaderViewHolder(ViewGroup parent, Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.normal_home_layout, parent, false));
        this._context = context;
        ButterKnife.bind(this, this.itemView);
        if (_data == null) {
            _data = new Data(_context);
        }
        initReportChat();
        init();
    }

    public void setFragmentX(FragmentX fragmentX) {
        this._fragmentX = fragmentX;
    }


    /**
     * Reads the permission, registers with Cache (the host removes it when its view is destroyed),
     * and applies role-based visibility. It then renders everything from whatever _data already
     * holds, so the header shows cached values before any fetch returns.
     */
    public void init() {
        isHasViewReportSummary = ValidateUtil.getInstance(_context).isHasViewReportSummary();
        _cache = Cache.getInstance(_context);
        _cache.addObserver(this);
        User user = Session.getInstance(_context).getCore().getUser();
        // Personal users see no report section at all.
        if (user.isPersonal()) {
            _reportTop.setVisibility(View.GONE);
            _reportWrap.setVisibility(View.GONE);
            _chartWrap.setVisibility(View.GONE);
        }

        if (isHasViewReportSummary) {
            _no_perm.setVisibility(View.GONE);
            _see_detail.setVisibility(View.VISIBLE);
        } else {
            _no_perm.setVisibility(View.VISIBLE);
            _see_detail.setVisibility(View.GONE);
        }
        // The same face is applied to all five headline numbers and, later, to each dashboard
        // value.
        Typeface font = Typeface.createFromAsset(_context.getAssets(), "adele-light-webfont.ttf");
        _todayActualIncome.setTypeface(font);
        _followupTody.setTypeface(font);
        _apptToday.setTypeface(font);
        tv_approval.setTypeface(font);
        tv_patient.setTypeface(font);

        // These renders read only _data. With a fresh Data they show zeros or masked text; real
        // values appear once onData stores fetched results.
        updataData();
        updataApptAndFollowUp();
        updateNews();
        updateSpecial();
        updateFunction();
    }

    /**
     * Any conversation change triggers a full recount of unreads from the center; the list passed
     * in is not used.
     */
    @Override
    public void onMessageChange(List<ImConversation> imConversations) {
        updateUnReads();
    }


    @Override
    public void loadingChange(int msgType) {

    }

    @Override
    public void loadingFail() {

    }

    /**
     * Cache change types 0 and 1 refresh the reminder dot, and type 2 refreshes the web
     * appointment dot. Any other type is ignored.
     */
    @Override
    public void onDataChange(int type) {
        if (type == 2) {
            updateWxAppt();
        } else if (type == 0 || type == 1) {
            updateRemind();
        }
    }

    /**
     * Points every fetcher in the shared Data at this holder so their results reach onData.
     * Because Data is static, results go to whichever holder called this last. It also subscribes
     * to IM changes, passing 0 as the first argument, when the conversation center exists.
     */
    public void addToWindow() {
        _data.takeView(this);
        if (ImConversationCenter.getInstance() != null) {
            ImConversationCenter.getInstance().registerImMessageLinstener(0, this);
        }

    }

    /**
     * Passes null to every fetcher and unsubscribes from IM changes. Call it as the counterpart of
     * addToWindow.
     */
    public void removeToWindow() {
        _data.takeView(null);
        if (ImConversationCenter.getInstance() != null) {
            ImConversationCenter.getInstance().unregisterImMessageLinstener(this);
        }
    }

    /**
     * Income is requested when the user's job is anything but Other, or their role is 2 or 3;
     * updateFunction uses the same test to show the income tile. Patient growth needs the report
     * summary permission. Dashboard keys are joined with a trailing comma: keys a and b give
     * "a,b," in HashMap order, and an empty map sends an empty string.
     */
    public void loadData() {
        SassUser sassUser = Session.getInstance(_context).getSassUser();
        if (JobHelper.getJob(_context) != JobHelper.Job.Other||sassUser.getRole()==3 || sassUser.getRole()==2) {
            getAchievementIncomeFetcher();
        }
        if (isHasViewReportSummary) {
            getPatientIncreased();
        }
        getAppointmentStats();
        // Banner request. Its results are handled in the HomeSpecialFetcher branch of onData,
        // where data.what tells banners from dashboard values.
        _data.homeSpecialFetcher.get("topic");
        String types = "";
        Set<String> keys = _dashBoardConfigs.keySet();
        for (String key : keys) {
            types += key+",";
        }

        _data.dashSpecialFetcher.getDashBord(types);
    }


    /**
     * Sends only the dashboard request, building the key list the same way loadData does.
     */
    public void loadDashboard() {
        String types = "";
        Set<String> keys = _dashBoardConfigs.keySet();
        for (String key : keys) {
            types += key+",";
        }
        _data.dashSpecialFetcher.getDashBord(types);
    }

    /**
     * Starts the reminder chain for saas users only. This call requests list 0, and onData
     * requests 1 and then 2 as each answer arrives, so the three reminder lists load one after
     * another.
     */
    public void refreshTxAndAppt() {
        SassUser sassUser = Session.getInstance(_context).getSassUser();
        if (sassUser != null && "saas".equals(sassUser.getType())) {
            _data.messagesFetcher.get(0);
        }
    }

    /**
     * Sets the chart up as display only: touch, drag and scaling are off, both Y axes and the
     * legend are hidden, and the X axis sits at the bottom.
     */
    void initReportChat() {
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("");
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(true);
        lineChart.setDrawBorders(false);

        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawGridLines(false);

        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // The renderer is built from the chart's own viewport handler, X axis and left transformer
        // so its labels use the same coordinates as the plotted data.
        _customerXAxisRenderer = new CustomerXAxisRenderer(_context, lineChart.getViewPortHandler(),
                lineChart.getXAxis(), lineChart.getTransformer(YAxis.AxisDependency.LEFT));
        lineChart.setXAxisRenderer(_customerXAxisRenderer);
        lineChart.getLegend().setEnabled(false);
        initLabels();
    }

    /**
     * Builds nine consecutive days ending today: the calendar starts eight days back and moves
     * forward one day per pass. Index 0 gets an empty label, index 8 the fixed today label, and
     * indexes 1 to 7 a month/day label. Each day also gets a DataIncome with its YMD key and value
     * 0. The list is cleared first, so it never holds more than nine.
     */
    void initLabels() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -8);
        final SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        ArrayList<String> lables = new ArrayList<>();
        _data.dataIncomes.clear();
        for (int i = 0; i < 9; i++) {

            DataIncome dataIncome = new DataIncome();
            if (i == 8) {
                lables.add("今天");
            } else if (i == 0) {
                lables.add("");
            } else {
                lables.add(format.format(calendar.getTime()));
            }
            dataIncome.key = YMD.ymd(calendar);
            dataIncome.value = 0;
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            if (_data.dataIncomes.size() < 9) {
                _data.dataIncomes.add(dataIncome);
            }
        }
        _customerXAxisRenderer.addLables(lables);

    }


    /**
     * When the mask is off this shows a zero amount. It then replaces that with the first entry's
     * totalActualPriceAmount once income data has loaded. When the mask is on, the text stays
     * masked even if data is present.
     */
    void updataData() {
        if (_data.isOpen) {
            _todayActualIncome.setText(FormatUtils.formatMoney(0.0, 16, 28, 16));
        } else {
            _todayActualIncome.setText("******");
        }

        if (_data.data1 != null && !ListUtils.isEmpty(_data.data1.data) && _data.isOpen) {
            ComplexReportPerDay perDay = _data.data1.data.get(0);
            _todayActualIncome.setText(FormatUtils.formatMoney(perDay.totalActualPriceAmount, 16, 28, 16));
        }

    }

    /**
     * Days are compared as YMD integers, so only the calendar day matters, not the time. Each
     * appointment stat carries a count for one date: the one matching today sets today's number,
     * the one matching tomorrow sets tomorrow's, and both default to 0. Follow-ups are counted one
     * by one, and visits on any other day are ignored. While followups is still null, the
     * follow-up texts keep their previous values.
     */
    void updataApptAndFollowUp() {
        Calendar calendar = Calendar.getInstance();
        long t = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long tm = calendar.getTimeInMillis();
        _apptToday.setText("0");
        _apptTomorrow.setText("0");
        for (AppointmentStat appointment : _data.appointmentList) {
            if (YMD.ymd(RestHelper.getDate(appointment.getDate()).getTime()) == YMD.ymd(t)) {
                _apptToday.setText(String.valueOf(appointment.getCount()));
            }
            if (YMD.ymd(RestHelper.getDate(appointment.getDate()).getTime()) == YMD.ymd(tm)) {
                _apptTomorrow.setText(String.valueOf(appointment.getCount()));
            }
        }

        if (_data.followups != null) {
            int tody = 0;
            int tmCount = 0;
            for (Followup followup : _data.followups) {
                Date date = RestHelper.getDate(followup.getVisitDateTime());
                if (YMD.ymd(date.getTime()) == YMD.ymd(t)) {
                    tody++;
                } else if (YMD.ymd(date.getTime()) == YMD.ymd(tm)) {
                    tmCount++;
                }
            }
            _followupTody.setText(tody + "");
            _followupTommorrow.setText(tmCount + "");
        }
    }

    void updateNews() {
        if (_data.notes == null || _data.notes.isEmpty()) {

        } else {
        }
    }

    /**
     * Runs from init and again whenever banners arrive. That is why the previous page listener is
     * removed before a new one is added; otherwise each call would add another listener.
     */
    void updateSpecial() {

        // Shows the wrap when there are banners but never hides it here.
        if (!_data.specials.isEmpty()) {
            _special_wrap.setVisibility(View.VISIBLE);
        }

        // Keeps up to three pages on each side of the current one alive, so short banner lists are
        // not re-inflated while swiping.
        _special_pager.setOffscreenPageLimit(3);

        if (_specialPageListener != null) {
            _special_pager.removeOnPageChangeListener(_specialPageListener);
        }
        _specialPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (_special_wrap != null) {
                    _special_wrap.invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Each Note sends its view event only once, tracked by hasUploadEvent on that Note
                // object.
                Note note = _data.specials.get(position);
                if (!note.hasUploadEvent) {
                    note.hasUploadEvent = true;
                    new EventBuilder("BannerView").put("banner_id", String.valueOf(note.getId())).put("banner_name", "首页banner")
                            .put("banner_type", "首页").postEvent();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        _special_pager.addOnPageChangeListener(_specialPageListener);

        // Touches anywhere on the wider wrap are forwarded to the pager, so swipes outside the
        // pager's own bounds still move it.
        _special_wrap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return _special_pager.dispatchTouchEvent(event);
            }
        });

        // Builds a fresh adapter on each call and re-attaches the indicator so its dots follow the
        // current list.
        _specialPagerAdapter = new MyPagerAdapter();
        _special_pager.setAdapter(_specialPagerAdapter);
        _specialPagerAdapter.notifyDataSetChanged();
        _indicatorView.setViewPager(_special_pager);

    }

    /**
     * Decides which header tiles and grid shortcuts appear, based on the SaaS user type. saasp,
     * saas and saasf each have a branch; for any other type, visibility stays as laid out.
     * elementEvent collects the name of each shown element, each followed by a comma, and
     * buildViewCensus sends the collected names as one HomeElementView event.
     */
    public void updateFunction() {

        Session session = Session.getInstance(_context);
        SassUser sassUser = session.getSassUser();
        StringBuilder elementEvent = new StringBuilder();

        if ("saasp".equals(sassUser.getType())) {
            _module_message.setVisibility(View.GONE);
            _gap_line.setVisibility(View.GONE);
            _appt_wrap.setVisibility(View.VISIBLE);
            approval_wrap.setVisibility(View.GONE);
            _income_wrap.setVisibility(View.GONE);
            add_patient_wrap.setVisibility(View.VISIBLE);
        } else if ("saas".equals(sassUser.getType())) {
            _gap_line.setVisibility(View.VISIBLE);
            _module_message.setVisibility(View.VISIBLE);
            add_patient_wrap.setVisibility(View.GONE);
            if (sassUser.getUserType() == 3 || sassUser.getUserType() == 2) {
                _appt_wrap.setVisibility(View.VISIBLE);
                approval_wrap.setVisibility(View.VISIBLE);
            } else if (sassUser.getUserType() == 0) {
                _appt_wrap.setVisibility(View.VISIBLE);
                approval_wrap.setVisibility(View.VISIBLE);
            } else {
                _appt_wrap.setVisibility(View.VISIBLE);
                approval_wrap.setVisibility(View.VISIBLE);
            }

            if (JobHelper.getJob(_context) != JobHelper.Job.Other||sassUser.getRole()==3 || sassUser.getRole()==2) {
                _income_wrap.setVisibility(View.VISIBLE);
            } else {
                _income_wrap.setVisibility(View.GONE);
            }
            modules.clear();

            // The follow-up shortcut needs the followup.list permission; the reminder shortcut
            // after it is always added for saas users.
            if (ValidateUtil.getInstance(_context).isHasPermission("followup.list", false)) {
                modules.add(FunctionModule.createFunction(FunctionModule.FUCTION_FOLLOWUP));
                elementEvent.append("随访").append(",");
            }
            if (ValidateUtil.getInstance(_context).isHasPermission("viewPatientAccount", false)) {
            }

            _remindModule = FunctionModule.createFunction(FunctionModule.FUCTION_REMIND);
            modules.add(_remindModule);
            elementEvent.append("提醒").append(",");
            // Each flag turns on if any preset in the session grants it. Interrogation needs SCRM
            // binding plus the consulting permission, and web appointments need SCRM binding plus
            // the web appointment permission.
            List<Preset> presets = Session.getInstance(_context).getPresets();
            boolean hasInterrogationModule = false;
            boolean hasWxApptModule = false;
            boolean manageConsulting = false;
            for (Preset preset : presets) {
                if (preset.isHasPermissionToViewWeixinAppt()) {
                    hasWxApptModule = true;
                }
                if (preset.isHasPermissionToManageConsulting()) {
                    manageConsulting = true;
                }
                if (preset.isBoundToScrm2()) {
                    hasInterrogationModule = true;
                }
            }

            if (hasInterrogationModule && manageConsulting) {
                _interrogationModule = FunctionModule.createFunction(FunctionModule.FUCTION_INTERROGATION);
                modules.add(_interrogationModule);
                elementEvent.append("患者问诊").append(",");
            }
            if (hasInterrogationModule && hasWxApptModule) {
                _wxApptModule = FunctionModule.createFunction(FunctionModule.FUCTION_WX_APPT);
                modules.add(_wxApptModule);
                elementEvent.append("网络预约").append(",");
            }
        } else if ("saasf".equals(sassUser.getType())) {

            _module_message.setVisibility(View.VISIBLE);
            _gap_line.setVisibility(View.VISIBLE);
            _appt_wrap.setVisibility(View.VISIBLE);
            approval_wrap.setVisibility(View.GONE);
            _income_wrap.setVisibility(View.GONE);
            add_patient_wrap.setVisibility(View.VISIBLE);
            modules.clear();
            if (sassUser.isCreator()) {
                modules.add(FunctionModule.createFunction(FunctionModule.FUCTION_STAFF));
                elementEvent.append("员工").append(",");
            }
        }

        // The approval shortcut is checked after the branches, so for saas users with the
        // permission it always comes last in the grid.
        if (ValidateUtil.getInstance(_context).isHasPermission("workflowManagement.approval", false) && "saas".equals(sassUser.getType())) {
            modules.add(FunctionModule.createFunction(FunctionModule.FUCTION_APPROVAL));
            elementEvent.append("审批").append(",");
        }


        // The grid's height is set to rows times one item's height. For example, 5 modules give 5
        // / 4 + 1 = 2 rows, and 8 modules give exactly 2.
        if (modules.size() > 0) {
            FunctionAdapter functionAdapter = new FunctionAdapter();
            _function_grid.setAdapter(new FunctionAdapter());
            int grids;
            if (modules.size() % 4 == 0) {
                grids = modules.size() / 4;
            } else {
                grids = modules.size() / 4 + 1;
            }
            // Size the grid to fit all rows, measured from a single item
            View item = functionAdapter.getView(0, null, _function_grid);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so the item reports its
            // natural height.
            item.measure(0, 0);
            int total = item.getMeasuredHeight() * grids;
            ViewGroup.LayoutParams layoutParams = _function_grid.getLayoutParams();
            layoutParams.height = total;
            _function_grid.setLayoutParams(layoutParams);
            // Badge counts and the reminder chain are refreshed only when at least one shortcut is
            // shown.
            updateUnReads();
            refreshTxAndAppt();
        }

        // Clicks dispatch on the view's tag, which FunctionAdapter sets to the module id. Ids with
        // no screen, including stock, show a toast instead.
        _function_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ((int) view.getTag() == FunctionModule.FUCTION_STOCK) {
                    Toast.makeText(_context, "即将上线，敬请期待", Toast.LENGTH_SHORT).show();
                } else if ((int) view.getTag() == FunctionModule.FUCTION_FOLLOWUP) {
                    Intent intent = FollowUpListFragment.buildPickIntent(_context);
                    _context.startActivity(intent);
                } else if ((int) view.getTag() == FunctionModule.FUCTION_INTERROGATION) {
                    Intent intent = ImConversationListFragment.buildPickIntent(_context);
                    _context.startActivity(intent);
                } else if ((int) view.getTag() == FunctionModule.FUCTION_REMIND) {
                    // The reminder list opens on the first tab that has something new: page 0 for
                    // unread appointments, 1 for updated appointments, 2 for pending applications,
                    // and 0 otherwise.
                    int defPage = 0;
                    Cache cache = Cache.getInstance(_context);
                    if (cache.getUnReadAppt() > 0) {
                        defPage = 0;
                    } else if (cache.getUpdateAppt() > 0) {
                        defPage = 1;
                    } else if (!cache.getApptApply().isEmpty()) {
                        defPage = 2;
                    }
                    Intent intent = ReminderListFragment.buildPickIntent(_context, defPage);
                    _context.startActivity(intent);

                } else if ((int) view.getTag() == FunctionModule.FUCTION_STAFF) {
                    _context.startActivity(StaffManagerIdentityFragment.buildIntent(_context));
                } else if ((int) view.getTag() == FunctionModule.FUCTION_WX_APPT) {
                    Intent intent = AppointmentApplyListFragment.buildPickIntent(_context, 0);
                    _context.startActivity(intent);
                } else if ((int)view.getTag()==FunctionModule.FUCTION_APPROVAL){
                    _context.startActivity(MineApprovalFragment.buildPickIntent(_context));
                } else {
                    Toast.makeText(_context, "即将上线，敬请期待", Toast.LENGTH_SHORT).show();
                }
            }
        });
        buildViewCensus(elementEvent);

    }

    /**
     * Rebuilds the dashboard row from the current office's preset. Each config adds a tile
     * followed by a divider, and its value view is registered under the config type so dashboard
     * responses can find it. The row and the map are cleared first, so repeated calls do not
     * duplicate tiles.
     */
    void buildViewCensus(StringBuilder sb) {
        _censusWrap.removeAllViews();
        _dashBoardConfigs.clear();
        Session session = Session.getInstance(_context);
        final Preset preset = session.getPreset(session.getCurrentOffice().getId());
        if (preset.getDashboardConfig()!=null) {
            for (final DashBoardConfig config : preset.getDashboardConfig()) {
                sb.append("dashboard").append(config.getName()).append(",");
                // Tapping the tile hands the config's schema to NavigationUtil; the style decides
                // whether the value can be masked.
                TextView valueView = addSubView(null, config.getType(), config.getName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        NavigationUtil.handle(_context, config.getSchema());

                    }
                }, config.style);
                _dashBoardConfigs.put(config.getType(), valueView);
                addLine();
            }
        }

        homeElementViewEvent(sb.toString());
    }

    private void homeElementViewEvent(String name) {
        new EventBuilder("HomeElementView")
                .put("element_name", name)
                .postEvent();
    }


    /**
     * Adds a 1px-wide vertical divider that fills the row height, with 20dp margins top and
     * bottom.
     */
    void addLine() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = DimenUtils.dip2px(_context, 20);
        layoutParams.bottomMargin = DimenUtils.dip2px(_context, 20);
        ImageView line = new ImageView(_context);
        line.setBackgroundResource(R.color.line_gray);
        _censusWrap.addView(line, layoutParams);
    }


    /**
     * Hook that lets a caller adjust a tile's value view before the tile is added to the row.
     */
    interface CallBack {
        void call(TextView textView);
    }


    /**
     * The value view keeps its raw number as a String tag, starting at "0", and the style under
     * key R.id.value; updateTextStyle reads the first and onData the second. Tiles with style 0
     * always show plain values. Any other style can be masked, and tapping its label flips the
     * shared isOpen flag.
     */
    TextView addSubView(CallBack callBack, String type, String label, View.OnClickListener callback, int style) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        View view = LayoutInflater.from(_context).inflate(R.layout.item_home_census, null);
        if(TextUtils.equals(type, "pendingMedicalRecord")
                || TextUtils.equals(type, "pendingCharge")
                || TextUtils.equals(type, "charged")) {
            // Tiles of these three types are posted on EventBus in a HomeGuideEvent, together with
            // their view.
            EventBus.getDefault().post(new HomeGuideEvent(type, view));
        }
        final TextView labelView = (TextView) view.findViewById(R.id.label);
        labelView.setText(label);
        final TextView holder = (TextView) view.findViewById(R.id.value);
        holder.setTag("0");
        holder.setText("0");
        holder.setTag(R.id.value, style);
        if (callBack != null) {
            callBack.call(holder);
        }
        Typeface font = Typeface.createFromAsset(_context.getAssets(), "adele-light-webfont.ttf");
        holder.setTypeface(font);
        view.setOnClickListener(callback);
        if (style == 0) {

        } else {

            updateTextStyle(_data.isOpen, labelView, holder);
            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_data.isOpen) {
                        _data.isOpen = false;
                    } else {
                        _data.isOpen = true;
                    }
                    updateTextStyle(_data.isOpen, labelView, holder);
                }
            });
        }

        _censusWrap.addView(view, layoutParams);
        return holder;
    }

    /**
     * labelView may be null, as in onData, when only the value needs redrawing; the icon is then
     * left as it is. When open, the tag is parsed and shown as money: a tag of "1234.5" goes
     * through formatMoney, while a "?" tag is shown as is. A tag that is not a number throws from
     * parseFloat.
     */
    public void updateTextStyle(boolean isOpen, TextView labelView, TextView holder) {
        Drawable[] drawables = null;
        if (labelView != null) {
            drawables = labelView.getCompoundDrawables();
        }
        // Here isOpen false masks the value and shows the closed-eye icon, the same way
        // updataData reads the flag.
        if (!isOpen) {
            holder.setText("******");
            if (labelView != null) {
                // Index 2 of the compound drawables is the right-hand one, which holds the eye
                // icon.
                drawables[2] = _context.getResources().getDrawable(R.drawable.ic_close_eye);
            }
        } else {
            String tag = (String) holder.getTag();
            CharSequence value;

            if (TextUtils.equals("?", tag)) {
                value = tag;
            } else {
                value = FormatUtils.formatMoney(Float.parseFloat(tag), 10, 28, 12);
            }
            holder.setText(value);
            if (labelView != null) {
                drawables[2] = _context.getResources().getDrawable(R.drawable.ic_open_eye);
            }
        }
        if (labelView != null) {
            labelView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }


    /**
     * Roles 2 and 3 ask for the whole current office with provider id 0 and no provider type.
     * Everyone else asks for their own provider id, with office -1 and a provider type derived
     * from their job. The range runs from today to tomorrow, both formatted by FORMAT.
     */
    private void getAchievementIncomeFetcher() {

        AchievementRequest achievementRequest = new AchievementRequest();
        Session ins = Session.getInstance(_context);
        Office currentOffice = ins.getCurrentOffice();
        SassUser sassUser = ins.getSassUser();
        int job = sassUser.getRole();
        switch (job) {
            case 2:
            case 3:
                achievementRequest.officeId = currentOffice.getId() + "";
                achievementRequest.providerId = "0";
                achievementRequest.providerType = "";
                break;
            default:
                achievementRequest.officeId = "-1";
                achievementRequest.providerId = sassUser.getProvider().getId() + "";
                achievementRequest.providerType = getJobEnglish(JobHelper.getJob(_context));
                break;
        }
        Calendar start = Calendar.getInstance();
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_YEAR, 1);
        _data.financeIncomeFetcher.requestComplexReportPerDay(
                achievementRequest.officeId,
                achievementRequest.providerId,
                achievementRequest.providerType,
                FORMAT.format(start.getTime()),
                FORMAT.format(end.getTime()));
    }


    /**
     * Turns the job into the provider type string the income request takes. Any job not listed,
     * Other included, gives an empty string.
     */
    private String getJobEnglish(JobHelper.Job job) {
        String providerType = "";
        switch (job) {
            case Doctor:
                providerType = "doctor";
                break;
            case Nurse:
                providerType = "nurse";
                break;
            case Doctor_Assistant:
                providerType = "assistant";
                break;
            case Counselor:
                providerType = "consult";
                break;
        }
        return providerType;
    }


    private void getAppointmentStats() {
        Calendar sd = Calendar.getInstance();
        sd.add(Calendar.DATE, -5);
        Date startDate = sd.getTime();
        sd.add(Calendar.DAY_OF_MONTH, 7);
        Date endDate = sd.getTime();


    }

    private void getPatientIncreased() {
        Date today = new Date();
        Calendar sd = new GregorianCalendar();
        sd.setTime(today);
        sd.add(Calendar.DAY_OF_MONTH, 1);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Holds one instance of each fetcher plus the last loaded results, shared by every holder
     * through the static field. isOpen is the shared flag for showing or masking money values.
     */
    static class Data {
        final ApptStatFetcher2 statFetcher;
        final FollowupFetcher followUpFetcher;
        final ComplexReportFetcher financeIncomeFetcher;
        final StudyFetchFocusPicFetcher studyFetchFocusPicFetcher;
        final WorkFlowFetcher workFlowFetcher;
        final HomeSpecialFetcher homeSpecialFetcher;
        final PatientFetcher patientFetcher;
        final MessagesFetcher messagesFetcher;
        /**
         * A second HomeSpecialFetcher instance for dashboard requests. onData tells its results
         * from banner results by data.what, not by instance.
         */
        final HomeSpecialFetcher dashSpecialFetcher;


        ArrayList<DataIncome> dataIncomes = new ArrayList<>();
        ComplexReportDays data1;
        List<AppointmentStat> appointmentList = new ArrayList<>();
        /**
         * Null until the first follow-up result arrives; updataApptAndFollowUp checks for that.
         */
        List<Followup> followups;
        /**
         * Seeded from the JSON saved in Settings so earlier notes are there before any fetch. It
         * is null if nothing was saved, which onTipClick checks.
         */
        List<Note> notes;
        List<Note> specials = new ArrayList<>();
        /**
         * Starts unmasked. Because Data is static, a toggle carries over to later holders.
         */
        boolean isOpen = true;

        Data(Context context) {
            statFetcher = new ApptStatFetcher2(context);
            followUpFetcher = new FollowupFetcher(context);
            financeIncomeFetcher = new ComplexReportFetcher(context);
            studyFetchFocusPicFetcher = new StudyFetchFocusPicFetcher(context);
            workFlowFetcher = new WorkFlowFetcher(context);
            homeSpecialFetcher = new HomeSpecialFetcher(context);
            patientFetcher = new PatientFetcher(context);
            messagesFetcher = new MessagesFetcher(context);
            dashSpecialFetcher = new HomeSpecialFetcher(context);

            String jsonStr = Settings.getInstance(context).getFocusNotes();
            Gson gson = GSONUtil.buildGson();
            Type notesListType = new TypeToken<List<Note>>() {
            }.getType();
            notes = gson.fromJson(jsonStr, notesListType);

        }

        /**
         * Passes the same view, or null, to all nine fetchers.
         */
        void takeView(Fetcher.View view) {
            statFetcher.takeView(view);
            followUpFetcher.takeView(view);
            financeIncomeFetcher.takeView(view);
            studyFetchFocusPicFetcher.takeView(view);
            workFlowFetcher.takeView(view);
            homeSpecialFetcher.takeView(view);
            patientFetcher.takeView(view);
            messagesFetcher.takeView(view);
            dashSpecialFetcher.takeView(view);
        }
    }

    /**
     * One chart day: key is the day as a YMD integer, and value is that day's income, set to 0 in
     * initLabels.
     */
    class DataIncome {
        int key;
        double value;
    }


    /**
     * Income and follow-up results are matched by identity with their fetcher instance; the other
     * results by fetcher class. Both HomeSpecialFetchers land in the same branch. Follow-ups
     * re-render even when data is null, whereas the other branches act only on non-null data.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher == _data.financeIncomeFetcher) {
            if (data.data != null) {

                _data.data1 = (ComplexReportDays) data.data;
                updataData();


            }
        } else if (fetcher instanceof ApptStatFetcher2) {
            if (data.data != null) {
                _data.appointmentList = ((DataWrapper<List<AppointmentStat>>) data).data;
                updataApptAndFollowUp();
            }

        } else if (fetcher == _data.followUpFetcher) {
            if (data.data != null) {
                _data.followups = ((DataWrapper<List<Followup>>) data).data;
            }
            updataApptAndFollowUp();

        } else if (fetcher instanceof HomeSpecialFetcher) {
            if (data.data != null) {
                // what 0 is the banner list and what 1 is dashboard values. An empty banner list
                // is stored and only notifies the pager adapter.
                if (data.what == 0) {
                    _data.specials = ((DataWrapper<List<Note>>) data).data;
                    if (!_data.specials.isEmpty()) {
                        updateSpecial();
                    } else if (_specialPagerAdapter != null) {
                        _specialPagerAdapter.notifyDataSetChanged();
                    }
                } else if (data.what == 1) {
                    DataWrapper<ResponseData<List<Value>>> dashboard = (DataWrapper<ResponseData<List<Value>>>) data;
                    // A null value list ends onData here, since nothing else in this branch needs
                    // handling.
                    if (dashboard.data.getData() == null) {
                        return;
                    }

                    List<Value> values = dashboard.data.getData();
                    for (Value value : values) {
                        TextView t = _dashBoardConfigs.get(value.getType());
                        if (t != null) {
                            // The raw value goes into the tag first so updateTextStyle can format
                            // it. Maskable tiles are then redrawn, replacing the raw text with
                            // masked or money text.
                            t.setTag(value.getValue());
                            t.setText(value.getValue());
                            if ((int) t.getTag(R.id.value) != 0) {
                                updateTextStyle(_data.isOpen, null, t);
                            }
                        }
                    }
                }
            }

        } else if (fetcher instanceof PatientFetcher) {
            if (data.data != null) {
                DataWrapper<ResponseData<PatientsIncreased>> wrapper = (DataWrapper<ResponseData<PatientsIncreased>>) data;
                tv_patient.setText(String.valueOf(wrapper.data.getData().getCount()));
            }
        } else if (fetcher instanceof WorkFlowFetcher) {
            if (data.data != null) {
                DataWrapper<ResponseData<PageWrap<Approval>>> wrapper = (DataWrapper<ResponseData<PageWrap<Approval>>>) data;
                if (wrapper.data.getData() != null) {
                    tv_approval.setText(String.valueOf(wrapper.data.getData().totalCount));
                }
            }
        } else if (fetcher instanceof StudyFetchFocusPicFetcher) {
            if (data.data != null) {
                List<Note> notes = ((DataWrapper<List<Note>>) data).data;
                // Only a non-empty list replaces and saves the notes, so an empty response keeps
                // the previous ones.
                if (!notes.isEmpty()) {
                    _data.notes = notes;
                    Gson gson = GSONUtil.buildGson();
                    String str = gson.toJson(notes);
                    Settings.getInstance(_context).setFocusNotes(str);
                }
                updateNews();
            }
        } else if (fetcher instanceof MessagesFetcher) {
            if (data.data != null) {
                DataWrapper<List<Reminder<Appointment>>> wrapper = (DataWrapper<List<Reminder<Appointment>>>) data;
                // Reminder chain: what 0 stores appointments and requests 1; what 1 stores
                // follow-ups, refreshes the reminder dot and requests 2; what 2 stores
                // applications and refreshes the web appointment dot.
                if (wrapper.what == 0) {
                    List<Reminder<Appointment>> reminders = wrapper.data;
                    _cache.updateAppointments(reminders);
                    _data.messagesFetcher.get(1);
                } else if (wrapper.what == 1) {
                    List<Reminder<Followup>> reminders = ((DataWrapper<List<Reminder<Followup>>>) data).data;
                    _cache.updateFollowUps(reminders);
                    updateRemind();
                    _data.messagesFetcher.get(2);


                } else if (wrapper.what == 2) {
                    List<Reminder<AppointmentApply>> reminders = ((DataWrapper<List<Reminder<AppointmentApply>>>) data).data;
                    _cache.updateApptApply(reminders);
                    updateWxAppt();
                }
            }
        }
    }

    @OnClick({R.id.today_appt, R.id.appt_control})
    void todayApptClick() {
        Intent intent = AppointmentViewFragment.buildPickIntent(_context, false);
        _context.startActivity(intent);
    }

    /**
     * Opens the appointment view at today's YMD with 1 as the last argument. followupManagerClick
     * passes the same day with 2.
     */
    @OnClick(R.id.appt_wrap)
    void tomorrowApptClick() {
        Calendar cd = Calendar.getInstance();
        int today = YMD.ymd(cd);
        Intent intent = AppointmentViewFragment.buildPickIntent(_context, false, today, 1);
        _context.startActivity(intent);
    }

    @OnClick({R.id.followup_control, R.id.follow_up_wrap})
    void followupManagerClick() {
        Calendar cd = Calendar.getInstance();
        int today = YMD.ymd(cd);
        Intent intent = AppointmentViewFragment.buildPickIntent(_context, false, today, 2);
        _context.startActivity(intent);
    }

    /**
     * Every report entry point shares this check, so without the report summary permission only a
     * toast appears.
     */
    @OnClick({R.id.line_chat_wrap, R.id.to_report, R.id.report_header, R.id.lineChart})
    void onLookDetailClicked() {
        if (isHasViewReportSummary) {
            _context.startActivity(ReportFragment.buildViewIntent(_context, "finance"));

        } else {
            Toast.makeText(_context, "暂无权限", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.income_wrap})
    void onAchievement() {
        _context.startActivity(ComplexReportFragment.buildViewIntent(_context));
    }


    /**
     * Opens the first saved note as a post, and does nothing when there are no notes.
     */
    @OnClick({R.id.title_news_wrap})
    void onTipClick() {
        if (_data.notes == null || _data.notes.isEmpty()) {
            return;
        }
        Note note = _data.notes.get(0);
        Intent intent = StudyViewPostFragment.buildViewIntent(_context, note.toJsonString(), false);
        _context.startActivity(intent);
    }

    /**
     * Flips the shared isOpen flag and updates both the eye image and the eye text's right
     * drawable. setCompoundDrawables needs bounds, hence setBounds first. Only the income text is
     * redrawn here; dashboard tiles change when their label is tapped or new values arrive.
     */
    @OnClick({R.id.eye_wrap})
    void onEyeClicked() {
        Drawable drawable;
        if (_data.isOpen) {
            _data.isOpen = false;
            _eye.setImageResource(R.drawable.ic_close_eye);
            drawable = _context.getResources().getDrawable(R.drawable.ic_close_eye);
        } else {
            _data.isOpen = true;
            _eye.setImageResource(R.drawable.ic_open_eye);
            drawable = _context.getResources().getDrawable(R.drawable.ic_open_eye);
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        _eyeWrap.setCompoundDrawables(null, null, drawable, null);
        updataData();
    }

    /**
     * Groups thousands with commas and drops decimals. For example, 1234567.8 gives "1,234,568",
     * since DecimalFormat rounds half-even.
     */
    public static String formatTosepara(double data) {
        DecimalFormat df = new DecimalFormat("#,###,###");
        return df.format(data);
    }

    /**
     * Advances one banner and wraps from the last back to the first. With 3 banners, index 2 sets
     * currentItem to -1, so the next item is 0.
     */
    public void setCurrentPager() {
        int currentItem = _special_pager.getCurrentItem();
        if (currentItem == _data.specials.size() - 1) {
            currentItem = -1;
        }
        _special_pager.setCurrentItem(currentItem + 1);
    }

    private MyPagerAdapter _specialPagerAdapter;

    private ViewPager.OnPageChangeListener _specialPageListener;

    /**
     * Reads _data.specials directly, so its count follows whatever list onData last stored.
     */
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return _data.specials.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(_context).inflate(R.layout.pager_image_banner, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            final Note note = _data.specials.get(position);
            String url = note.getImage();
            // Banners that fail to load show the placeholder post image instead.
            Glide.with(_context).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.ic_place_holder_post).into(imageView);
            container.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new EventBuilder("BannerClick").put("banner_id", String.valueOf(note.getId())).put("banner_name", "首页banner")
                            .put("banner_type", "首页").postEvent();

                    // If parsing or handling the note's url throws, the note opens as a post
                    // instead.
                    try {
                        Uri uri = Uri.parse(note.getUrl());
                        NavigationUtil.handle(_context, uri);
                    } catch (Exception e) {
                        Intent intent = StudyViewPostFragment.buildViewIntent(_context, note.toJsonString(), false);
                        _context.startActivity(intent);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast means the banner layout's root view has to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }
    }


    /**
     * Read once in init. It decides which of the detail or no-permission texts shows, whether
     * loadData fetches patient growth, and whether report taps open the report.
     */
    private boolean isHasViewReportSummary;

    /**
     * Collects the three request values chosen by role in getAchievementIncomeFetcher before they
     * are passed on as strings.
     */
    class AchievementRequest {
        public String officeId;
        public String providerId;
        public String providerType;
    }


    /**
     * A shortcut entry. Its id also serves as the grid view's tag for click dispatch. other with
     * isVisiableOther drives the count badge, and isVisibbleDot drives the plain dot.
     * createFunction returns null for an id it does not list.
     */
    static class FunctionModule {
        public static final int FUCTION_FOLLOWUP = 0;
        public static final int FUCTION_REMIND = 1;
        public static final int FUCTION_STOCK = 2;
        public static final int FUCTION_PURCHASE = 3;
        public static final int FUCTION_ORDER = 4;
        public static final int FUCTION_CHARGE = 5;
        public static final int FUCTION_STAFF = 6;
        public static final int FUCTION_INTERROGATION = 7;
        public static final int FUCTION_WX_APPT = 8;
        public static final int FUCTION_APPROVAL = 9;
        public int id;
        public String name;
        public int res;
        public String other;
        public boolean isVisiableOther;
        public boolean isVisibbleDot;


        public FunctionModule(int id, int res, String name) {
            this.id = id;
            this.res = res;
            this.name = name;
        }

        public static FunctionModule createFunction(int id) {
            FunctionModule functionModule = null;
            switch (id) {
                case FUCTION_FOLLOWUP:
                    functionModule = new FunctionModule(FUCTION_FOLLOWUP, R.drawable.ic_home_followup, "随访");
                    break;
                case FUCTION_REMIND:
                    functionModule = new FunctionModule(FUCTION_REMIND, R.drawable.ic_home_remind, "提醒");
                    break;
                case FUCTION_STOCK:
                    functionModule = new FunctionModule(FUCTION_STOCK, R.drawable.ic_home_stock, "库存");
                    break;
                case FUCTION_ORDER:
                    functionModule = new FunctionModule(FUCTION_ORDER, R.drawable.ic_home_appointment, "订单");
                    break;
                case FUCTION_PURCHASE:
                    functionModule = new FunctionModule(FUCTION_PURCHASE, R.drawable.ic_home_purchase, "采购");
                    break;
                case FUCTION_CHARGE:
                    functionModule = new FunctionModule(FUCTION_CHARGE, R.drawable.ic_home_charge, "收费");
                    break;
                case FUCTION_INTERROGATION:
                    functionModule = new FunctionModule(FUCTION_INTERROGATION, R.drawable.ic_home_interrogation, "患者问诊");
                    break;
                case FUCTION_STAFF:
                    functionModule = new FunctionModule(FUCTION_STAFF, R.drawable.ic_home_staff, "员工");
                    break;
                case FUCTION_WX_APPT:
                    functionModule = new FunctionModule(FUCTION_WX_APPT, R.drawable.ic_home_appt, "网络预约");
                    break;
                case FUCTION_APPROVAL:
                    functionModule = new FunctionModule(FUCTION_APPROVAL,R.drawable.ic_founcation_approval,"审批");
                    break;
            }
            return functionModule;
        }
    }


    /**
     * Applies only when the interrogation shortcut exists. Counts above 99 are capped, so 150
     * unreads show as 99, and zero hides the badge.
     */
    private void updateUnReads() {
        if (ImConversationCenter.getInstance() != null && _interrogationModule != null) {

            int count = ImConversationCenter.getInstance().getUnreadCount();
            if (count > 0) {
                if (count > 99) {
                    count = 99;
                }
                _interrogationModule.other = String.valueOf(count);
                _interrogationModule.isVisiableOther = true;
            } else {
                _interrogationModule.isVisiableOther = false;
            }

            if (_function_grid.getAdapter() != null) {
                ((BaseAdapter) _function_grid.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * The dot shows when unread follow-ups plus unread appointments add up to more than zero.
     */
    private void updateRemind() {
        if (_remindModule != null) {
            int count = _cache.getUnReadFollowUp() + _cache.getUnReadAppointment();
            if (count > 0) {
                _remindModule.isVisibbleDot = true;
            } else {
                _remindModule.isVisibbleDot = false;
            }
            ((BaseAdapter) _function_grid.getAdapter()).notifyDataSetChanged();
        }

    }

    /**
     * The dot shows whenever any web appointment application is cached.
     */
    private void updateWxAppt() {
        if (_wxApptModule != null) {
            if (_cache.getApptApply().isEmpty()) {
                _wxApptModule.isVisibbleDot = false;
            } else {
                _wxApptModule.isVisibbleDot = true;
            }
            ((BaseAdapter) _function_grid.getAdapter()).notifyDataSetChanged();
        }
    }

    @OnClick({R.id.approval_wrap})
    void onApprovalClicked(){
        _context.startActivity(MineApprovalFragment.buildPickIntent(_context));
    }
    /**
     * Patient analysis needs the operation.patienttAnalysis permission; without it, only a toast
     * appears.
     */
    @OnClick({R.id.add_patient_wrap})
    void onPatientClicked(){
        if(ValidateUtil.getInstance(_context).isHasPermission("operation.patienttAnalysis", false)){
            _context.startActivity(OperationsAnalysisFragment.buildViewIntent(_context, OperateType.PATIENT));
        }else{
            Toast.makeText(_context,"暂无权限",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates a fresh view for every position without reusing convertView. Positions 0, 4, 8 and
     * so on hide the divider line, matching the four per row that updateFunction uses for its
     * height.
     */
    class FunctionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return modules.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(_context).inflate(R.layout.item_home_function, parent, false);
            View line = view.findViewById(R.id.line);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView text = (TextView) view.findViewById(R.id.text);
            TextView other = (TextView) view.findViewById(R.id.other_dot);
            TextView notice = (TextView) view.findViewById(R.id.notice_dot);
            FunctionModule functionModule = modules.get(position);
            if (position % 4 == 0) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            icon.setImageResource(functionModule.res);
            text.setText(functionModule.name);
            view.setTag(functionModule.id);
            if (functionModule.isVisiableOther) {
                other.setVisibility(View.VISIBLE);
                other.setText(functionModule.other);
            } else {
                other.setVisibility(View.GONE);
            }
            if (functionModule.isVisibbleDot) {
                notice.setVisibility(View.VISIBLE);
            } else {
                notice.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
