package cn.zenrorel.agenda.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.agenda.calendar.Const;
import cn.zenrorel.agenda.calendar.component.CalendarViewAdapter;

/**
 * The pager of calendar pages; it is six cells tall, of which week mode shows the top row.
 */
public class MonthPager extends ViewPager {
    public static final int CURRENT_DAY_INDEX_DEFAUT = Const.CURRENT_PAGER_INDEX;

    private int viewHeight;

    public MonthPager(Context context) {
        super(context);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getCellHeight() {
        return viewHeight / Const.TOTAL_ROW;
    }

    /**
     * The row of the selected date on the current page.
     */
    public int getRowIndex() {
        if (!(getAdapter() instanceof CalendarViewAdapter)) {
            return 0;
        }
        return ((CalendarViewAdapter) getAdapter()).getCalendar(getCurrentItem()).getSelectedRowIndex();
    }

    public void selectOtherMonth(int offset) {
        setCurrentItem(getCurrentItem() + offset);
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }
}
