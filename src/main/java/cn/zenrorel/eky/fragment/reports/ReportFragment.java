/*
 * Shows report pages for the "appt", "finance" and "patient" modes inside a WebView, each with a
 * day, week or month view and a chosen date. onViewCreated builds the list of modes the user may
 * see, binds the views and starts a chain of first-use tips. After that, each change of mode,
 * view, date or tenant-level toggle updates fields and calls updateViewMode, which picks the
 * stored date for the current view and passes it to updateWebView. updateWebView builds the report
 * URL from the mode, view, date and tenant flag and loads it with the session's access token.
 * Fields marked @State are saved and restored across recreation.
 */
package cn.zenrorel.eky.fragment.reports;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.GrayBackgroundView;
import cn.zenrorel.core.widget.ImagChoosePager;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.view.reports.ReportCalendarView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.dlg.FloatingAlertActivity;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.State;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as listener for the calendar, the mode pager and the tip dialog, whose callbacks arrive
 * as onDayClick, onShow, onDismiss and onDialogDismiss.
 */
public class ReportFragment extends FragmentX implements ReportCalendarView.OnDayClickListener, ImagChoosePager.OnChangeListener, FloatingAlertActivity.OnDismissListener {
    /**
     * Month-and-day pattern used for the date label that onViewCreated sets before any report is
     * loaded.
     */
    SimpleDateFormat formatMont = new SimpleDateFormat("M月d日");    //6月29日
    /**
     * Created in addActionBarCenterView and later read by updateIcon, onDismiss and the mode tip,
     * so the action bar view must exist before those run.
     */
    TextView centerView;

