/*
 * Lays out a row of report tabs (appointments, patients, revenue), a row of day, week and month
 * tabs, and a scrolling frame that shows the chart view of the selected report tab. Which report
 * tabs exist depends on bits of AnalysisPermissionHelper.permissionFlag, and mHashMap keeps one
 * chart view per tab. Choosing a date tab sends the matching DateCategory to every chart.
 * dispatchObject removes or restores tabs when the object switches between company and clinic,
 * then forwards the object to every chart. While attached, the view listens on the default
 * EventBus and scrolls by each ScrollEvent's dy.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.reports.obj.DateCategory;
import cn.zenrorel.eky.fragment.reports.obj.ObjectObj;
import cn.zenrorel.eky.fragment.reports.obj.ObjectType;
import cn.zenrorel.service.model.OperateType;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OperateChooseWrapper extends LinearLayout implements TabLayout.OnTabSelectedListener {
    /**
     * Tab texts, indexed in the order the tabs are created: appointment, patient, revenue.
     */
    public static final String[] OPERATE_STRING = {"预约", "患者", "营收"};
    private TabLayout mOperateTabLayout;
    private FrameLayout mFlOperateChooseContent;
    private static String[] mDateCategoryStrings = new String[]{"日", "周", "月"};
    /**
     * Holds one chart view per report type the permission bits allow; entries stay even while a
     * tab is hidden.
     */
    private HashMap<OperateType, ChartViewWithDateCategoryChoose> mHashMap = new HashMap<>();

    // 企业身份下不可展示的tab，key为tab所在位置
    private SparseArray<TabLayout.Tab> mCompanyCanNotShowTabs = new SparseArray<>();
    private ScrollView mScrollView;
    private FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private ObjectObj mObjectObj;
    /**
     * The report type whose tab is selected first; null selects the first tab.
     */
    private OperateType mComingOperateType;

    public interface OnTabSelectedListener {
        void onTabSelected(OperateType operateType);
    }

    private OnTabSelectedListener mOnTabSelectedListener;

    /**
     * These constructors leave the listener, the object and the preselected type null.
     */
    public OperateChooseWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OperateChooseWrapper(Context context) {
        super(context);
        init(context);
    }

    public OperateChooseWrapper(Context context, OnTabSelectedListener onTabSelectedListener, ObjectObj objectObj, OperateType comingOperateType) {
        super(context);
        this.mOnTabSelectedListener = onTabSelectedListener;
        this.mObjectObj = objectObj;
        this.mComingOperateType = comingOperateType;
        // init reads the object and the preselected type, so both must be assigned before it runs.
        init(context);
    }

    /**
     * Kept in the same order as mDateCategoryStrings, so a date tab's position indexes straight
     * into this array. Field initializers run before any constructor body, so the array is ready
     * when init attaches the tab listener.
     */
    private DateCategory[] mDateCategories = new DateCategory[] {
            DateCategory.DAY,
            DateCategory.WEEK,
            DateCategory.MONTH
    };
    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_operate_choose_wrapper, this);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mScrollView.setFillViewport(false);
        mFlOperateChooseContent = (FrameLayout) findViewById(R.id.fl_chart_container);
        mOperateTabLayout = (TabLayout) findViewById(R.id.operate_choose_tabLayout);
        TabLayout mDateCategoryTabLayout = (TabLayout) findViewById(R.id.date_tabLayout);
        // The listener is attached before any tabs exist, so the tab selected inside
        // initClinicTabsAndCharts reaches onTabSelected and puts its chart into the frame.
        mOperateTabLayout.setOnTabSelectedListener(this);
        // 根据权限确定预约/患者/营收 显示哪几个tab以及创建多少个ChartViewWithDateCategoryChoose
        initClinicTabsAndCharts();
        for (String dateCategory : mDateCategoryStrings) {
            mDateCategoryTabLayout.addTab(mDateCategoryTabLayout.newTab().setText(dateCategory));
        }
        mDateCategoryTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // day/week/month 切换时，预约、患者、营收图表分别更新
                for (Map.Entry<OperateType, ChartViewWithDateCategoryChoose> entry : mHashMap.entrySet()) {
                    entry.getValue().dispatchDateCategory(mDateCategories[tab.getPosition()]);
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Bits 0x1, 0x4 and 0x10 decide whether the appointment, patient and revenue tabs exist; the
     * bit above each (0x2, 0x8, 0x20) must also be set for that tab to stay under a company.
     * position counts only the tabs added, so it is each tab's index in the layout. For example, a
     * flag of 0x0D adds appointment at 0 and patient at 1. Appointment lacks 0x2 and is stored
     * under key 0, while patient has 0xC and stays.
     */
    private void initClinicTabsAndCharts() {
        int position = 0;
        if ((AnalysisPermissionHelper.permissionFlag & 1) != 0) {
            mHashMap.put(OperateType.APPOINTMENT, new AppointmentReportChartViewWithDateCategoryChoose(getContext(), mObjectObj));
            TabLayout.Tab appointmentTab = mOperateTabLayout.newTab().setText(OPERATE_STRING[0]).setTag(OperateType.APPOINTMENT);
            // Added without selection, so the only selection happens below once every permitted
            // tab exists.
            mOperateTabLayout.addTab(appointmentTab, false);
            if ((AnalysisPermissionHelper.permissionFlag & 3) != 3) {
                // 权限位不齐全时，企业身份下不显示预约tab
                mCompanyCanNotShowTabs.put(position, appointmentTab);
            }
            position++;
        }
        if ((AnalysisPermissionHelper.permissionFlag & 4) != 0) {
            mHashMap.put(OperateType.PATIENT, new PatientReportChartViewWithDateCategoryChoose(getContext(), mObjectObj));
            TabLayout.Tab patientTab = mOperateTabLayout.newTab().setText(OPERATE_STRING[1]).setTag(OperateType.PATIENT);
            mOperateTabLayout.addTab(patientTab, false);
            if ((AnalysisPermissionHelper.permissionFlag & 0xc) != 0xc) {
                // 权限位不齐全时，企业身份下不显示患者tab
                mCompanyCanNotShowTabs.put(position, patientTab);
            }
            position++;
        }
        if ((AnalysisPermissionHelper.permissionFlag & 0x10) != 0) {
            mHashMap.put(OperateType.FINANCE, new FinanceReportChartViewWithDateCategoryChoose(getContext(), mObjectObj));
            TabLayout.Tab financeTab = mOperateTabLayout.newTab().setText(OPERATE_STRING[2]).setTag(OperateType.FINANCE);
            mOperateTabLayout.addTab(financeTab, false);
            if ((AnalysisPermissionHelper.permissionFlag & 0x30) != 0x30) {
                mCompanyCanNotShowTabs.put(position, financeTab);
            }
        }

        // 默认显示第１个tab对应的ChartView
        if (mComingOperateType == null) {
            mOperateTabLayout.getTabAt(0).select();
        }else {
            // Tags were set when the tabs were created, so the tab for mComingOperateType is found
            // by comparing tags, because positions vary with the permission bits.
            for (int i = 0; i < mOperateTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = mOperateTabLayout.getTabAt(i);
                OperateType operateType = (OperateType) tab.getTag();
                if (operateType == mComingOperateType) {
                    tab.select();
                }
            }
        }
    }

    /**
     * Tabs change only on a transition: into COMPANY from a non-company or absent object, or from
     * COMPANY into CLINIC. Staying with the same kind of object only forwards it.
     */
    public void dispatchObject(ObjectObj objectObj) {

        if (objectObj.type == ObjectType.COMPANY && (mObjectObj == null || mObjectObj.type != ObjectType.COMPANY)) {
            // Removed from the highest saved position down, because SparseArray keys are sorted
            // ascending; removing a lower tab first would shift the positions of later ones.
            for (int i = mCompanyCanNotShowTabs.size() - 1; i >= 0; i--) {
                mOperateTabLayout.removeTabAt(mCompanyCanNotShowTabs.keyAt(i));
            }
        }else if (mObjectObj.type == ObjectType.COMPANY && objectObj.type == ObjectType.CLINIC) {
            // Re-added in ascending key order so each tab returns to its original position. With
            // keys 0 and 2, the tab at 0 goes back first, after which index 2 is again the third
            // slot.
            int size = mCompanyCanNotShowTabs.size();
            for (int i = 0; i < size; i++) {
                int index = mCompanyCanNotShowTabs.keyAt(i);
                TabLayout.Tab tab = mCompanyCanNotShowTabs.valueAt(i);
                mOperateTabLayout.addTab(tab, index);
            }
        }
        mObjectObj = objectObj;

        // Every chart receives the object, including those whose tabs are currently removed.
        for (Map.Entry<OperateType, ChartViewWithDateCategoryChoose> entry : mHashMap.entrySet()) {
            entry.getValue().dispatchObject(mObjectObj);
        }
    }

    /**
     * The frame holds one chart at a time, and requestData(true) runs each time a chart is shown.
     */
    private void showContentView(ChartViewWithDateCategoryChoose contentView) {
        mFlOperateChooseContent.removeAllViews();
        mFlOperateChooseContent.addView(contentView, mParams);
        contentView.requestData(true);
    }
    @Override
    @SensorsDataInstrumented
    public void onTabSelected(TabLayout.Tab tab) {
        // Returns to the top before the new chart replaces the old one.
        mScrollView.scrollTo(0, 0);
        OperateType operateType = (OperateType) tab.getTag();
        if (null != mOnTabSelectedListener) {
            mOnTabSelectedListener.onTabSelected(operateType);
        }
        // The tab's tag is the key into mHashMap, and every created tab was given an entry at
        // creation.
        showContentView(mHashMap.get(operateType));
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(OperateChooseWrapper.this, tab);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Receives the overflow MyPieChart posts when its sub panel opens, and scrolls down by that
     * many pixels.
     */
    @Subscribe
    public void onScrollEvent(ScrollEvent event) {
        mScrollView.smoothScrollBy(0, event.dy);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so events posted while detached are not received and
        // EventBus drops its reference after removal.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
