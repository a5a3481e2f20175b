/*
 * Draws a current-time marker: a FrameLayout that inflates a line view and a time label, and on
 * every draw decides whether the line shows. The line is visible only when firstDayOfRange equals
 * YMD.today() and _mode is Day. When it is visible, updateTime writes the current HH:mm into the
 * label. It then moves the line vertically to the current time's fraction of the range set by
 * Consts.START_TIME_IN_MINUTES and Consts.TOTAL_TIME_IN_MINUTES.
 */
package cn.zenrorel.eky.appt;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.util.YMD;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeLineWrap extends FrameLayout {

    @Bind(R.id.time_line)
    View timeLine;

    @Bind(R.id.time)
    TextView tvTime;
    /**
     * If these are never assigned, _mode stays null, so the check in dispatchDraw fails and the
     * line stays hidden.
     */
    BaseCalendarPager.Mode _mode;
    int firstDayOfRange;

    SimpleDateFormat format = new SimpleDateFormat("HH:mm");

    public TimeLineWrap(Context context) {
        super(context);
        init();
    }

    public TimeLineWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeLineWrap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Passing this as root attaches the layout's children directly. ButterKnife.bind must come
        // after inflation, or time_line and time cannot be found.
        LayoutInflater.from(getContext()).inflate(R.layout.time_line_wrap, this);
        ButterKnife.bind(this, this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // This is checked on each draw, so a change of day or mode shows or hides the line on the
        // next redraw.
        if (firstDayOfRange == YMD.today() && _mode == BaseCalendarPager.Mode.Day) {
            isShowTimeLine(true);
        } else {
            isShowTimeLine(false);
        }
    }

    public void isShowTimeLine(boolean show) {
        if (show) {
            timeLine.setVisibility(VISIBLE);
            updateTime();
        } else {
            timeLine.setVisibility(GONE);
        }
    }

    /**
     * Places the view vertically, centred on the given time's share of the displayed time range.
     */
    void updateViewPosition(long time, View targetView) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        // Seconds since the range start divided by the range length in seconds. For example, a
        // range starting at 480 minutes and lasting 720 minutes puts 14:00 at (50400 - 28800) /
        // 43200 = 0.5. Times before the start give a negative fraction, which places the view
        // above the top.
        float percent = (float) (calendar.get(Calendar.HOUR_OF_DAY) * 60L * 60 +
                calendar.get(Calendar.MINUTE) * 60L + calendar.get(Calendar.SECOND) - Consts.START_TIME_IN_MINUTES() * 60) / (Consts.TOTAL_TIME_IN_MINUTES() * 60);

        // This centres the view on the computed point: a height of 1000 and a fraction of 0.5 with
        // a 20-pixel-high view gives y = 500 - 10 = 490.
        int y = (int) (getHeight() * percent) - targetView.getHeight() / 2;
        // The targetView's params must be LinearLayout.LayoutParams, or the cast throws. The
        // margin keeps the position on the next layout, while setTop and setBottom move the view
        // at once.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();
        layoutParams.topMargin = y;
        targetView.setBottom(targetView.getHeight() + y);
        targetView.setTop(y);
    }

    public void updateTime() {
        Calendar calendar = Calendar.getInstance();
        tvTime.setText(format.format(calendar.getTime()));
        // The label and the position use the same instant, so the text always matches where the
        // line sits.
        updateViewPosition(calendar.getTimeInMillis(), timeLine);
    }
}
