/*
 * Shows a scrollable calendar for choosing a date range. The constructor builds a weekday header
 * and a RecyclerView whose MonthAdapter binds one MonthView per month, counted from mFirstMonth.
 * Each MonthView draws its day grid from the shared mStart and mEnd and turns a tap into a date
 * for onDayClicked, which updates the range, refreshes every month and calls the listeners. All
 * dates are kept at midnight so a drawn day and a selected day compare equal.
 */
package cn.zenrorel.core.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Date;

/**
 * A date range picker: a weekday header over a scrolling list of months (a year back to a year
 * ahead, opened at the current month). The first tap picks the start day, the next tap the end
 * day; a day before the start makes the range run from that day to the old start. A tap after a
 * full range starts a new one. Each step is reported to the matching listener.
 */
public class CalendarView extends LinearLayout {

    /**
     * Called with the new start day when a tap begins a selection.
     */
    public interface CalendarSTimeSelListener {
        void onSTimeSelect(Date date);
    }

    /**
     * Called with the end day when a tap at or after the start completes a range, and with null
     * when a new start drops an earlier end.
     */
    public interface CalendatEtimSelListener {
        void onETimeSelect(Date date);
    }

    /**
     * Called only when a tap falls before the start, with the tapped day as start and the old
     * start as end; the other two listeners do not hear that tap.
     */
    public interface CalendarSETimeSelListener {
        void onSETimeSelect(Date start, Date end);
    }

    /**
     * With 12 months on each side the list has 25 rows and row 12 is the current month.
     */
    private static final int MONTHS_BEFORE = 12;
    private static final int MONTHS_AFTER = 12;
    private static final int SELECTED_COLOR = Color.parseColor("#3D7BF7");
    private static final int RANGE_COLOR = Color.parseColor("#E3ECFE");

