/*
 * Renders a month cell by writing the inherited month number and alpha into a TextView before the
 * base refresh, and copy() makes another instance with the same layout.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.widget.TextView;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.calendar.interf.IMonthRenderer;
import cn.zenrorel.agenda.calendar.view.MonthView;

/**
 * 设置MonthView,月份的渲染效果
 */
public class CustomMonthView extends MonthView {
    /**
     * Field initializers run after the MonthView constructor returns, so this lookup sees whatever
     * views that constructor has inflated.
     */
    TextView tvMonth = (TextView) findViewById(R.id.month);

    public CustomMonthView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent() {
        tvMonth.setText(String.valueOf(month));
        tvMonth.setAlpha(alpha);
        super.refreshContent();
    }

    @Override
    public IMonthRenderer copy() {
        return new CustomMonthView(context, layoutResource);
    }
}
