/*
 * Shows a countdown to a deadline as two minute digits and two second digits, redrawn once a
 * second. setTime stores the deadline, drops any pending tick and calls refresh. refresh calls
 * updateTime to redraw the digits and, while time remains, reposts _tick on the view's message
 * queue, which keeps the loop running. When no whole second remains, the timeout listener fires
 * and the loop ends. Both constructors call init, which inflates the layout into this view and
 * binds the fields before any other method can touch them.
 */
package cn.zenrorel.eky.view.training;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class TrainingPayView extends LinearLayout {

    @Bind(R.id.iv_line_left)
    ImageView _leftLine;

    @Bind(R.id.iv_line_right)
    ImageView _rightLine;

    @Bind(R.id.tv_time)
    TextView _tvTime;

    @Bind(R.id.tv_m_1)
    TextView _tv_m_1;

    @Bind(R.id.tv_m_2)
    TextView _tv_m_2;

    @Bind(R.id.tv_dot)
    TextView _tv_dot;

    @Bind(R.id.tv_s_1)
    TextView _tv_s_1;

    @Bind(R.id.tv_s_2)
    TextView _tv_s_2;

    /**
     * An absolute deadline in milliseconds since the epoch, compared against
     * System.currentTimeMillis(); the default 0 always counts as expired.
     */
    long _time = 0;

    Style _style;

    OnTimeOutListener _onTimeOutListener;

    public TrainingPayView(Context context) {
        super(context);

        init();
    }

    public TrainingPayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public interface OnTimeOutListener {
        void onTimeOut();
    }

    public enum Style {
        BLUE, GRAY
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_training_pay, this);

        ButterKnife.bind(this, this);
    }

    public void setTime(long time) {
        _time = time;

        // Removing the pending tick first keeps a single chain; without it each setTime call would
        // start an extra one-second loop.
        removeCallbacks(_tick);
        refresh();
    }

    public void setOnTimeOutListener(OnTimeOutListener onTimeOutListener) {
        _onTimeOutListener = onTimeOutListener;
    }

    /**
     * One tick chain; setTime drops a pending tick before starting it again.
     */
    final Runnable _tick = () -> refresh();

    /**
     * While time remains, this reposts itself every 1000 ms; while the view is not attached the
     * tick waits and runs once it is. Once time is up the listener fires and no further tick is
     * posted.
     */
    public void refresh() {
        if(updateTime()) {
            postDelayed(_tick, 1000);
        } else {
            if(_onTimeOutListener != null) {
                _onTimeOutListener.onTimeOut();
            }
        }
    }

    public boolean updateTime() {
        long currentTime = System.currentTimeMillis();

        // Integer division drops partial seconds: 90,500 ms left gives 90 s, and 999 ms left gives
        // 0, which counts as expired.
        long surplus = (_time  - currentTime) / 1000;

        if(surplus <= 0) {
            // The digits are left as last drawn.
            return false;
        } else {

            // Example: 125 s gives min 2 and ss 5, drawn as "0", "2" and "0", "5".
            long min = surplus / 60;

            long ss = surplus % 60;

            _tv_m_1.setText("" + (min / 10));
            _tv_m_2.setText("" + (min % 10));

            _tv_s_1.setText("" + (ss / 10));
            _tv_s_2.setText("" + (ss %10));

            return true;
        }

    }

    /**
     * Only BLUE changes anything: the lines, label and colon turn white, the digit boxes get the
     * divider colour and the view gets a blue gradient. GRAY keeps the layout's own colours.
     */
    public void setStyle(Style style) {
        if(style == Style.BLUE) {
            _leftLine.setBackgroundColor(getResources().getColor(R.color.main_white));
            _rightLine.setBackgroundColor(getResources().getColor(R.color.main_white));

            _tvTime.setTextColor(getResources().getColor(R.color.main_white));
            _tv_dot.setTextColor(getResources().getColor(R.color.main_white));

            _tv_m_1.setBackgroundColor(getResources().getColor(R.color.appt_view_divider_color_horizontal));
            _tv_m_2.setBackgroundColor(getResources().getColor(R.color.appt_view_divider_color_horizontal));

            _tv_s_1.setBackgroundColor(getResources().getColor(R.color.appt_view_divider_color_horizontal));
            _tv_s_2.setBackgroundColor(getResources().getColor(R.color.appt_view_divider_color_horizontal));


            setBackgroundResource(R.drawable.bg_blue_gradient_left_no_radius);
        }
    }

}