    //返回
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView back = new ImageView(getContext());
        back.setImageResource(R.drawable.ic_back_blue);
        return back;
    }

    //切换类型
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        centerView = new TextView(getContext());
        centerView.getPaint().setFakeBoldText(true);
        centerView.setTextSize(16);
        centerView.setTextColor((getResources().getColor(R.color.main_text_color)));
        // Tapping the title toggles the mode pager; the arrow icon is switched by onShow and
        // onDismiss, not here.
        centerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!_imagChoosePager.isShow()) {
                    _imagChoosePager.show();
                } else {
                    _imagChoosePager.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        centerView.setCompoundDrawablePadding(DimenUtils.dip2px(getContext(), 5));

        // Puts the down arrow in the bottom compound slot; updateIcon keeps the other three sides
        // as they are.
        updateIcon(R.drawable.ic_blue_arrow_down);
        return centerView;
    }

    @Override
    public void onActionBarLeftClick() {
        // Closes the whole hosting activity rather than only this fragment.
        getActivity().finish();
    }

    @Bind(R.id.webview)
    WebView _webView;
    @Bind(R.id.day_week_month)
    View _viewModeWrap;
    @Bind(R.id.imgChoose)
    ImagChoosePager _imagChoosePager;
    @Bind(R.id.manage_consulting_wrap)
    View _manageConsultingWrap;
    @Bind(R.id.manage_consulting)
    ImageView _ivManageConsulting;
    @Bind(R.id.time_wrap)
    View _timeWrap;
    @Bind(R.id.progressBar)
    ProgressBar _bar;
    @Bind(R.id.btn_day)
    TextView _btnDay;
    @Bind(R.id.btn_week)
    TextView _btnWeek;
    @Bind(R.id.btn_month)
    TextView _btnMonth;
    @Bind(R.id.time_dec)
    TextView _selectDayText;
    @Bind(R.id.error_view)
    View _errorView;
    @Bind(R.id.calender_view)
    ReportCalendarView _reportCalendarView;

    /**
     * Created in onCreate and destroyed in onDestroy. It shows the first-use tips, and this
     * fragment is registered as its dismiss listener.
     */
    FloatingAlertActivity _floatingAlertDialog;

    /**
     * One stored date per view mode, as YMD.ymd values, so switching between day, week and month
     * brings back each mode's own selection. They are set in onCreate and onViewCreated, then by
     * onDayClick.
     */
    @State
    int _selectDayMonth = 0;
    @State
    int _selectDayWeek = 0;
    @State
    int _selectDayDay = 0;

    /**
     * Report mode code ("appt", "finance" or "patient"), used as a URL path segment; the view mode
     * below ("day", "week" or "month") is sent as the viewMode query value.
     */
    @State
    String _currentMode;
    @State
    String _currentViewMode;

    /**
     * Display labels and mode codes are filled in parallel in onViewCreated, so index i in one
     * list matches index i in the other; onDismiss relies on this.
     */
    ArrayList<String> _typeList;
    ArrayList<String> typeEnglishList = new ArrayList<>();

    /**
     * Tenant-level flag sent as the tenantLevel query value. Unless the user type is "saasp",
     * updateConsulting recomputes it from the per-mode flags below, so a value set directly is
     * replaced on the next mode or toggle change.
     */
    @State
    boolean _prermissionTenantReports = false;
    @State
    boolean _hasPermission = false; // 企业级数据查看权限
    /**
     * One remembered toggle per mode, so each report mode keeps its own tenant-level choice when
     * the user switches modes.
     */
    @State
    boolean _prermissionTenantReportsAppt = false;
    @State
    boolean _prermissionTenantReportsIcome = false;
    @State
    boolean _prermissionTenantReportsPatient = false;

    @OnClick(R.id.manage_consulting)
    void onConsultingClicked() {
        if ("appt".equals(_currentMode)) {
            _prermissionTenantReportsAppt = !_prermissionTenantReportsAppt;
        } else if ("finance".equals(_currentMode)) {
            _prermissionTenantReportsIcome = !_prermissionTenantReportsIcome;
        } else if ("patient".equals(_currentMode)) {
            _prermissionTenantReportsPatient = !_prermissionTenantReportsPatient;
        }
        updateConsulting();
    }

    /**
     * Recomputes toggle visibility, date-text alignment and _prermissionTenantReports for the
     * current mode, then reloads through updateViewMode. The flag is reset to false first, so a
     * mode without its trend permission loads with tenantLevel=false even if its own toggle was
     * left on. Example: mode "finance", incomeTrend permitted and _prermissionTenantReportsIcome
     * true give tenantLevel=true and the blue on icon.
     */
    void updateConsulting() {
        // For "saasp" users the toggle is hidden and the flag is left as it was, but the page is
        // still reloaded below.
        if ("saasp".equals(Session.getInstance(getContext()).getSassUser().getType())) // 散户隐藏
        {
            _manageConsultingWrap.setVisibility(View.GONE);
        } else {
            _prermissionTenantReports = false;
            if ("appt".equals(_currentMode)) // 如果选择的是预约分析
            {
                // 约诊趋势的权限
                if (ValidateUtil.getInstance(getContext()).isHasPermission("tenantReport.apptTrend", false)) {
                    _manageConsultingWrap.setVisibility(View.VISIBLE);
                    _selectDayText.setGravity(Gravity.RIGHT);
                    _prermissionTenantReports = _prermissionTenantReportsAppt;
                } else {
                    _manageConsultingWrap.setVisibility(View.GONE);
                    _selectDayText.setGravity(Gravity.LEFT);
                }
            } else if ("finance".equals(_currentMode)) // 如果选择的是营收分析
            {
                // 收入趋势
                if (ValidateUtil.getInstance(getContext()).isHasPermission("tenantReport.incomeTrend", false)) {
                    _manageConsultingWrap.setVisibility(View.VISIBLE);
                    _selectDayText.setGravity(Gravity.RIGHT);
                    _prermissionTenantReports = _prermissionTenantReportsIcome;
                } else {
                    _manageConsultingWrap.setVisibility(View.GONE);
                    _selectDayText.setGravity(Gravity.LEFT);
                }
            } else if ("patient".equals(_currentMode)) // 如果选择的是患者分析
            {
                // 新增患者
                if (ValidateUtil.getInstance(getContext()).isHasPermission("tenantReport.newPatients", false)) {
                    _manageConsultingWrap.setVisibility(View.VISIBLE);
                    _selectDayText.setGravity(Gravity.RIGHT);
                    _prermissionTenantReports = _prermissionTenantReportsPatient;
                } else {
                    _manageConsultingWrap.setVisibility(View.GONE);
                    _selectDayText.setGravity(Gravity.LEFT);
                }
            }

            // The icon shows the effective flag, not the stored per-mode flag, so it shows off
            // when the mode's permission is missing.
            if (_prermissionTenantReports) {
                _ivManageConsulting.setImageResource(R.drawable.ic_on_blue);
            } else {
                _ivManageConsulting.setImageResource(R.drawable.ic_off_gray);
            }
        }
        // Runs in both branches, so every toggle or mode change reloads the report with the
        // current tenantLevel.
        updateViewMode();
    }

    @OnClick({R.id.time_wrap, R.id.time_dec})
    void onTimeWrapClicked() {
        // Opening the calendar scrolls it to the current selection; closing only hides it.
        if (_reportCalendarView.getVisibility() == View.VISIBLE) {
            _reportCalendarView.setVisibility(View.GONE);
        } else {
            _reportCalendarView.setVisibility(View.VISIBLE);
            _reportCalendarView.scrollToSelect();
        }
    }

    /**
     * The chosen button gets an empty BitmapDrawable background and white text, and the other two
     * get their framed blue backgrounds. Calendar modes are 0 for day, 1 for week and 2 for month,
     * which matches the type values handled in onDayClick.
     */
    @OnClick(R.id.btn_day)
    void onDayClicked() {
        _btnDay.setBackground(new BitmapDrawable());
        _btnDay.setTextColor(getResources().getColor(R.color.main_white));

        _btnWeek.setBackgroundResource(R.drawable.center_frame_blue);
        _btnWeek.setTextColor(getResources().getColor(R.color.main_blue));

        _btnMonth.setBackgroundResource(R.drawable.right_frame_blue);
        _btnMonth.setTextColor(getResources().getColor(R.color.main_blue));

        // The calendar is hidden and switched to the new granularity before the report reloads
        // with that mode's stored date.
        _reportCalendarView.setVisibility(View.GONE);
        _reportCalendarView.setMode(0);

        _currentViewMode = "day";
        updateViewMode();
    }

    @OnClick(R.id.btn_week)
    void onWeekClicked() {
        _btnDay.setBackgroundResource(R.drawable.left_frame_blue);
        _btnDay.setTextColor(getResources().getColor(R.color.main_blue));

        _btnWeek.setBackground(new BitmapDrawable());
        _btnWeek.setTextColor(getResources().getColor(R.color.main_white));

        _btnMonth.setBackgroundResource(R.drawable.right_frame_blue);
        _btnMonth.setTextColor(getResources().getColor(R.color.main_blue));

        _reportCalendarView.setVisibility(View.GONE);
        _reportCalendarView.setMode(1);

        _currentViewMode = "week";
        updateViewMode();
    }

    @OnClick(R.id.btn_month)
    void onMonthClicked() {
        _btnDay.setBackgroundResource(R.drawable.left_frame_blue);
        _btnDay.setTextColor(getResources().getColor(R.color.main_blue));

        _btnWeek.setBackgroundResource(R.drawable.center_frame_blue);
        _btnWeek.setTextColor(getResources().getColor(R.color.main_blue));

        _btnMonth.setBackground(new BitmapDrawable());
        _btnMonth.setTextColor(getResources().getColor(R.color.main_white));

        _reportCalendarView.setVisibility(View.GONE);
        _reportCalendarView.setMode(2);

        _currentViewMode = "month";
        updateViewMode();
    }

    SimpleDateFormat _formatSection = new SimpleDateFormat("yyyy M月d日");

    void updateSelectText(String text) {
        _selectDayText.setText(text);
    }

    @Override
    public void onDayClick(int type, Date date, String title) {
        // Type values 0, 1 and 2 select day, week and month. The picked date is stored only in
        // that mode's slot, so the other modes keep their selections. Any other type leaves the
        // view mode unchanged and loads the date under it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (type == 2) {
            _currentViewMode = "month";
            _selectDayMonth = YMD.ymd(calendar);
        } else if (type == 0) {
            _selectDayDay = YMD.ymd(calendar);
            _currentViewMode = "day";
        } else if (type == 1) {
            _currentViewMode = "week";
            _selectDayWeek = YMD.ymd(calendar);
        }

        // Loads with the picked Date and uses the calendar's title as the label, instead of going
        // through updateViewMode, which formats its own label.
        updateWebView(_currentMode, _currentViewMode, date);
        updateSelectText(title);
    }

    /**
     * Pattern for the date query parameter of the report URL.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The parameters shadow the fields of the same names, so the caller decides what is loaded.
     * Example: mode "patient", view "week" and flag false append
     * patient?viewMode=week&date=<yyyy-MM-dd>&tenantLevel=false to RestHelper.URI_PROXY_REPORT,
     * and RestClient then rewrites the result.
     */
    void updateWebView(String _currentMode, String _currentViewMode, Date date) {
        String url = RestHelper.URI_PROXY_REPORT.buildUpon().appendPath(_currentMode).appendQueryParameter("viewMode", _currentViewMode)
                .appendQueryParameter("date", format.format(date)).appendQueryParameter("tenantLevel", String.valueOf(_prermissionTenantReports)).build().toString();
        // The Authorization header with the session access token is attached to this top-level
        // load.
        Uri uri = Uri.parse(RestClient.getInstance(getContext()).rewriteUrl(url));
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Authorization", Session.getInstance(getContext()).getAccessToken());
        SensorsDataAutoTrackHelper.loadUrl(_webView, uri.toString(), extraHeaders);
        // The mixed content mode setting exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A new client is installed on every call, replacing the previous one along with its error
        // handling.
        _webView.setWebViewClient(new WebViewClient() {

            // Returning true keeps followed links inside this WebView; they are loaded without the
            // Authorization header map.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SensorsDataAutoTrackHelper.loadUrl(view,url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // A main page error reported here replaces the page with the error view until the next
            // updateWebView call.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors on sub-resources are ignored; only a failed main page swaps in the error
                // view.
                if (request.isForMainFrame()) {
                    _webView.setVisibility(View.GONE);
                    _errorView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Replaces the plain chrome client set in onViewCreated so load progress drives _bar. At
        // 100 the bar is hidden; any other value makes it visible and sets it, so 40 shows the bar
        // at 40.
        _webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    _bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == _bar.getVisibility())
                        _bar.setVisibility(View.VISIBLE);
                    _bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Switches back to the page view right after the load starts; an error for this load
        // arrives later through onReceivedError and hides the page again.
        _webView.setVisibility(View.VISIBLE);
        _errorView.setVisibility(View.GONE);
    }

    @Override
    public void onDismiss(int id) {
        // The pager has closed, so the arrow goes back to pointing down whatever the outcome.
        updateIcon(R.drawable.ic_blue_arrow_down);

        // A negative id means no mode was picked, so the current mode and page stay as they are.
        if (id < 0)
            return;

        // id indexes both parallel lists, so it must be below their common size.
        this._currentMode = typeEnglishList.get(id);
        String mode = _typeList.get(id);
        centerView.setText(mode);

        // Applies the new mode's permission and toggle and reloads the report.
        updateConsulting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "type" argument from buildViewIntent chooses the first mode; the empty default lets
        // onViewCreated pick the first permitted one.
        this._currentMode = Utils.getArgumentString(this, "type", "");

        Calendar calendar = Calendar.getInstance();

        // Day and week start at today; onViewCreated later replaces the week value with the
        // calendar's last week.
        _selectDayDay = YMD.ymd(calendar);
        _selectDayWeek = _selectDayDay;

        // Moves to the first day of the current month at 00:00:00, so any day in a month gives day
        // 1 of that month as the month selection.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0);

        _selectDayMonth = YMD.ymd(calendar);

        _currentViewMode = "day";

        // Unless the user type is "saasp", updateConsulting replaces this value when onViewCreated
        // calls it.
        _prermissionTenantReports = Session.getInstance(getContext()).getPermissionToViewTenantReports();


        _floatingAlertDialog = new FloatingAlertActivity(getContext());
        _floatingAlertDialog.setOnDissmissListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the tip dialog created in onCreate.
        _floatingAlertDialog.destroy();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        // Views must be bound before any of the field accesses below.
        ButterKnife.bind(this, view);

        _webView.getSettings().setJavaScriptEnabled(true);
        // 阻止当前页面在使用各种对话框，影响用户体验，阻止弹窗
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        // A plain chrome client until updateWebView installs one that drives the progress bar.
        _webView.setWebChromeClient(new WebChromeClient());

        _reportCalendarView.setOnDayClickListener(this);
        // The calendar starts in day mode on today's selection.
        _reportCalendarView.setDay(_selectDayDay);
        _reportCalendarView.setMode(0);

        // Modes are offered in the order appt, finance, patient, and the first permitted one
        // becomes the default when no type argument was given. Example: with no argument, no
        // apptAnalysis permission, user type "saas" and amounttAnalysis permitted, finance becomes
        // the default.
        _typeList = new ArrayList<>();

        _typeList.clear();

        if (ValidateUtil.getInstance(getContext()).isHasPermission("operation.apptAnalysis", false)) {
            _typeList.add("预约分析");

            typeEnglishList.add("appt");

            if (TextUtils.isEmpty(_currentMode)) {
                _currentMode = "appt";
            }
        }

        // Finance needs both the exact "saas" user type and its own permission.
        if (Session.getInstance(getContext()).getSassUser().getType().equals("saas") && ValidateUtil.getInstance(getContext()).isHasPermission("operation.amounttAnalysis", false)) {
            _typeList.add("营收分析");

            typeEnglishList.add("finance");

            if (TextUtils.isEmpty(_currentMode)) {
                _currentMode = "finance";
            }
        }

        if (ValidateUtil.getInstance(getContext()).isHasPermission("operation.patienttAnalysis", false)) {
            _typeList.add("患者分析");
            typeEnglishList.add("patient");

            if (TextUtils.isEmpty(_currentMode)) {
                _currentMode = "patient";
            }
        }

        _imagChoosePager.setTextColor(R.color.main_blue);
        _imagChoosePager.initClinics(_typeList);
        _imagChoosePager.setOnChangeListener(this);
        // The pager starts hidden and opens when the title is clicked.
        _imagChoosePager.dismiss();

        // 营销板块读取有无企业级主账号的权限
        _hasPermission = ValidateUtil.getInstance(getContext()).isHasPermissionsViewTenantReports();
        // Sets the starting toggle visibility; updateConsulting at the end of this method
        // recomputes it for the current mode.
        if (_hasPermission && !Session.getInstance(getContext()).isPerssion()) {
            _manageConsultingWrap.setVisibility(View.VISIBLE);
            _selectDayText.setGravity(Gravity.RIGHT);
        } else {
            _manageConsultingWrap.setVisibility(View.GONE);
            _selectDayText.setGravity(Gravity.LEFT);
        }

        // _currentMode must be one of the codes collected above, since its index in
        // typeEnglishList selects the title label.
        centerView.setText(_typeList.get(typeEnglishList.indexOf(_currentMode)));

        // A label for today's month and day; updateViewMode replaces it when onDayClicked runs
        // below.
        updateSelectText(formatMont.format(Calendar.getInstance().getTime()));

        // The tip chain runs only on a fresh start, not when the fragment is restored from saved
        // state.
        if (savedInstanceState == null) {
            showModeChange();
        }

        Calendar calendar = Calendar.getInstance();
        // The week selection becomes the time of the calendar's last listed week, overriding the
        // value restored or set in onCreate.
        calendar.setTimeInMillis(_reportCalendarView.getAllWeeks().get(_reportCalendarView.getAllWeeks().size() - 1).time);
        _selectDayWeek = YMD.ymd(calendar);

        onEvent("home_report");

        // updateConsulting sets the flag and reloads, then onDayClicked switches to day view and
        // reloads again, so the page opens in day view even after restoration.
        updateConsulting();
        onDayClicked();
    }

    /**
     * Picks the stored date for the current view mode and its label: the calendar view formats
     * week and month labels, and _formatSection formats the day label. If the view mode matches
     * none of the three, the date stays 0 and the label stays empty.
     */
    void updateViewMode() {
        int currentDate = 0;

        String currentText = "";
        if ("month".equals(_currentViewMode)) {
            currentDate = _selectDayMonth;
            currentText = _reportCalendarView.getDayOfMonth(currentDate);
        } else if ("day".equals(_currentViewMode)) {
            currentDate = _selectDayDay;
            currentText = _formatSection.format(YMD.ymdToDate(currentDate));
        } else if ("week".equals(_currentViewMode)) {
            currentDate = _selectDayWeek;
            currentText = _reportCalendarView.getDayOfWeek(currentDate);
        }

        updateWebView(_currentMode, _currentViewMode, YMD.ymdToDate(currentDate));
        updateSelectText(currentText);
    }

    void updateIcon(int res) {
        Drawable[] drawables = centerView.getCompoundDrawables();
        // Compound drawables come in the order left, top, right, bottom, so index 3 replaces the
        // bottom icon and keeps the rest.
        drawables[3] = getResources().getDrawable(res);
        centerView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void onShow() {
        // While the pager is open, the title shows the up arrow.
        updateIcon(R.drawable.ic_up_arrow);
    }

    /**
     * 显示营销数据分析
     */
    public void showModeChange() {
        // Each tip method shows its tip only when Settings.getGuideIndex returns true for its id.
        // Otherwise it calls onDialogDismiss with that id directly, so the chain moves on to the
        // next tip.
        Settings settings = Settings.getInstance(getContext());

        if (settings.getGuideIndex(9)) {
            //显示营销数据分析
            _manageConsultingWrap.post(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundView.ShowItem> showItems = new ArrayList<>();
                    int[] p1 = new int[2];
                    centerView.getLocationOnScreen(p1);
                    RectF centerViewF = new RectF(p1[0], p1[1],
                            p1[0] + centerView.getWidth(), p1[1] + centerView.getHeight());
                    GrayBackgroundView.ShowItem centerViewItem = new GrayBackgroundView.ShowItem();
                    centerViewItem.content = getResources().getString(R.string.tips_report_mode_change);
                    centerViewItem.dir = GrayBackgroundView.DIR.DOWN;
                    centerViewItem.rectF = centerViewF;
                    showItems.add(centerViewItem);
                    _floatingAlertDialog.showTips(9, showItems);
                }
            });
        } else {
            onDialogDismiss(9);
        }
    }

    /**
     * 显示日周月
     */
    public void showViewChange() {
        Settings settings = Settings.getInstance(getContext());

        if (settings.getGuideIndex(10)) {
            //显示日周月
            _manageConsultingWrap.post(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundView.ShowItem> showItems = new ArrayList<>();
                    int[] p1 = new int[2];
                    _viewModeWrap.getLocationOnScreen(p1);
                    RectF viewChangeRectF = new RectF(p1[0], p1[1],
                            p1[0] + _viewModeWrap.getWidth(), p1[1] + _viewModeWrap.getHeight());
                    GrayBackgroundView.ShowItem viewChangeItem = new GrayBackgroundView.ShowItem();
                    viewChangeItem.content = getResources().getString(R.string.tips_report_view_change);
                    viewChangeItem.dir = GrayBackgroundView.DIR.DOWN;
                    viewChangeItem.rectF = viewChangeRectF;
                    showItems.add(viewChangeItem);
                    _floatingAlertDialog.showTips(10, showItems);
                }
            });
        } else {
            onDialogDismiss(10);
        }
    }

    /**
     * 显示看护按钮
     */
    public void showPemission() {
        Settings settings = Settings.getInstance(getContext());

        // saas或者key有企业级权限的可以显示
        if (!Session.getInstance(getContext()).isPerssion() && settings.getGuideIndex(11) && _hasPermission) {
            //显示看护按钮
            _manageConsultingWrap.post(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundView.ShowItem> showItems = new ArrayList<>();
                    int[] p1 = new int[2];
                    _ivManageConsulting.getLocationOnScreen(p1);
                    RectF manageConsultingRectF = new RectF(p1[0], p1[1],
                            p1[0] + _ivManageConsulting.getWidth(), p1[1] + _ivManageConsulting.getHeight());
                    GrayBackgroundView.ShowItem manageConsultingItem = new GrayBackgroundView.ShowItem();
                    manageConsultingItem.content = getResources().getString(R.string.tips_report_permission);
                    manageConsultingItem.dir = GrayBackgroundView.DIR.RIGHT;
                    manageConsultingItem.rectF = manageConsultingRectF;
                    showItems.add(manageConsultingItem);
                    _floatingAlertDialog.showTips(11, showItems);
                }
            });
        } else {
            onDialogDismiss(11);
        }
    }

    /**
     * 显示日历
     */
    public void showTimeChange() {
        Settings settings = Settings.getInstance(getContext());

        if (settings.getGuideIndex(12)) {
            //显示日历
            _manageConsultingWrap.post(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundView.ShowItem> showItems = new ArrayList<>();
                    int[] p1 = new int[2];
                    _timeWrap.getLocationOnScreen(p1);
                    RectF timeWrapRectF = new RectF(p1[0], p1[1],
                            p1[0] + _timeWrap.getWidth(), p1[1] + _timeWrap.getHeight());
                    GrayBackgroundView.ShowItem backgroundItem = new GrayBackgroundView.ShowItem();
                    backgroundItem.content = getResources().getString(R.string.tips_report_time_change);
                    backgroundItem.dir = GrayBackgroundView.DIR.LEFT;
                    backgroundItem.rectF = timeWrapRectF;
                    showItems.add(backgroundItem);
                    _floatingAlertDialog.showTips(12, showItems);
                }
            });
        } else {
            onDialogDismiss(12);
        }
    }

    // Guide tips are chained: mode change -> view change -> permission -> time change
    @Override
    public void onDialogDismiss(int id) {
        // Id 12 has no successor, so the chain ends after the time tip.
        if (id == 9) {
            showViewChange();
        } else if (id == 10) {
            showPemission();
        } else if (id == 11) {
            showTimeChange();
        }
    }

    /**
     * type becomes the "type" argument read in onCreate, and onViewCreated then looks it up in
     * typeEnglishList.
     */
    public static Intent buildViewIntent(Context context, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);

        return ContainerActivity.buildIntent(context, ReportFragment.class, bundle, R.string.note_detail);
    }
}
