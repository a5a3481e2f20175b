/*
 * Shows ranked rows of horizontal bars. setData sorts the items by descending value and inflates
 * one row per item, holding a rank, a title, the value and its share of the absolute total. It
 * also records the largest value. onLayout then shortens each row's bar to value over that
 * maximum, with a one-dip floor. Child i must be the row built for mDatas.get(i).
 */
package cn.zenrorel.core.widget.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.core.R;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 直方图，纵向排列
 */
public class HistogramChartView extends LinearLayout {

    public HistogramChartView(Context context) {
        super(context);
        init();
    }

    public HistogramChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HistogramChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        setOrientation(VERTICAL);
    }

    /**
     * Sorted copy of the items, in the same order as the child rows.
     */
    List<Data> mDatas = new ArrayList<>();
    double mMaxValue = 0;

    private boolean isIntValue = false;

    /**
     * Call this before setData, because the value text is built only there.
     */
    public void setIntValue(boolean intValue){
        isIntValue = intValue;
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < mDatas.size(); i++) {
            Data data = mDatas.get(i);
            View itemView = getChildAt(i);
            View bar = itemView.findViewById(R.id.chart_bar);
            // When no value is positive, mMaxValue stays 0 and the bars keep their measured width,
            // which also avoids a division by zero.
            if (mMaxValue != 0) {
                // A negative item is pinned to one dip wide.
                if (data.value < 0) {
                    int defaultWidth = DimenUtils.dip2px(getContext(), 1);
                    bar.layout(bar.getLeft(), bar.getTop(), bar.getLeft() + defaultWidth, bar.getBottom());
                } else {
                    // Example: a measured width of 300px, a value of 25 and a maximum of 100 give
                    // a 75px bar.
                    int barWidth = (int) (bar.getMeasuredWidth() * data.value / mMaxValue);
                    if (barWidth < DimenUtils.dip2px(getContext(), 1)) {
                        barWidth = DimenUtils.dip2px(getContext(), 1);
                    }
                    bar.layout(bar.getLeft(), bar.getTop(), bar.getLeft() + barWidth, bar.getBottom());
                }
            }
        }
    }

    public void setData(List<Data> items) {
        removeAllViews();
        mDatas.clear();
        // A null list leaves the chart empty and does not reset mMaxValue.
        if (items == null) {
            return;
        }
        mDatas.addAll(items);
        mMaxValue = 0;
        // Sorting uses Data.compareTo, so rows and their rank numbers run from the largest value
        // to the smallest.
        Collections.sort(mDatas);
        double count = 0;
        for (Data data : items) {
            if (mMaxValue < data.value) {
                mMaxValue = data.value;
            }
            // The total uses absolute values so that negative items still get a share. For values
            // 30, -10 and 60 the total is 100, and the -10 row shows a 10 percent share.
            count = count + Math.abs(data.value);
        }
        for (int i = 0; i < mDatas.size(); i++) {
            Data data = mDatas.get(i);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_histogram_chart, this, false);
            TextView indexTv = (TextView) itemView.findViewById(R.id.index);
            TextView nameTv = ((TextView) itemView.findViewById(R.id.name));
            TextView valueTv = ((TextView) itemView.findViewById(R.id.value));
            indexTv.setText(String.valueOf(i + 1));
            nameTv.setText("" + data.title);
            String percent = "";
            if (count != 0) {
                percent = "" + Tools.formatPercentOnePoint(Math.abs(data.value) / count * 100);// 保留一位小数
            }
            if (data.value < 0){
                // Negative items get their bar recolored with this fixed ARGB int.
                int color = -2543831;
                itemView.findViewById(R.id.chart_bar).setBackgroundColor(color);
            }
            // The Object casts let the conditional yield either a boxed int or a formatted string.
            // With isIntValue set the value is truncated toward zero, so 12.9 shows as 12. The
            // share follows in parentheses.
            valueTv.setText((isIntValue ? (Object) (int) data.value : (Object) Tools.formatPercent(data.value)) + "(" + percent + "%" + ")");
            addView(itemView);
        }
    }

    /**
     * A title and a value for one bar. Natural ordering puts the largest value first.
     */
    public static class Data implements Comparable<Data> {
        public String title;
        public double value;

        @Override
        public int compareTo(@NonNull Data data) {
            // Equal values compare as 0. Collections.sort is stable, so equal items keep their
            // input order.
            if (this.value > data.value) {
                return -1;
            } else if (this.value < data.value) {
                return 1;
            }
            return 0;
        }
    }
}