    private final RecyclerView mMonthList;
    private final Calendar mFirstMonth;
    /**
     * Both at midnight; mEnd is null while only a start is chosen.
     */
    private Date mStart, mEnd;
    private CalendarSTimeSelListener mSListener;
    private CalendatEtimSelListener mEListener;
    private CalendarSETimeSelListener mSEListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout week = new LinearLayout(context);
        // Sunday first, to match MonthView's columns.
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#999999"));
            tv.setPadding(0, dp(8), 0, dp(8));
            week.addView(tv, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // First day of the current month at midnight, moved back 12 months; each row's month is
        // this plus its position.
        mFirstMonth = Calendar.getInstance();
        mFirstMonth.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(mFirstMonth);
        mFirstMonth.add(Calendar.MONTH, -MONTHS_BEFORE);

        mMonthList = new RecyclerView(context);
        mMonthList.setLayoutManager(new LinearLayoutManager(context));
        mMonthList.setAdapter(new MonthAdapter());
        // Opens on the current month.
        mMonthList.scrollToPosition(MONTHS_BEFORE);
        // Weight 1 gives the list the height left below the header.
        addView(mMonthList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setSTimeSelListener(CalendarSTimeSelListener listener) {
        mSListener = listener;
    }

    public void setETimeSelListener(CalendatEtimSelListener listener) {
        mEListener = listener;
    }

    public void setSETimeSelectListener(CalendarSETimeSelListener listener) {
        mSEListener = listener;
    }

    /**
     * Shows the given range (end may be null) without reporting it, and scrolls to its start.
     */
    public void setStartAndEnd(Date start, Date end) {
        // Times are cleared so these dates equal the drawn days.
        mStart = dayOf(start);
        mEnd = dayOf(end);
        refresh();
        if (start != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(start);
            // Month difference from the first row. Example: first month March (index 2) of one
            // year, start in January (index 0) of the next: 1 * 12 + 0 - 2 = 10. A start outside
            // the 25 months is still kept, but no scroll happens.
            int position = (c.get(Calendar.YEAR) - mFirstMonth.get(Calendar.YEAR)) * 12
                    + c.get(Calendar.MONTH) - mFirstMonth.get(Calendar.MONTH);
            if (position >= 0 && position < MONTHS_BEFORE + MONTHS_AFTER + 1) {
                mMonthList.scrollToPosition(position);
            }
        }
    }

    /**
     * Clears the selection without reporting it.
     */
    public void reset() {
        mStart = null;
        mEnd = null;
        refresh();
    }

    private void onDayClicked(Date day) {
        // A new selection begins when nothing is chosen or a full range already exists.
        if (mStart == null || mEnd != null) {
            boolean hadEnd = mEnd != null;
            mStart = day;
            mEnd = null;
            refresh();
            if (mSListener != null) mSListener.onSTimeSelect(day);
            if (hadEnd && mEListener != null) mEListener.onETimeSelect(null);
        } else if (day.before(mStart)) {
            mEnd = mStart;
            mStart = day;
            refresh();
            if (mSEListener != null) mSEListener.onSETimeSelect(mStart, mEnd);
        } else {
            mEnd = day;
            refresh();
            if (mEListener != null) mEListener.onETimeSelect(day);
        }
    }

    private void refresh() {
        // Rebinds every month so each MonthView redraws with the new range.
        if (mMonthList.getAdapter() != null) mMonthList.getAdapter().notifyDataSetChanged();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static Date dayOf(Date date) {
        if (date == null) return null;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        clearTime(c);
        return c.getTime();
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    private class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(VERTICAL);
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(parent.getContext());
            title.setPadding(dp(16), dp(10), dp(16), dp(6));
            title.setTextColor(Color.parseColor("#333333"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.addView(title);
            item.addView(new MonthView(parent.getContext()));
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Cloned so mFirstMonth is left as is; the copy stays on day 1 at midnight, which
            // setMonth relies on.
            Calendar month = (Calendar) mFirstMonth.clone();
            month.add(Calendar.MONTH, position);
            ViewGroup item = (ViewGroup) holder.itemView;
            ((TextView) item.getChildAt(0)).setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
            ((MonthView) item.getChildAt(1)).setMonth(month);
        }

        @Override
        public int getItemCount() {
            return MONTHS_BEFORE + MONTHS_AFTER + 1;
        }
    }

    /**
     * The day grid of one month, seven columns wide, Sunday first.
     */
    private class MonthView extends View {
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mRowHeight = dp(44);
        private Calendar mMonth;
        private int mOffset;
        private int mDays;

        MonthView(Context context) {
            super(context);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        }

        void setMonth(Calendar month) {
            mMonth = month;
            // Number of blank cells before day 1: 0 when the month begins on Sunday, 6 when it
            // begins on Saturday.
            mOffset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            mDays = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            requestLayout();
            invalidate();
        }

        private int rows() {
            // Cells needed divided by 7, rounded up. Example: offset 6 and 31 days give 43 / 7 = 6
            // rows; offset 0 and 28 days give 34 / 7 = 4.
            return mMonth == null ? 0 : (mOffset + mDays + 6) / 7;
        }

        private Date dayAt(int day) {
            // A clone keeps mMonth on day 1; the time is already midnight, so the result compares
            // equal to mStart and mEnd.
            Calendar c = (Calendar) mMonth.clone();
            c.set(Calendar.DAY_OF_MONTH, day);
            return c.getTime();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height follows the row count, so a month is 4 to 6 rows tall; width is whatever the
            // parent offers.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows() * mRowHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mMonth == null) return;
            float cellWidth = getWidth() / 7f;
            Calendar today = Calendar.getInstance();
            clearTime(today);
            for (int day = 1; day <= mDays; day++) {
                // Example: offset 3, day 10 gives index 12, so column 5 and row 1.
                int index = mOffset + day - 1;
                float cx = (index % 7 + 0.5f) * cellWidth;
                float cy = (index / 7 + 0.5f) * mRowHeight;
                Date date = dayAt(day);
                boolean isEdge = date.equals(mStart) || date.equals(mEnd);
                // Only days strictly between start and end get the band; the two ends get the
                // filled circle.
                boolean inRange = mStart != null && mEnd != null && date.after(mStart) && date.before(mEnd);
                if (inRange) {
                    mFillPaint.setColor(RANGE_COLOR);
                    canvas.drawRect(cx - cellWidth / 2, cy - mRowHeight / 2f + dp(4), cx + cellWidth / 2, cy + mRowHeight / 2f - dp(4), mFillPaint);
                }
                if (isEdge) {
                    mFillPaint.setColor(SELECTED_COLOR);
                    canvas.drawCircle(cx, cy, Math.min(cellWidth, mRowHeight) / 2f - dp(4), mFillPaint);
                }
                // Ends show white text on the circle; otherwise today uses the selected color and
                // other days dark gray.
                mTextPaint.setColor(isEdge ? Color.WHITE : date.equals(today.getTime()) ? SELECTED_COLOR : Color.parseColor("#333333"));
                // Shifts the baseline so the text is centered vertically on cy.
                canvas.drawText(String.valueOf(day), cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mMonth == null) return false;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Maps the touch back to a cell; column is clamped to 6 for a touch at the very
                // right edge.
                int column = (int) (event.getX() / (getWidth() / 7f));
                int row = (int) (event.getY() / mRowHeight);
                // Inverse of the index in onDraw. Example: offset 3, row 1, column 5 gives 7 + 5 -
                // 3 + 1 = 10. Blank cells give a day outside 1 to mDays and are ignored.
                int day = row * 7 + Math.min(column, 6) - mOffset + 1;
                if (day >= 1 && day <= mDays) {
                    onDayClicked(dayAt(day));
                    performClick();
                }
            }
            // Returning true for every event, down included, keeps the gesture coming to this view
            // so its up arrives.
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
