/*
 * Counts down once per second from the gap between two times and shows what remains as hh:mm:ss.
 * setDiffTime or setDis set the start and end calendars. updateText then starts a Timer whose
 * ticks are posted to the UI thread, each moving the end one second back until it reaches the
 * start, when OnTimeEndListener fires. Detaching stops the timer and notes the time; attaching
 * again takes the elapsed time off and restarts it.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimerTextView extends AppCompatTextView {
    final String DEFAULT_FORMAT = "HH:mm:ss";
    SimpleDateFormat _format = new SimpleDateFormat(DEFAULT_FORMAT);
    Calendar _calendarStart = Calendar.getInstance();
    Calendar _calendarEnd = Calendar.getInstance();
    /**
     * The running timer. Each updateText replaces it, and posted ticks compare against it to
     * ignore an older timer.
     */
    Timer timer = null;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the difference between end and start matters for the countdown.
     */
    public void setDiffTime(Date start, Date end){
        _paused = false;
        _calendarStart.setTime(start);
        _calendarEnd.setTime(end);
        updateText();

    }
    /**
     * time is in seconds. Start is today's midnight and end is time seconds later, so setDis(3725)
     * sets a remaining span of 01:02:05.
     */
    public void setDis(int time) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(year, month, day, 0, 0, 0);
        Date start = calendar.getTime();
        calendar.add(Calendar.SECOND, time);
        setDiffTime(start, calendar.getTime());
    }

    ///time end listen
    OnTimeEndListener _onTimeEndListener;

    public interface OnTimeEndListener {
        void end();
    }

    public void setOnTimeEndListener(OnTimeEndListener onTimeEndListener) {
        _onTimeEndListener = onTimeEndListener;
    }

    /**
     * True only between a detach while a timer existed and the next attach.
     */
    boolean _paused = false;
    long _pausedAt;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (_paused) {
            _paused = false;
            // A countdown that had already reached zero is not restarted.
            if (_calendarEnd.getTimeInMillis() > _calendarStart.getTimeInMillis()) {
                // The time spent detached is taken off, so the countdown goes on from the real
                // remaining time.
                _calendarEnd.setTimeInMillis(_calendarEnd.getTimeInMillis() - (System.currentTimeMillis() - _pausedAt));
                updateText();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            _paused = true;
            _pausedAt = System.currentTimeMillis();
        }
        super.onDetachedFromWindow();
    }

    public void updateText() {
        if(timer!=null){
            // The old timer is cancelled so only one timer counts at a time.
            timer.cancel();
        }
        //定时刷新时间
        final Timer currentTimer = new Timer();
        timer = currentTimer;
        TimerTask tt = new TimerTask(){
            @Override
            public void run(){
                post(new Runnable(){
                    @Override
                    public void run(){
                        // A tick posted by a timer since replaced is dropped.
                        if (timer != currentTimer) {
                            return;
                        }
                        //时间递减
                        _calendarEnd.add(Calendar.SECOND, -1);
                        //显示时间格式的处理
                        setText(formatTime(_calendarEnd.getTimeInMillis() - _calendarStart.getTimeInMillis()));
                        //倒计时结束
                        if (_calendarEnd.getTimeInMillis() <= _calendarStart.getTimeInMillis()) {
                            if (_onTimeEndListener != null) {
                                _onTimeEndListener.end(); //倒计时结束回调
                            }
                            setText(formatTime(0l));
                            // timer is the same object as currentTimer here, by the check at the
                            // top of this tick.
                            timer.cancel(); //清除定时器
                        }
                    }
                });
            }
        };
        // The first tick runs at once and already takes one second off, so after setDis(3725) the
        // first text shown is 01:02:04.
        currentTimer.schedule(tt, 00, 1000 );
    }

    /**
     * Converts milliseconds to hh:mm:ss, padding each field to two digits. 3725000 gives
     * "01:02:05", and hours above 99 print in full, so 360000000 gives "100:00:00".
     */
    public String formatTime(long t) {
        long total = t / 1000;
        long h = total / 3600;
        long left = total - h * 60 * 60;
        long m = left / 60;
        long s = left - m * 60;
        return (h >= 10 ? h : "0" + h) + ":" + (m >= 10 ? m : "0" + m) + ":" + (s >= 10 ? s : "0" + s);
    }
}
