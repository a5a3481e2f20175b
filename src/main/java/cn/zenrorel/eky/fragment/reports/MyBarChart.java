/*
 * Draws a titled list of bars. setData inflates one row per item showing its name, a bar scaled
 * against the first item after sorting, and its value with its share of the total.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.report.CommonDataMto;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class MyBarChart extends LinearLayout {
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.bar_chart)
    LinearLayout mBarChart;
    private boolean isInt;
    /**
     * Shared across instances: at least one integer digit and always two decimals, so 12.5 prints
     * as 12.50.
     */
    private static DecimalFormat df = new DecimalFormat("######0.00");

    public MyBarChart(Context context) {
        super(context);
    }

    public MyBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBarChart(Context context, String title, boolean isInt) {
        super(context);
        this.isInt = isInt;
        setOrientation(VERTICAL);
        setPadding(
                DimenUtils.dip2px(context, 20),
                DimenUtils.dip2px(context, 25),
                DimenUtils.dip2px(context, 20),
                DimenUtils.dip2px(context, 25));
        LayoutInflater.from(context).inflate(R.layout.layout_my_bar_chart, this);
        ButterKnife.bind(this, this);
        mTvTitle.setText(title);
    }

    /**
     * Sorts the caller's list in place, in reverse of CommonDataMto's natural order, and needs at
     * least one item.
     */
    public void setData(List<CommonDataMto> data) {
        mBarChart.removeAllViews();
        // sum adds the absolute counts. Each row's share is count*100/sum with two decimals:
        // counts 30 and 10 give 75.00 and 25.00, and a zero sum shows 0.00.
        float sum = 0;
        for (CommonDataMto obj : data) {
            sum += Math.abs(obj.count);
        }
        Collections.sort(data, Collections.reverseOrder());
        CommonDataMto first = data.get(0);
        // A first count of zero or less is written back to that item as 1, so the width division
        // below never divides by zero.
        if (first.count <= 0) {
            first.count = 1;
        }
        for (CommonDataMto obj : data) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_bar_chart_item, mBarChart, false);
            ((TextView) view.findViewById(R.id.tv)).setText(obj.name);
            // The width is the percent of the first count, so 50 against 200 gives 25. A negative
            // count gets -1, and a result that truncates to 0 becomes 1.
            int percent = (int) (obj.count * 100 / first.count);
            if (obj.count<0){
                percent=-1;
            }else if (percent==0){
                percent=1;
            }
            ((VariableWidthView) view.findViewById(R.id.bar_chart)).setPercentWidth(percent);
            ((TextView) view.findViewById(R.id.tv_desc)).setText(getResources().getString(R.string.marker_text_no_name, isInt ? ((int) (obj.count)) : (obj.count + ""), df.format(sum == 0 ? 0 : obj.count * 100 / (sum))));
            mBarChart.addView(view);
        }
    }
}
