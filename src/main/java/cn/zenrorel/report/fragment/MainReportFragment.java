/*
 * Shows a dashboard of report cards for the current office, each opening a detailed report screen,
 * plus a line chart of inventory amounts by month. On view creation it binds the views, shows or
 * hides the upgrade tip, wires card clicks with analytics labels, and hides the cards the user may
 * not see. Both date-range selection and pull-to-refresh ask MainReportPresenter for the income
 * summary and the inventory overview. The presenter answers through responseIncome and
 * responseInventory, which fill the amount labels and the chart, or report a load failure.
 */
package cn.zenrorel.report.fragment;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.IncomeSummary;
import cn.zenrorel.report.bean.Inventory;
import cn.zenrorel.report.fragment.advance.AdvanceMainFragment;
import cn.zenrorel.report.fragment.appt.AppointmentMainFragment;
import cn.zenrorel.report.fragment.cash.CashMainFragment;
import cn.zenrorel.report.fragment.consumables.ConsumablesMainFragment;
import cn.zenrorel.report.fragment.income.IncomeMainFragment;
import cn.zenrorel.report.fragment.owe.OweMainFragment;
import cn.zenrorel.report.fragment.patient.PatientMainFragment;
import cn.zenrorel.report.fragment.purchase.PurchaseMainFragment;
import cn.zenrorel.report.mvp.presenter.MainReportPresenter;
import cn.zenrorel.report.mvp.view.ViewMainReport;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.ValidateUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered under this route path so ARouter can open it by path instead of by class.
 */
@Route(path = "/report/MainReportFragment")
public class MainReportFragment extends ReportSwitchBaseFragment implements ViewMainReport {

    /**
     * These view fields are filled by MainReportFragment$$ViewInject during onContainerViewCreate
     * and are null before that call. They are package-private so that binder can assign them.
     */
    TextView mTopTip;
    ScrollView mScrollView;
    LinearLayout mIncomeReport;
    TextView mTotalAmount;
    LinearLayout mCashReport;
    TextView mInCome;
    RelativeLayout mAdvanceReport;
    LinearLayout mMainReceivedPrice;
    TextView mInAdvacne;
    LinearLayout mStorePrice;
    TextView mBalance;
    LinearLayout mStoreGiftPrice;
    TextView mPresentPrice;
    ImageView mArrowRight;
    LinearLayout mOweReport;
    TextView mOverdue;
    TextView mPayOverdue;
    LinearLayout mApptReport;
    TextView mApptCount;
    LinearLayout mPatientReport;
    TextView mPatientCount;
    LinearLayout mPurchaseReportWrap;
    TextView mPurchase;
    LinearLayout mConsumablesReport;
    TextView mConsumables;
    LinearLayout mPurchaseReport;
    LineChartView mLineChartView;
    RelativeLayout mNoReport;
    ImageView mReportEmpty;
    /**
     * Created in onContainerViewCreate; onTypeSelect and refreshBegin rely on it already existing.
     */
    private MainReportPresenter mPresenter;

