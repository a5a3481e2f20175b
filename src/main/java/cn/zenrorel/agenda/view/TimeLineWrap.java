package cn.zenrorel.agenda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.agenda.R;
import cn.zenrorel.service.util.YMD;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The current-time line over the board, shown only for today in Day mode.
 */
public class TimeLineWrap extends FrameLayout {

    View timeLine;
    TextView tvTime;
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

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.time_line_wrap, this);
        timeLine = findViewById(R.id.time_line);
        tvTime = findViewById(R.id.time);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (firstDayOfRange == YMD.today() && _mode == BaseCalendarPager.Mode.Day) {
            timeLine.setVisibility(VISIBLE);
            updateTime();
        } else {
            timeLine.setVisibility(GONE);
        }
    }

    /**
     * Centres the line on the time's share of the shown time range.
     */
    public void updateTime() {
        Calendar calendar = Calendar.getInstance();
        tvTime.setText(format.format(calendar.getTime()));
        float percent = (float) (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
                - Consts.START_TIME_IN_MINUTES()) / Consts.TOTAL_TIME_IN_MINUTES();
        int y = (int) (getHeight() * percent) - timeLine.getHeight() / 2;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) timeLine.getLayoutParams();
        if (layoutParams.topMargin != y) {
            layoutParams.topMargin = y;
            timeLine.setLayoutParams(layoutParams);
        }
    }
}
