/*
 * Builds and fills the home screen's header: the constructor inflates the layout, binds views,
 * sets up a nine-day income chart and renders whatever the shared static Data already holds.
 * loadData starts six fetcher requests; onData matches each result to its fetcher, stores it in
 * Data and re-runs the matching render method. addToWindow and removeToWindow attach and detach
 * this holder as the fetchers' view. Because Data is static, incomes, counts, the eye toggle and
 * cached lists carry over between holder instances, and click handlers read that same state to
 * pick which screen to open.
 */
package cn.zenrorel.eky.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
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
import cn.zenrorel.service.bean.AppointmentStat;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Income;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.PatientsIncreased;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.common.fetcher.ApptStatFetcher2;
import cn.zenrorel.common.fetcher.FinanceIncomeFetcher;
import cn.zenrorel.common.fetcher.FollowupFetcher;
import cn.zenrorel.common.fetcher.HomeSpecialFetcher;
import cn.zenrorel.common.fetcher.PatientFetcher;
import cn.zenrorel.common.fetcher.StudyFetchFocusPicFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.appt.AppointmentViewFragment;
import cn.zenrorel.eky.fragment.appt.FollowUpListFragment;
import cn.zenrorel.eky.fragment.appt.ReminderListFragment;
import cn.zenrorel.eky.fragment.community.NoteDetailUsuallyFragment;
import cn.zenrorel.eky.fragment.reports.ReportFragment;
import cn.zenrorel.eky.fragment.web.StudyViewPostFragment;
import cn.zenrorel.eky.model.Cache;
import cn.zenrorel.eky.util.Settings;
import cn.zenrorel.eky.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;
import cn.zenrorel.core.widget.IndicatorView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Implements Fetcher.View so the fetchers in Data can report back through onData; every result
 * arrives as a DataWrapper whose data field is cast according to the fetcher.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder implements cn.zenrorel.service.app.Fetcher.View<DataWrapper> {

    /**
     * Set from ValidateUtil in init; it gates the report clicks, the income figures and the
     * new-customer count.
     */
    private boolean permissionView;
    private Context _context;
    private FragmentX _fragmentX;
    /**
     * Shared by every holder: the first constructor creates it with its own Context and later
     * holders reuse it, so its fetchers and lists survive a holder being recreated.
     */
    static Data _data;

    @Bind(R.id.income_symbol)
    TextView _income_symbol;
    @Bind(R.id.today_income)
    TextView _todayIncome;
    @Bind(R.id.today_income_decimal)
    TextView _today_income_decimal;
    @Bind(R.id.td_followup)
    TextView _followupTody;
    @Bind(R.id.td_appt)
    TextView _apptToday;
    @Bind(R.id.add_customer)
    TextView _add_customer;
    @Bind(R.id.appt_wrap)
    LinearLayout _appt_wrap;
    @Bind(R.id.follow_up_wrap)
    LinearLayout _follow_up_wrap;
    @Bind(R.id.add_customer_wrap)
    LinearLayout _add_customer_wrap;
    @Bind(R.id.income_wrap)
    LinearLayout _income_wrap;
    @Bind(R.id.lineChart)
    LineChart lineChart;
    @Bind(R.id.tm_appt)
    TextView _apptTomorrow;
    @Bind(R.id.tm_followup)
    TextView _followupTommorrow;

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
    @Bind(R.id.eye_wrap)
    TextView _eyeWrap;
    @Bind(R.id.no_perm)
    TextView _no_perm;
    @Bind(R.id.see_detail)
    TextView _see_detail;
    @Bind(R.id.special_wrap)
    LinearLayout _special_wrap;
    @Bind(R.id.special_pager)
    ViewPager _special_pager;
    @Bind(R.id.indicator)
    IndicatorView _indicatorView;
    @Bind(R.id.function_grid)
    GridView _function_grid;
    @Bind(R.id.gap_line)
    View _gap_line;
    @Bind(R.id.module_message)
    LinearLayout _module_message;

    /**
     * Created in initReportChat and needed by initLabels, which passes it the nine x-axis labels.
     */
    CustomerXAxisRenderer _customerXAxisRenderer;
    private MyPagerAdapter _specialPagerAdapter;
    /**
     * Prevents a second page-change listener, since updateSpecial runs again each time specials
     * arrive.
     */
    private boolean _specialPageListenerAdded;
    /**
     * Function tiles for the grid, rebuilt by updateFunction for the "saas" and "saasf" account
     * types and read by FunctionAdapter.
     */
    private ArrayList<FunctionModule> modules = new ArrayList<>();

    /**
     * Inflates with the parent only for layout params, without attaching, then binds views before
     * any method touches a field.
     */
    public HeaderViewHolder(ViewGroup parent, Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.normal_home_layout, parent, false));
        this._context = context;
        ButterKnife.bind(this, itemView);
        // Only the first holder builds Data, so later holders render lists and counts that were
        // already fetched.
        if (_data == null) {
            _data = new Data(_context);
        }
        // initReportChat must run before init: it creates the axis renderer and fills the nine
        // DataIncome days that updataData walks and plots.
        initReportChat();
        init();
    }

    public void setFragmentX(FragmentX fragmentX) {
        this._fragmentX = fragmentX;
    }

    /**
     * Reads the permission and the user, then calls every render method so the header reflects
     * current Data without waiting for fetches.
     */
    public void init() {
        permissionView = ValidateUtil.getInstance(_context).isHasViewReportSummary();

        User user = Session.getInstance(_context).getCore().getUser();
        // Personal accounts lose the report link, header and chart; nothing here makes them
        // visible again, so for other users the layout's defaults decide.
        if (user.isPersonal()) {
            _reportTop.setVisibility(View.GONE);
            _reportWrap.setVisibility(View.GONE);
            _chartWrap.setVisibility(View.GONE);
        }

        // Exactly one of the no-permission notice and the see-detail link is shown.
        if (permissionView) {
            _no_perm.setVisibility(View.GONE);
            _see_detail.setVisibility(View.VISIBLE);
        } else {
            _no_perm.setVisibility(View.VISIBLE);
            _see_detail.setVisibility(View.GONE);
        }
        // Loads the font from assets on each init call and applies it to the six number text
        // views.
        Typeface typeface = Typeface.createFromAsset(_context.getAssets(), "adele-light-webfont.ttf");
        _todayIncome.setTypeface(typeface);
        _income_symbol.setTypeface(typeface);
        _today_income_decimal.setTypeface(typeface);
        _followupTody.setTypeface(typeface);
        _apptToday.setTypeface(typeface);
        _add_customer.setTypeface(typeface);

        // Renders from whatever Data holds now; fresh values arrive later through onData.
        updataData();
        updataApptAndFollowUp();
        updateNews();
        updateSpecial();
        updateFunction();
    }

    /**
     * Pairs with removeToWindow: registers this holder as the view of all six fetchers through
     * Data.takeView.
     */
    public void addToWindow() {
        _data.takeView(this);
    }

    /**
     * Passes null to every fetcher so none of them keeps this holder.
     */
    public void removeToWindow() {
        _data.takeView(null);
    }

    /**
     * Starts the requests whose results come back through onData; the date windows are computed in
     * the helper methods below. homeSpecialFetcher is passed the literal "topic".
     */
    public void loadData() {

        getFinanceIncomeFetcher();
        getAppointmentStats();
        getPatientIncreased();
        _data.studyFetchFocusPicFetcher.go();
        _data.homeSpecialFetcher.get("topic");
    }

    /********************
     * 财务报表
     **********************************/
    void initReportChat() {
        // The chart is display-only: touch, drag and scaling are off and both y axes are hidden,
        // so only the bottom x axis is drawn.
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
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        // Replaces the default x-axis renderer with one built on the chart's own viewport handler
        // and left-axis transformer, so its positions line up with the plotted data.
        _customerXAxisRenderer = new CustomerXAxisRenderer(_context, lineChart.getViewPortHandler(), lineChart.getXAxis(), lineChart.getTransformer(YAxis.AxisDependency.LEFT));
        lineChart.setXAxisRenderer(_customerXAxisRenderer);
        lineChart.getLegend().setEnabled(false);
        initLabels();
    }

    /**
     * Lays out nine days ending today and stores one DataIncome slot per day with value 0, which
     * updataData later fills by matching day keys.
     */
    void initLabels() {
        Calendar calendar = Calendar.getInstance();
        // Starts eight days back; after nine one-day steps the last slot lands on today, so the
        // slots run day −8 through day 0.
        calendar.add(Calendar.DATE, -8);
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        ArrayList<String> lables = new ArrayList<>();
        _data.dataIncomes.clear();
        // Slot 0 gets an empty label, slots 1–7 get MM/dd, and slot 8 gets the literal for today;
        // keys are recorded for all nine, including the unlabeled first.
        for (int i = 0; i < 9; i++) {
            DataIncome income = new DataIncome();
            if (i == 8) {
                lables.add("今天");
            } else if (i == 0) {
                lables.add("");
            } else
                lables.add(format.format(calendar.getTime()));
            income.key = YMD.ymd(calendar);
            income.value = 0;
            calendar.add(Calendar.DATE, 1);
            // dataIncomes was just cleared, so this cap keeps the shared list at exactly nine
            // entries.
            if (_data.dataIncomes.size() < 9) {
                _data.dataIncomes.add(income);
            }
        }
        _customerXAxisRenderer.addLables(lables);
    }

    /**
     * Plots one point per DataIncome, with x as the slot index (0–8) and y as the amount. When the
     * chart already has a data set, its values are swapped in place and both data and chart are
     * notified, which keeps the styling from the first build. Otherwise the styled set is created
     * once.
     */
    private void updateData(ArrayList<DataIncome> dataIncomes) {

        ArrayList<Entry> values = new ArrayList<Entry>();
        for (int i = 0; i < dataIncomes.size(); i++) {
            Entry entry = new Entry(i, (float) dataIncomes.get(i).value);
            values.add(entry);
        }

        if (lineChart.getData() != null &&
                ((LineData) lineChart.getData()).getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) ((LineData) lineChart.getData()).getDataSetByIndex(0);
            set1.setValues(values);
            ((LineData) lineChart.getData()).notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values, "");
            set1.setColor(_context.getResources().getColor(R.color.style_blue_3_0));
            set1.setLineWidth(1.0f);
            set1.setDrawFilled(true);
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setDrawValues(false);
            // Drawable fills are used from API 18 up; older versions get a plain black fill
            // colour.
            if (Utils.getSDKInt() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(_context, R.drawable.report_fed);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1);
            // With the single set built here, size - 2 is -1, so no index matches and circles are
            // off for every set.
            for (int i = 0; i < dataSets.size(); i++) {
                LineDataSet set = (LineDataSet) dataSets.get(i);
                if (i == dataSets.size() - 2) {
                    set.setDrawCircles(true);
                } else {
                    set.setDrawCircles(false);
                }
            }
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
        }
        lineChart.invalidate();

    }

    /**
     * Renders today's income and refreshes the chart. It first picks the masked or unmasked layout
     * from isOpen and permission; without permission neither branch runs, and updateFunction hides
     * the figures instead.
     */
    void updataData() {

        if (_data.isOpen && permissionView) {
            _income_symbol.setVisibility(View.VISIBLE);
            _today_income_decimal.setVisibility(View.VISIBLE);
            _todayIncome.setText("0");
        } else if (permissionView) {
            _income_symbol.setVisibility(View.GONE);
            _today_income_decimal.setVisibility(View.GONE);
            _todayIncome.setText("******");
        }

        // For each of the nine days, the value is reset to 0 and then set from any income whose
        // date has the same key; if two incomes share a day, the later one in incomeList wins. The
        // same pass writes today's amount to the text views only while the figures are open.
        for (DataIncome data : _data.dataIncomes) {
            data.value = 0;
            for (Income income : _data.incomeList) {

                if (data.key == YMD.ymd(RestHelper.getDate(income.getDate()).getTime())) {
                    data.value = income.getAmount();
                }
                if (YMD.ymd(RestHelper.getDate(income.getDate()).getTime()) == (YMD.ymd(Calendar.getInstance())) && _data.isOpen && permissionView) {

                    // The int cast truncates the whole part: 1234.99 shows as "1234", with ".99"
                    // beside it.
                    _todayIncome.setText("" + (int) income.getAmount());
                    // The cents come from amount × 100 rounded to a whole number, then % 100. For
                    // 1.25 that is 125 % 100 = 25, shown as ".25". For 1.0 it is 0, which is padded to ".00"
                    // so there are always two digits.
                    int decimal = (int) (Math.round(income.getAmount() * 100) % 100);
                    String income_decimal;
                    if (decimal < 10) {
                        income_decimal = ".0" + decimal;
                    } else {
                        income_decimal = "." + decimal;
                    }
                    _today_income_decimal.setText(income_decimal);
                }
            }
        }
        updateData(_data.dataIncomes);
    }

    /**
     * Sets today's and tomorrow's appointment and follow-up counts. Appointment counts start at
     * "0" and are overwritten by the stat whose date matches. Follow-ups are counted only once a
     * list has arrived; before that, their text views keep whatever they showed.
     */
    void updataApptAndFollowUp() {
        Calendar calendar = Calendar.getInstance();
        // Only the YMD key of these two instants is compared, so the time of day does not matter.
        long today = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, 1);
        long tomorrow = calendar.getTimeInMillis();

        _apptToday.setText("0");
        _apptTomorrow.setText("0");


        for (AppointmentStat appointmentStat : _data.appointmentList) {


            if (YMD.ymd(RestHelper.getDate(appointmentStat.getDate()).getTime()) == YMD.ymd(today)) {

                _apptToday.setText(String.valueOf(appointmentStat.getCount()));
            }
            if (YMD.ymd(RestHelper.getDate(appointmentStat.getDate()).getTime()) == YMD.ymd(tomorrow)) {
                _apptTomorrow.setText(String.valueOf(appointmentStat.getCount()));
            }
        }
        if (_data.followups != null) {
            int count1 = 0;
            int count2 = 0;
            for (Followup followup : _data.followups) {
                Date date = RestHelper.getDate(followup.getVisitDateTime());
                // Because of the else-if, a follow-up counts for today or tomorrow, never both;
                // other days in the fetched window are ignored.
                if (YMD.ymd(date.getTime()) == YMD.ymd(today)) {
                    count1++;
                } else if (YMD.ymd(date.getTime()) == YMD.ymd(tomorrow)) {
                    count2++;
                }
            }
            _followupTody.setText("" + count1);
            _followupTommorrow.setText("" + count2);
        }
    }

    /**
     * One chart slot: key is the YMD value of the day, value is that day's income amount.
     */
    class DataIncome {
        int key;
        double value;
    }

    /**
     * Holds the six fetchers and the latest result of each, shared by all holders.
     */
    static class Data {
        List<Followup> followups;
        List<Note> notes;
        int increasedCount;
        final ApptStatFetcher2 statFetcher;
        final FollowupFetcher followUpFetcher;
        final FinanceIncomeFetcher financeIncomeFetcher;
        final StudyFetchFocusPicFetcher studyFetchFocusPicFetcher;
        final HomeSpecialFetcher homeSpecialFetcher;
        final PatientFetcher patientFetcher;
        List<Income> incomeList = new ArrayList<>();
        ArrayList<DataIncome> dataIncomes = new ArrayList<>();
        List<AppointmentStat> appointmentList = new ArrayList<>();
        List<Note> specials = new ArrayList<>();
        /**
         * Starts true, so income figures are visible until the eye is toggled.
         */
        boolean isOpen = true;

        Data(Context context) {
            statFetcher = new ApptStatFetcher2(context);
            followUpFetcher = new FollowupFetcher(context);
            financeIncomeFetcher = new FinanceIncomeFetcher(context);
            studyFetchFocusPicFetcher = new StudyFetchFocusPicFetcher(context);
            homeSpecialFetcher = new HomeSpecialFetcher(context);
            patientFetcher = new PatientFetcher(context);

            // Restores the focus notes that onData last saved, so the tip row has content before
            // the network answers. Gson returns null for a null string, which is why notes is
            // null-checked where it is used.
            String jsonStr = Settings.getInstance(context).getFocusNotes();
            notes = GSONUtil.buildGson().fromJson(jsonStr, new TypeToken<List<Note>>() {
            }.getType());
        }

        /**
         * Passing a holder attaches it to all six fetchers; passing null detaches them.
         */
        void takeView(Fetcher.View view) {
            statFetcher.takeView(view);
            followUpFetcher.takeView(view);
            financeIncomeFetcher.takeView(view);
            studyFetchFocusPicFetcher.takeView(view);
            homeSpecialFetcher.takeView(view);
            patientFetcher.takeView(view);
        }
    }

    void updateNews() {
        if (_data.notes != null && !_data.notes.isEmpty()) {
        }
    }

    /**
     * Shows the banner area once specials exist; it is not hidden again when the list is empty.
     * Each call builds a new adapter so the pager re-reads specials, and points the indicator at
     * the pager again.
     */
    void updateSpecial() {
        if (!_data.specials.isEmpty()) {
            _special_wrap.setVisibility(View.VISIBLE);
        }
        // Keeps up to three pages on each side of the current one alive.
        _special_pager.setOffscreenPageLimit(3);
        if (!_specialPageListenerAdded) {
        _specialPageListenerAdded = true;
        _special_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Redraws the wrapper on each scroll step; the null check covers the field having
                // been cleared.
                if (_special_wrap != null) {
                    _special_wrap.invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        }
        // Forwards touches that reach the wrapper to the pager, so a swipe that starts in the
        // strip around it still turns pages.
        _special_wrap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return _special_pager.dispatchTouchEvent(event);
            }
        });
        _specialPagerAdapter = new MyPagerAdapter();
        _special_pager.setAdapter(_specialPagerAdapter);
        _specialPagerAdapter.notifyDataSetChanged();
        _indicatorView.setViewPager(_special_pager);
    }

    /**
     * Applies the permission and account-type layout to the quick-entry tiles and the function
     * grid. It runs from init and again when the new-customer count arrives, so every branch sets
     * visibility explicitly.
     */
    void updateFunction() {

        if (permissionView) {

            _add_customer.setText(String.valueOf(_data.increasedCount));
            _eyeWrap.setClickable(true);
            _income_symbol.setVisibility(View.VISIBLE);
            _todayIncome.setVisibility(View.VISIBLE);
            // Large type for the count; the no-permission branch shrinks it to 12 so the literal
            // text fits.
            _add_customer.setTextSize(28);

        } else {

            _income_symbol.setVisibility(View.GONE);
            _todayIncome.setVisibility(View.GONE);
            _today_income_decimal.setText("暂无权限");
            _add_customer.setText("暂无权限");
            _add_customer.setTextSize(12);
            _eyeWrap.setClickable(false);
        }

        Session session = Session.getInstance(_context);
        SassUser sassUser = session.getSassUser();

        // The literal is on the left of each comparison, so a null type falls through all three
        // branches without throwing. "saasp" leaves modules as it was.
        if ("saasp".equals(sassUser.getType())) {
            _module_message.setVisibility(View.GONE);
            _gap_line.setVisibility(View.GONE);
            _appt_wrap.setVisibility(View.VISIBLE);
            _follow_up_wrap.setVisibility(View.VISIBLE);
            _add_customer_wrap.setVisibility(View.VISIBLE);
            _income_wrap.setVisibility(View.GONE);

        } else if ("saas".equals(sassUser.getType())) {
            _gap_line.setVisibility(View.VISIBLE);
            _module_message.setVisibility(View.VISIBLE);
            // Within "saas", the role name decides which of the four tiles show; any role not
            // listed gets the default set, with income hidden.
            if ("诊所管理员".equals(sassUser.getRoleName()) || "公司管理员".equals(sassUser.getRoleName())) {
                _appt_wrap.setVisibility(View.VISIBLE);
                _follow_up_wrap.setVisibility(View.GONE);
                _add_customer_wrap.setVisibility(View.VISIBLE);
                _income_wrap.setVisibility(View.VISIBLE);
            } else if ("牙医".equals(sassUser.getRoleName())) {
                _appt_wrap.setVisibility(View.VISIBLE);
                _follow_up_wrap.setVisibility(View.VISIBLE);
                _add_customer_wrap.setVisibility(View.GONE);
                _income_wrap.setVisibility(View.VISIBLE);
            } else {
                _appt_wrap.setVisibility(View.VISIBLE);
                _follow_up_wrap.setVisibility(View.VISIBLE);
                _add_customer_wrap.setVisibility(View.VISIBLE);
                _income_wrap.setVisibility(View.GONE);
            }
            // Cleared first because updateFunction runs more than once; otherwise each
            // patient-count update would append the same tiles again.
            modules.clear();
            modules.add(FunctionModule.createFuction(FunctionModule.FUCTION_FOLLOWUP));
            modules.add(FunctionModule.createFuction(FunctionModule.FUCTION_REMIND));
        } else if ("saasf".equals(sassUser.getType())) {
            _module_message.setVisibility(View.VISIBLE);
            _gap_line.setVisibility(View.VISIBLE);
            _appt_wrap.setVisibility(View.VISIBLE);
            _follow_up_wrap.setVisibility(View.VISIBLE);
            _add_customer_wrap.setVisibility(View.VISIBLE);
            _income_wrap.setVisibility(View.GONE);
            modules.clear();
            if (sassUser.isCreator()){
                modules.add(FunctionModule.createFuction(FunctionModule.FUCTION_STAFF));
            }
        }
        // The grid height is set by hand to rows × one item's height. Rows are modules / 4 rounded
        // up: 2 modules give 1 row, and 5 give 2.
        if (modules.size() > 0) {
            FunctionAdapter adapter = new FunctionAdapter();
            _function_grid.setAdapter(new FunctionAdapter());
            int count = 0;
            if (modules.size() % 4 == 0) {
                count = modules.size() / 4;
            } else {
                count = (modules.size() / 4) + 1;
            }

            // Measures a throwaway item with MeasureSpec 0, which is unspecified, in both
            // directions to get its natural height.
            View item = adapter.getView(0, null, _function_grid);
            item.measure(0, 0);
            int height = item.getMeasuredHeight() * count;
            ViewGroup.LayoutParams params = _function_grid.getLayoutParams();
            params.height = height;
            _function_grid.setLayoutParams(params);
        }

        // The listener is replaced on every call. The tag read here is the module id set in
        // FunctionAdapter.getView, so a click maps to a function whatever its position.
        _function_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int payload = (int) view.getTag();
                if (payload == FunctionModule.FUCTION_STOCK) {
                    Toast.makeText(_context, "即将上线，敬请期待", Toast.LENGTH_SHORT).show();
                } else if (payload == FunctionModule.FUCTION_FOLLOWUP) {
                    Intent intent = FollowUpListFragment.buildPickIntent(_context);
                    _context.startActivity(intent);
                } else if (payload == FunctionModule.FUCTION_REMIND) {
                    // Picks the reminder tab: 0 when getUnReadAppt is above zero, otherwise 1 when
                    // getUpdateAppt is above zero, otherwise 2 when getApptApply is non-empty, and
                    // 0 in any other case.
                    int selection;
                    Cache cache = Cache.getInstance(_context);
                    if (cache.getUnReadAppt() > 0) {
                        selection = 0;
                    } else if (cache.getUpdateAppt() > 0) {
                        selection = 1;
                    } else if (!cache.getApptApply().isEmpty()) {
                        selection = 2;
                    } else {
                        selection = 0;
                    }
                    Intent intent = ReminderListFragment.buildPickIntent(_context, selection);
                    _context.startActivity(intent);
                } else {
                    Toast.makeText(_context, "即将上线，敬请期待", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests incomes from nine days ago up to now, covering the nine slots from initLabels; both
     * bounds are millisecond times.
     */
    private void getFinanceIncomeFetcher() {
        Calendar c = Calendar.getInstance();
        Date end = c.getTime();
        c.add(Calendar.DATE, -9);
        Date start = c.getTime();
        _data.financeIncomeFetcher.get(start.getTime(), end.getTime());
    }

    /**
     * c moves from now − 5 days to now + 2 days, a window that includes today and tomorrow for
     * updataApptAndFollowUp. Stats and follow-ups share the same window.
     */
    private void getAppointmentStats() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -5);
        Date start = c.getTime();

        c.add(Calendar.DATE, 7);
        Date end = c.getTime();
        _data.statFetcher.go(start, end, 0L, false);
        _data.followUpFetcher.get(start.getTime(), end.getTime());
    }

    /**
     * Passes today and tomorrow as yyyy-MM-dd strings to the increased-patient request.
     */
    private void getPatientIncreased() {
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);

        Date tomorrowDate = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        _data.patientFetcher.getIncreased(formatter.format(date), formatter.format(tomorrowDate));
    }

    /**
     * Routes a result by its fetcher: identity checks for the Data fetchers, and instanceof for
     * the stat and patient fetchers. Results with null data are skipped, except for follow-ups,
     * which still re-render from the previous list. The focus-picture check sits outside the
     * else-if chain.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher == _data.financeIncomeFetcher) {
            DataWrapper dataWrapper = data;
            if (dataWrapper.data != null) {
                List<Income> incomeList = (List<Income>) dataWrapper.data;
                _data.incomeList = incomeList;
                updataData();
            }
        } else if (fetcher instanceof ApptStatFetcher2 && data.data != null) {
            List<AppointmentStat> stats = (List<AppointmentStat>) data.data;
            _data.appointmentList = stats;
            updataApptAndFollowUp();
        } else if (fetcher == _data.followUpFetcher) {
            DataWrapper dataWrapper = data;
            if (dataWrapper.data != null) {
                List<Followup> followUps = (List<Followup>) dataWrapper.data;
                _data.followups = followUps;
            }
            updataApptAndFollowUp();
        } else if (fetcher == _data.homeSpecialFetcher && data.data != null) {
            DataWrapper dataWrapper = data;
            if (dataWrapper.data != null) {
                List<Note> list = (List<Note>) dataWrapper.data;
                _data.specials = list;
                // A non-empty list rebuilds the pager; an empty one only refreshes an existing
                // adapter so it reports zero pages.
                if (!_data.specials.isEmpty()) {
                    updateSpecial();
                } else if (_specialPagerAdapter != null) {
                    _specialPagerAdapter.notifyDataSetChanged();
                }
            }
        } else if (fetcher instanceof PatientFetcher && data.data != null) {
            DataWrapper dataWrapper = data;
            // The count is read from ResponseData.getData() and shown by updateFunction.
            ResponseData<PatientsIncreased> reponseData = (ResponseData<PatientsIncreased>) dataWrapper.data;
            _data.increasedCount = reponseData.getData().getCount();
            updateFunction();
        }

        if (fetcher instanceof StudyFetchFocusPicFetcher && data.data != null) {
            List<Note> notes = (List<Note>) data.data;
            // An empty result keeps the previous notes. A non-empty one replaces them and is saved
            // as JSON for the Data constructor to restore.
            if (!notes.isEmpty()) {
                _data.notes = notes;
                Settings.getInstance(_context).setFocusNotes(GSONUtil.buildGson().toJson(notes));
            }
            updateNews();
        }
    }

    @OnClick({R.id.today_appt, R.id.appt_control, R.id.appt_wrap})
    void todayApptClick() {
        // Opens the appointment view without a selected day, unlike tomorrowApptClick.
        Intent intent = AppointmentViewFragment.buildPickIntent(_context, false);
        _context.startActivity(intent);
    }

    @OnClick(R.id.tomorrow_appt)
    void tomorrowApptClick() {
        // Selects tomorrow by its YMD key.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        int selectDay = YMD.ymd(c);
        Intent intent = AppointmentViewFragment.buildPickIntent(_context, false, selectDay);
        _context.startActivity(intent);
    }

    @OnClick({R.id.followup_control, R.id.follow_up_wrap})
    void followupManagerClick() {
        // Opens the same appointment view as tomorrowApptClick, but with today selected.
        Calendar c = Calendar.getInstance();
        int selectDay = YMD.ymd(c);
        Intent intent = AppointmentViewFragment.buildPickIntent(_context, false, selectDay);
        _context.startActivity(intent);
    }

    @OnClick({R.id.line_chat_wrap, R.id.income_wrap, R.id.to_report, R.id.lineChart, R.id.report_header})
    void onLookDetailClicked() {
        // Without report permission the tap does nothing; all five bound ids lead here.
        if (permissionView) {
            _context.startActivity(ReportFragment.buildViewIntent(_context, "finance"));
        }
    }

    /**
     * Groups by thousands and drops the fraction, rounding half-even: 1234567.5 gives "1,234,568",
     * and 2.5 gives "2".
     */
    public static String formatTosepara(double data) {
        DecimalFormat df = new DecimalFormat("#,###,###");
        return df.format(data);
    }

    @OnClick(R.id.title_news_wrap)
    void onTipClick() {
        // Opens the first note, which may be the copy restored from Settings before any fetch has
        // returned.
        if (_data.notes != null && !_data.notes.isEmpty()) {
            Note note = _data.notes.get(0);
            Intent intent = StudyViewPostFragment.buildViewIntent(_context, note.toJsonString(), false);
            _context.startActivity(intent);
        }
    }

    /**
     * Flips the shared isOpen flag, updates both eye icons and re-renders income; because Data is
     * static, the choice carries over to new holders.
     */
    @OnClick(R.id.eye_wrap)
    void onEyeClicked() {
        Drawable nav_up;
        if (_data.isOpen) {
            _data.isOpen = false;
            _eye.setImageResource(R.drawable.ic_close_eye);
            nav_up = _context.getResources().getDrawable(R.drawable.ic_close_eye);
        } else {
            _data.isOpen = true;
            _eye.setImageResource(R.drawable.ic_open_eye);
            nav_up = _context.getResources().getDrawable(R.drawable.ic_open_eye);
        }
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to the
        // intrinsic size first; otherwise the icon would not show.
        nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
        _eyeWrap.setCompoundDrawables(null, null, nav_up, null);
        updataData();
    }

    @OnClick(R.id.add_customer_wrap)
    void onAddCustomerClicked() {
        // Opens the patient report only when permissionView is set.
        if (permissionView) {
            _context.startActivity(ReportFragment.buildViewIntent(_context, "patient"));
        }
    }

    /**
     * Pages are built from Data.specials, and getCount reads the live list, so the adapter must be
     * notified after that list changes.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return _data.specials.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates the banner layout and loads the note's image with Glide, showing
            // a placeholder drawable on error.
            View view = LayoutInflater.from(_context).inflate(R.layout.pager_image_banner, null);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            final Note note = _data.specials.get(position);
            String url = note.getImage();
            Glide.with(_context).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.ic_place_holder_post).into(image);
            ((ViewPager) container).addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // URLs with the "eky" scheme open a post whose id is the first path segment,
                    // parsed as a long. Any other scheme opens the note in the web view. Any
                    // exception, such as a null URL, no path segments or a non-numeric id, also
                    // falls back to the web view.
                    try {
                        String schema = "eky";
                        Uri uri = Uri.parse(note.getUrl());
                        if (schema.equals(uri.getScheme())) {
                            String id = uri.getPathSegments().get(0);
                            Post post = new Post();
                            post.setId(Long.parseLong(id));
                            _context.startActivity(NoteDetailUsuallyFragment.buildPickIntent(_context, post));
                        } else {
                            Intent intent = StudyViewPostFragment.buildViewIntent(_context, note.toJsonString(), false);
                            _context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        Intent intent = StudyViewPostFragment.buildViewIntent(_context, note.toJsonString(), false);
                        _context.startActivity(intent);
                    }
                }
            });
            return view;
        }

        /**
         * Removes the page view returned by instantiateItem; the cast requires the banner layout's
         * root to be a RelativeLayout.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }
    }

    /**
     * One grid tile: id is one of the FUCTION_ constants, res is the icon drawable and name is the
     * label.
     */
    static class FunctionModule {
        public int id;
        public int res;
        public String name;
        public static final int FUCTION_FOLLOWUP = 0;
        public static final int FUCTION_REMIND = 1;
        public static final int FUCTION_STOCK = 2;
        public static final int FUCTION_PURCHASE = 3;
        public static final int FUCTION_ORDER = 4;
        public static final int FUCTION_CHARGE = 5;
        public static final int FUCTION_STAFF = 6;

        public FunctionModule(int id, int res, String name) {
            this.id = id;
            this.res = res;
            this.name = name;
        }

        /**
         * Maps a FUCTION_ constant to its icon and label; any other value returns null.
         */
        public static FunctionModule createFuction(int function) {
            int id;
            int res;
            String name;

            switch (function) {
                case FUCTION_FOLLOWUP:
                    id = FunctionModule.FUCTION_FOLLOWUP;
                    res = R.drawable.ic_home_followup;
                    name = "随访";
                    break;
                case FUCTION_REMIND:
                    id = FunctionModule.FUCTION_REMIND;
                    res = R.drawable.ic_home_remind;
                    name = "提醒";
                    break;
                case FUCTION_STOCK:
                    id = FunctionModule.FUCTION_STOCK;
                    res = R.drawable.ic_home_stock;
                    name = "库存";
                    break;
                case FUCTION_PURCHASE:
                    id = FunctionModule.FUCTION_PURCHASE;
                    res = R.drawable.ic_home_purchase;
                    name = "采购";
                    break;

                case FUCTION_ORDER:
                    id = FunctionModule.FUCTION_ORDER;
                    res = R.drawable.ic_home_appointment;
                    name = "订单";
                    break;
                case FUCTION_CHARGE:
                    id = FunctionModule.FUCTION_CHARGE;
                    res = R.drawable.ic_home_charge;
                    name = "收费";
                    break;
                case FUCTION_STAFF:
                    id = FunctionModule.FUCTION_STAFF;
                    res = R.drawable.ic_home_staff;
                    name = "员工";
                    break;
                default:
                    return null;
            }
            return new FunctionModule(id, res, name);
        }
    }

    /**
     * Feeds modules to the grid; getItem and getItemId both just return the position.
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
            // Inflates a fresh view on each call without reusing convertView, which also lets
            // updateFunction call it with null to measure an item.
            View view = LayoutInflater.from(_context).inflate(R.layout.item_home_function,
                    parent, false);
            View line = view.findViewById(R.id.line);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView text = (TextView) view.findViewById(R.id.text);

            FunctionModule functionModule = modules.get(position);
            // Hides the divider at positions 0, 4, 8 and so on, the first of each group of four
            // that updateFunction's row count assumes.
            line.setVisibility(position % 4 == 0 ? View.GONE : View.VISIBLE);
            icon.setImageResource(functionModule.res);
            text.setText(functionModule.name);
            // The tag carries the module id that the grid's click listener reads back.
            view.setTag(functionModule.id);
            return view;
        }
    }
}
