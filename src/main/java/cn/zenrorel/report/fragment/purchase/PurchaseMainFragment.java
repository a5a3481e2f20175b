/*
 * Shows a line chart of purchase amounts for the current office, pages it backward and forward by
 * date, and opens three drill-down screens for the date range of the selected point. Every load
 * goes through loadIncashflowGraph, whose direction in mDir picks the date reference kept from the
 * previous answer. responseData replaces the stored list, refreshes those references and the next
 * icon, and redraws the chart with the last point selected. The office, the dates and the
 * onTypeSelect and refresh hooks come from the base class, and the drill-down screens get
 * mStartDate and mEndDate as they stand when tapped.
 */
package cn.zenrorel.report.fragment.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.Inventory;
import cn.zenrorel.report.fragment.ReportSwitchBaseFragment;
import cn.zenrorel.report.mvp.presenter.PurchaseCommonPresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.util.YMD;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/report/PurchaseMainFragment")
public class PurchaseMainFragment extends ReportSwitchBaseFragment implements ViewReponseList<Inventory> {
    public static Intent buildIntent(Context context, Office office) {
        Bundle bundle = new Bundle();
        bundle.putString("office", office.toJsonString());
        return ContainerActivity.buildIntent(context, PurchaseMainFragment.class, bundle, "");
    }

    ScrollView         mScrollView;
    LineChartView      mLineChartView;
    FrameLayout        mPreview;
    ImageView          mPreviewImage;
    FrameLayout        mNext;
    ImageView          mNextImage;
    LinearLayout       mStoreDistribution;
    LinearLayout       mSupplierType;
    LinearLayout       mProductType;
    private PurchaseCommonPresenter       mPresenter;
    /**
     * Kept in the same order as the chart points, so a chart index selects the matching item.
     */
    private List<Inventory> mInventories = new ArrayList<>();
    /**
     * Paging direction for the next load: -1 is earlier, 1 is later, and 0 is a plain reload with
     * no date reference.
     */
    private int    mDir           = 0;
    /**
     * Start date of the first loaded item and end date of the last, set by updateDirView and used
     * as the reference when paging back or forward.
     */
    private String mPreViewDateRef=null;
    private String mNextDateRef=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new PurchaseCommonPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View addContainerView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_purchase_main, null);
        return view;
    }

    @Override
    protected void onContainerViewCreate(View view, Bundle savedInstanceState) {
        BindView.bindView(this, view);
        inVisibleDaySelects();

        mStoreDistribution.setOnClickListener(v -> {
            startActivity(PurchaseDistributionFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mSupplierType.setOnClickListener(v -> {
            startActivity(SupplierTypeFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mProductType.setOnClickListener(v -> {
            startActivity(ProductListFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mLineChartView.setOnChartSelectListener(select -> {
            // Out-of-range indexes are ignored; a valid index only changes mStartDate and
            // mEndDate, which the three drill-down clicks then pass on.
            if (select < 0 || select >= mInventories.size()) {
                return;
            }
            Inventory inventory = mInventories.get(select);
            mStartDate = inventory.startDate;
            mEndDate = inventory.endDate;
        });

        mPreview.setOnClickListener(v -> {
            mDir = -1;
            showProgressDialog();
            loadIncashflowGraph();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mNext.setOnClickListener(v -> {
            mDir = 1;
            showProgressDialog();
            loadIncashflowGraph();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onTypeSelect(int type, String startDate, String endDate) {
        showProgressDialog();
        mPreViewDateRef = mNextDateRef = null; // clear date to base now,when click event,will reopen
        refreshBegin();

        // Office type 0 hides the store distribution entry, and any other type shows it.
        if (mOffice.getOfficeType() == 0) {
            mStoreDistribution.setVisibility(View.GONE);
        } else {
            mStoreDistribution.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean canRefresh() {
        // Pull to refresh is allowed only while the scroll view is at its top.
        return !mScrollView.canScrollVertically(-1);
    }

    @Override
    protected void refreshBegin() {
        this.mDir = 0;
        loadIncashflowGraph();
    }

    public void loadIncashflowGraph() {

        // Example: after loading items with a first start A and a last end B, next sends B with
        // direction 1, previous sends A with direction -1, and refresh sends null with 0.
        String dateRef = this.mDir == 0 ? null : this.mDir > 0 ? mNextDateRef : mPreViewDateRef;
        mPresenter.getIncashflowGraph(mOffice.getId(), 3, mDir, dateRef);

    }

    @Override
    public void responseData(List<Inventory> list) {
        refreshComplete();
        dismissProgressDialog();
        // The list is cleared before the null check, so a null answer leaves no items for chart
        // selection while the chart keeps its old points.
        mInventories.clear();

        if (list != null) {
            mInventories.addAll(list);
            updateDirView();

            List<LineChartView.Data> temp = new ArrayList<>();
            for (Inventory item : list) {
                LineChartView.Data data = new LineChartView.Data();
                temp.add(data);

                try {
                    // Item names are parsed as yyyy-MM and labelled as the two-digit month
                    // followed by 月; a name that fails to parse leaves the label unset, but its
                    // amount is still plotted.
                    data.lable = (String) DateFormat.format("MM月", new SimpleDateFormat("yyyy-MM").parse(item.name));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.value = item.amount;
            }
            mLineChartView.setData(temp);

            if(temp.size() > 0) {
                // The last point is selected, and its popup is shown half a second after the chart
                // has taken its new data.
                mLineChartView.setSelect(temp.size() - 1);
                mLineChartView.postDelayed(() -> mLineChartView.visablePopup(), 500);
            }else {
                mLineChartView.dismissPopup();
            }

        }
    }

    /**
     * Does nothing when no items are loaded. The next icon is ic_arrow_right when the last end
     * date is today or later, and ic_back_blue_right otherwise. A parse failure leaves the icon as
     * it was, although the references are already updated by then.
     */
    public void updateDirView() {
        if (mInventories.isEmpty()) return;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mPreViewDateRef = mInventories.get(0).startDate;
        mNextDateRef = mInventories.get(mInventories.size() - 1).endDate;
        try {
            if (YMD.ymd(dateFormat.parse(mNextDateRef)) >= YMD.today()) {
                mNextImage.setImageResource(R.drawable.ic_arrow_right);
            } else {
                mNextImage.setImageResource(R.drawable.ic_back_blue_right);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String addEventContent() {
        return "采购报表";
    }
}
