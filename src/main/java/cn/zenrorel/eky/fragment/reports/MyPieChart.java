/*
 * Builds a report card with a titled donut chart of counts, its legend, and a hidden second donut
 * that opens when a slice with children is selected. setData drops non-positive counts, draws the
 * main chart and legend, and installs a selection listener. That listener fills the sub chart and
 * its legend from the chosen item's children. When the sub panel opens past a screen limit, a
 * ScrollEvent carrying the overflow distance is posted on the default EventBus for a scrolling
 * container to consume.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.reports.obj.ColorTemplate;
import cn.zenrorel.service.bean.report.CommonDataMto;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyPieChart extends LinearLayout {
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.pieChart)
    PieChart mPieChart;
    @Bind(R.id.tv_sub_title)
    TextView mTvSubTitle;
    @Bind(R.id.sub_pieChart)
    PieChart mSubPieChart;
    @Bind(R.id.ll_sub)
    LinearLayout mLlSub;
    @Bind(R.id.ll_legend)
    LinearLayout llLegend;
    @Bind(R.id.ll_legend2)
    LinearLayout llLegend2;

    /**
     * isInt chooses integer or decimal values in markers; isAchievement only changes
     * mSubChartBottom.
     */
    private boolean isInt;
    private boolean isAchievement;
    /**
     * Screen y coordinate, in pixels, that the bottom of the sub panel should not pass once it has
     * opened.
     */
    private int mSubChartBottom;

    /**
     * Only the constructors that take a title inflate the layout and bind the view fields; the two
     * framework constructors leave those fields null.
     */
    public MyPieChart(Context context) {
        super(context);
    }

    public MyPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPieChart(Context context, String title, boolean isInt) {
        this(context, title, isInt, false);
    }

    public MyPieChart(final Context context, String title, boolean isInt, boolean isAchievement) {
        super(context);

        this.isInt = isInt;
        this.isAchievement = isAchievement;

        setOrientation(LinearLayout.VERTICAL);
        int paddingTop = DimenUtils.dip2px(context, 25);
        int paddingBottom = DimenUtils.dip2px(context, 25);
        setPadding(0, paddingTop, 0, paddingBottom);
        // The layout must be inflated into this view before binding, because ButterKnife finds the
        // views among this view's children.
        LayoutInflater.from(context).inflate(R.layout.layout_pie_chart, this);
        ButterKnife.bind(this, this);

        mTvTitle.setText(title);

        mPieChart.setDescription("");
        mPieChart.setDrawCenterText(false);
        mPieChart.setDrawEntryLabels(false);//设置扇形名称不显示
        mPieChart.setHoleRadius(70f);// 半径
        mPieChart.setTransparentCircleRadius(70f);// 透明半径
        mPieChart.setRotationEnabled(false);// 禁止旋转
        mPieChart.getLegend().setEnabled(false);
        mPieChart.setExtraOffsets(0, 12f, 90f, 12f);

        mSubPieChart.setDescription("");
        mSubPieChart.setDrawCenterText(false);
        mSubPieChart.setDrawEntryLabels(false);
        mSubPieChart.setHoleRadius(70f);
        mSubPieChart.setTransparentCircleRadius(70f);
        mSubPieChart.setRotationEnabled(false);
        mSubPieChart.getLegend().setEnabled(false);
        mSubPieChart.setExtraOffsets(0, 12f, 90f, 12f);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // For example, with a display height of 1920 px and 44 dp equal to 132 px, the limit is
        // 1788 px; an achievement chart uses the full 1920.
        mSubChartBottom = wm.getDefaultDisplay().getHeight() - (isAchievement ? 0 : DimenUtils.dip2px(context, 44));
    }

    /**
     * Sets the subtitle after the three-argument constructor has already inflated and bound the
     * views.
     */
    public MyPieChart(Context context, String title, String subTitle, boolean isInt) {
        this(context, title, isInt);
        mTvSubTitle.setText(subTitle);
    }


    public void setData(final List<CommonDataMto> datas) {
        // Each new data set starts with the sub panel collapsed, since whatever it showed came
        // from the previous data.
        mLlSub.setVisibility(View.GONE);

        List<PieEntry> entries = new ArrayList<>();
        final List<CommonDataMto> shownDatas = new ArrayList<>();
        // entries and shownDatas are filled in the same order, so a slice's index in the data set
        // is also its item's index in shownDatas.
        for (CommonDataMto mto : datas) {
            if (mto.count > 0) {
                entries.add(new PieEntry(mto.count, mto.name));
                shownDatas.add(mto);
            }
        }

        final PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(4f);// 被选中的切换大小
        dataSet.setColors(ColorTemplate.MY_COLOR);

        final PieData data = new PieData(dataSet);
        // The marker's total is the sum of the shown counts only, so percentages are relative to
        // the visible slices.
        MyMarkerView mv = new MyMarkerView(getContext(), R.layout.content_marker_view, data.getYValueSum(), isInt);
        mPieChart.setMarkerView(mv);
        // Clearing before setData drops the old data and any highlighted slice.
        mPieChart.clear();
        mPieChart.setData(data);
        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Maps the selected slice back to its item; an item without children leaves the
                // sub panel unchanged.
                int index = dataSet.getEntryIndex(e);
                CommonDataMto selectedMto = shownDatas.get(index);
                if (!ListUtils.isEmpty(selectedMto.child)) {
                    List<PieEntry> entries = new ArrayList<>();
                    for (CommonDataMto mto : selectedMto.child) {
                        if (mto.count > 0) {
                            entries.add(new PieEntry(mto.count, mto.name));
                        }
                    }

                    // This local data set and data shadow the outer ones; only mSubPieChart
                    // receives them.
                    PieDataSet dataSet = new PieDataSet(entries, "");
                    dataSet.setDrawValues(false);
                    dataSet.setSliceSpace(1f);
                    dataSet.setSelectionShift(3f);
                    dataSet.setColors(ColorTemplate.MY_COLOR);

                    PieData data = new PieData(dataSet);
                    MyMarkerView mv = new MyMarkerView(getContext(), R.layout.content_marker_view, data.getYValueSum(), isInt);
                    mSubPieChart.setMarkerView(mv);
                    mSubPieChart.clear();
                    mSubPieChart.setData(data);
                    addLegendEntries(false, selectedMto.child);
                    // The scroll check runs only when the panel goes from hidden to visible, not
                    // when another parent slice is picked while it is already open.
                    if (mLlSub.getVisibility() == GONE) {
                        mLlSub.setVisibility(VISIBLE);

                        // Delayed 300 ms so the height and screen position are read after the
                        // newly shown panel has been laid out. For example, a top of 1500 px, a
                        // height of 400 px and a limit of 1788 px give 112 px, which is posted as
                        // the scroll distance.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("MyPieChart", "mLlSub.getHeight():" + mLlSub.getHeight());
                                int[] location = new int[2];
                                mLlSub.getLocationOnScreen(location);
                                if (location[1] + mLlSub.getHeight() > mSubChartBottom) {
                                    ScrollEvent event = new ScrollEvent(location[1] + mLlSub.getHeight() - mSubChartBottom);
                                    EventBus.getDefault().post(event);
                                }
                            }
                        }, 300);
                    }
                }
            }

            @Override
            public void onNothingSelected() {
                // Deselecting in the main chart collapses the sub panel.
                if (mLlSub.getVisibility() == VISIBLE) {
                    mLlSub.setVisibility(GONE);
                }
            }
        });

        // The unfiltered list is passed here, because addLegendEntries drops non-positive counts
        // itself.
        addLegendEntries(true, datas);
    }

    /**
     * Rebuilds one legend from scratch: llLegend with 20 dp rows when isFirst, otherwise llLegend2
     * with 16 dp rows and smaller marker sizes. Items with a count of 0 or less are skipped just
     * as for the slices, so row i and slice i take the same palette entry, with the index wrapped
     * at 24.
     */
    private void addLegendEntries(boolean isFirst, List<CommonDataMto> datas) {
        LinearLayout legend = isFirst ? llLegend : llLegend2;
        legend.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, DimenUtils.dip2px(getContext(), isFirst ? 20 : 16));
        List<CommonDataMto> tmpDatas = new ArrayList<>();
        for (CommonDataMto mto : datas) {
            if (mto.count > 0) {
                tmpDatas.add(mto);
            }
        }
        for (int i = 0; i < tmpDatas.size(); i++) {
            MyLegendView legendView = new MyLegendView(getContext());
            if (isFirst) {
                legendView.init(ColorTemplate.MY_COLOR[i % 24], tmpDatas.get(i).name);
            }else {
                legendView.init(19, 8, ColorTemplate.MY_COLOR[i % 24], 12, tmpDatas.get(i).name);
            }
            legend.addView(legendView, params);
        }
    }
}
