package cn.zenrorel.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.community.R;

public class TrainingPayView extends LinearLayout {
    long _time = 0;
    TextView mTime;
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


    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_training_pay_time, this);
        mTime = (TextView) this.findViewById(R.id.time);
    }

    /**
     * time is an absolute deadline in epoch milliseconds. Setting it redraws at once and starts
     * the one-second refresh.
     */
    public void setTime(long time) {
        this._time = time;
        removeCallbacks(_tick);
        refresh();
    }

    public void setOnTimeOutListener(OnTimeOutListener listener) {
        this._onTimeOutListener = listener;
    }

    /**
     * One tick chain; setTime drops a pending tick before starting it again.
     */
    final Runnable _tick = () -> refresh();

    /**
     * While time remains, redraws and schedules itself again after 1000 ms. While the view is not
     * attached the tick waits and runs once it is, so a detached view does not call the listener.
     * Once time is up, the listener is called instead of rescheduling.
     */
    public void refresh() {
        if (updateTime()) {
            postDelayed(_tick, 1000);
        } else if (_onTimeOutListener != null) {
            _onTimeOutListener.onTimeOut();
        }
    }

    /**
     * Returns false without touching the text when under one second remains. Otherwise it shows
     * HH:mm:ss, e.g. 3725 s gives "01:02:05".
     */
    public boolean updateTime() {
        long now = System.currentTimeMillis();
        long duration = (_time - now)/1000;
        if (duration <= 0) {
            return false;
        }
        long second = duration % 60;
        long min = (duration / 60) % 60;
        long hour = duration / 3600;
        StringBuilder timeText = new StringBuilder();
        timeText.append(String.valueOf(hour/10))
                .append(String.valueOf(hour%10))
                .append(":")
                .append(String.valueOf(min/10))
                .append(String.valueOf(min%10))
                .append(":")
                .append(String.valueOf(second/10))
                .append(String.valueOf(second%10));
        mTime.setText(timeText);
        return true;
    }

    public void setStyle(Style style) {
        Style defaultStyle = Style.BLUE;
    }

    /**
     * 时间结束监听
     */
    public interface OnTimeOutListener {
        void onTimeOut();
    }

    public enum Style {
        BLUE, GRAY
    }
}