    @Override
    protected View addActionBarRightView() {
        // Icon for the action bar's right slot; taps on it arrive in onActionBarRightClick.
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_new_report_about);
        return imageView;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        PostV2<Object> postV2 = new PostV2<>();
        // Test mode selects a different post id than normal mode. Only the id and the title are
        // set before the note detail screen is opened with this post.
        postV2.setId(Settings.getInstance(getContext()).getTestMode() ? 2643L : 11092L);
        postV2.setTitle("文章详情");
        FragmentHelpCommunity.startNoteDetailUsuallyFragment(postV2);
    }

    @Override
    protected View addContainerView(LayoutInflater inflater) {
        // Inflated with no parent, so layout params declared on the layout's root element are not
        // applied at this point.
        return inflater.inflate(R.layout.fragment_main_report, null);
    }

    @Override
    protected void onContainerViewCreate(View view, Bundle savedInstanceState) {
        // The presenter receives this fragment as the ViewMainReport that its responses are
        // delivered to.
        mPresenter = new MainReportPresenter(this);
        // Binding has to happen before any of the m-prefixed view fields below are used, otherwise
        // they are still null.
        BindView.bindView(this, view);
        inVisibleDaySelects();

        // Whether this office's payment-type upgrade is finished controls the top tip and the
        // income, cash and owe cards below.
        boolean upgradeFinished = PresetDataManage.getInstance(getContext()).getPreset(mOffice.getId())
                .isPaymentTypeUpgradeFinished();

        // The tip is visible only while that upgrade is unfinished.
        if (upgradeFinished) {
            mTopTip.setVisibility(View.GONE);
        } else {
            mTopTip.setVisibility(View.VISIBLE);
        }

        // Each card opens its report screen for the current office and then reports the click to
        // Sensors analytics. The setViewProperties call that follows attaches the event_content
        // label sent with that card's clicks.
        mIncomeReport.setOnClickListener(v -> {
            startActivity(IncomeMainFragment.buildIntent(getContext(), mOffice));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        EventBuilder.setViewProperties(this.mIncomeReport, new HashMap<String, String>() {
            {
                this.put("event_content", "营业收入报表");
            }
        });
        mCashReport.setOnClickListener(v -> {
            startActivity(CashMainFragment.buildIntent(getContext(), mOffice));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        EventBuilder.setViewProperties(this.mCashReport, new HashMap<String, String>() {
            {
                this.put("event_content", "现金流报表");
            }
        });
        mAdvanceReport.setOnClickListener(v -> {
            startActivity(AdvanceMainFragment.buildIntent(getContext(), mOffice));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // This card gets an empty property map, so its clicks carry no event_content label.
        EventBuilder.setViewProperties(this.mAdvanceReport, new HashMap<String, String>() {
        });
        mOweReport.setOnClickListener(v -> {
            startActivity(OweMainFragment.buildIntent(getContext(), mOffice));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        EventBuilder.setViewProperties(this.mOweReport, new HashMap<String, String>() {
            {
                this.put("event_content", "欠款报表");
            }
        });
        mPurchaseReportWrap.setOnClickListener(v -> {
            startActivity(PurchaseMainFragment.buildIntent(getContext(), mOffice));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        EventBuilder.setViewProperties(this.mPurchaseReportWrap, new HashMap<String, String>() {
            {
                this.put("event_content", "采购报表");
            }
        });
        mApptReport.setOnClickListener(v -> {
            startActivity(AppointmentMainFragment.buildIntent(getContext(), mOffice));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        EventBuilder.setViewProperties(this.mApptReport, new HashMap<String, String>() {
            {
                this.put("event_content", "预约报表");
            }
        });
        mPatientReport.setOnClickListener(v -> {
            startActivity(PatientMainFragment.buildIntent(getContext(), mOffice));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        EventBuilder.setViewProperties(this.mPatientReport, new HashMap<String, String>() {
            {
                this.put("event_content", "患者报表");
            }
        });
        mConsumablesReport.setOnClickListener(v -> {
            startActivity(ConsumablesMainFragment.buildIntent(getContext(), mOffice));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        EventBuilder.setViewProperties(this.mConsumablesReport, new HashMap<String, String>() {
            {
                this.put("event_content", "消耗报表");
            }
        });

        // Visibility pass: every card starts visible and is hidden when its condition fails, and
        // hasPermission becomes true as soon as one card stays visible.
        ValidateUtil util = ValidateUtil.getInstance(getContext());

        boolean hasPermission = false;

        // The income, cash and owe cards need both the finished upgrade and the permission, while
        // the purchase, appointment, patient and consumables cards need only the permission. For
        // example, with the upgrade unfinished and only operation.apptAnalysis granted, every card
        // except appointments is hidden and hasPermission is still true.
        if (upgradeFinished && util.isHasPermission("financev2.report.app.revenue", false)) {
            hasPermission = true;
        } else {
            mIncomeReport.setVisibility(View.GONE);
        }

        if (upgradeFinished && util.isHasPermission("financev2.report.app.incash", false)) {
            hasPermission = true;
        } else {
            mCashReport.setVisibility(View.GONE);
        }

        // The advance report stays hidden regardless of the permission result
        util.isHasPermission("financev2.report.app.advance", false);
        mAdvanceReport.setVisibility(View.GONE);

        if (upgradeFinished && util.isHasPermission("financev2.report.app.overdue", false)) {
            hasPermission = true;
        } else {
            mOweReport.setVisibility(View.GONE);
        }

        if (util.isHasPermission("supplychainReport.overview", false)) {
            hasPermission = true;
        } else {
            mPurchaseReportWrap.setVisibility(View.GONE);
        }

        if (util.isHasPermission("operation.apptAnalysis", false)) {
            hasPermission = true;
        } else {
            mApptReport.setVisibility(View.GONE);
        }

        if (util.isHasPermission("operation.patienttAnalysis", false)) {
            hasPermission = true;
        } else {
            mPatientReport.setVisibility(View.GONE);
        }

        if (util.isHasPermission("supplychain.report.app.consume", false)) {
            hasPermission = true;
        } else {
            mConsumablesReport.setVisibility(View.GONE);
        }

        // When no card remained visible, the whole scroll area is replaced by the empty-report
        // view.
        if (!hasPermission) {
            mScrollView.setVisibility(View.GONE);
            mNoReport.setVisibility(View.VISIBLE);
        }

        mLineChartView.postDelayed(() -> {
        }, 550);
    }

    /**
     * Called when a date range is chosen. It shows a progress dialog, which responseIncome later
     * dismisses, and requests both data sets. The inventory request ignores startT and endT and
     * always passes the same fixed arguments.
     */
    @Override
    protected void onTypeSelect(int type, String startT, String endT) {
        showProgressDialog();
        mPresenter.getIncomeSummary(mOffice.getId(), startT, endT);
        mPresenter.getInventoryOverview(mOffice.getId(), 3, 1);
    }

    @Override
    protected boolean canRefresh() {
        // canScrollVertically(-1) is false only when the scroll view is at its top, so
        // pull-to-refresh can start only from the top.
        return !mScrollView.canScrollVertically(-1);
    }

    @Override
    protected void refreshBegin() {
        // Re-requests with the range kept in mStartDate and mEndDate without showing a progress
        // dialog; responseIncome ends the refresh through refreshComplete.
        mPresenter.getIncomeSummary(mOffice.getId(), mStartDate, mEndDate);
        mPresenter.getInventoryOverview(mOffice.getId(), 3, 1);
    }

    @Override
    protected void onPopupViewChange(boolean isShowDateChoice) {
        // Hides the chart's value popup while the date chooser is showing, and brings it back when
        // the chooser closes.
        if (isShowDateChoice) {
            mLineChartView.dismissPopup();
        } else {
            mLineChartView.visablePopup();
        }
    }

    @Override
    public void responseIncome(IncomeSummary summary) {
        // Refresh and progress are ended first, so the loading UI closes on both the success path
        // and the null failure path.
        refreshComplete();
        dismissProgressDialog();
        if (summary != null) {

            // Money amounts go through FormatUtils.formatDouble, while the appointment and patient
            // counts are converted with String.valueOf.
            mTotalAmount.setText(FormatUtils.formatDouble(summary.inCome));
            mInCome.setText(FormatUtils.formatDouble(summary.totalAmount));
            mInAdvacne.setText(FormatUtils.formatDouble(summary.inAdvacne));
            mPayOverdue.setText(FormatUtils.formatDouble(summary.payOverdue));
            mOverdue.setText(FormatUtils.formatDouble(summary.overdue));
            mBalance.setText(FormatUtils.formatDouble(summary.balance));
            mPresentPrice.setText(FormatUtils.formatDouble(summary.presentPrice));
            mApptCount.setText(String.valueOf(summary.apptCount));
            mPatientCount.setText(String.valueOf(summary.patientCount));
            mPurchase.setText(FormatUtils.formatDouble(summary.purchasePay));
            mConsumables.setText(FormatUtils.formatDouble(summary.productConsume));
        } else {
            // A null summary is treated as a failed load, and the labels keep their previous text.
            loadFail();
        }
    }

    @Override
    public void responseInventory(List<Inventory> inventory) {
        // A null list is a failure. An empty list counts as a successful load but leaves the chart
        // showing its previous data.
        if (inventory != null) {
            loadingOk();
            if (!inventory.isEmpty()) {

                List<LineChartView.Data> datas = new ArrayList<>();

                for (Inventory i : inventory) {
                    LineChartView.Data d = new LineChartView.Data();
                    // The entry is added before its label is parsed, so a month whose name fails
                    // to parse still appears as a point with its value but without a new label.
                    datas.add(d);
                    try {
                        // i.name is parsed as year-month text in yyyy-MM form and reformatted as a
                        // two-digit month followed by 月. A parse failure is only logged.
                        d.lable = (String) DateFormat.format("MM月", new SimpleDateFormat("yyyy-MM").parse(i.name));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    d.value = i.amount;
                }

                mLineChartView.setData(datas);
                // Selects the last point, e.g. index 2 when there are three entries. Its popup is
                // then shown 200 ms later rather than immediately.
                mLineChartView.setSelect(datas.size() - 1);
                mLineChartView.postDelayed(() -> mLineChartView.visablePopup(), 200);
            }
        } else {
            loadFail();
        }
    }
}
