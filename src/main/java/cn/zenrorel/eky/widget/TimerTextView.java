/*
 * Shows a countdown as HH:mm:ss text. A start and end instant set the remaining time; each second
 * a java.util.Timer posts a step to the UI thread that moves the end one second earlier and
 * redraws, and when the end reaches the start it shows zero, calls the listener and stops.
 * Detaching from the window cancels the timer and records when; reattaching shortens the end by
 * the time spent away, then restarts.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimerTextView extends TextView {
    final String DEFAULT_FORMAT = "HH:mm:ss";
    SimpleDateFormat _format = new SimpleDateFormat(DEFAULT_FORMAT);
    /**
     * Only the gap between these two instants is shown; the countdown moves the end toward the
     * start, which stays fixed.
     */
    Calendar _calendarStart = Calendar.getInstance();
    Calendar _calendarEnd = Calendar.getInstance();
    /**
     * The timer driving the countdown; set to null once the countdown reaches zero.
     */
    Timer timer = null;
    OnTimeEndListener _onTimeEndListener;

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
     * Clears any pause so a later reattach does not shift the new end, then restarts ticking.
     */
    public void setDiffTime(Date start, Date end) {
        _paused = false;
        _calendarStart.setTime(start);
        _calendarEnd.setTime(end);
        updateText();
    }

    /**
     * Both instants come from one calendar, so milliseconds cancel and the gap is exactly dis
     * seconds: dis = 90 gives a midnight start and a 00:01:30 end.
     */
    public void setDis(int dis) {
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.set(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH), calendarNow.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        Date startDate = calendarNow.getTime();
        calendarNow.add(Calendar.SECOND, dis);
        Date endDate = calendarNow.getTime();
        setDiffTime(startDate, endDate);
    }

    public void setOnTimeEndListener(OnTimeEndListener onTimeEndListener) {
        _onTimeEndListener = onTimeEndListener;
    }

    /**
     * Set only on a detach while a timer existed; _pausedAt holds the wall-clock millis of that
     * detach.
     */
    boolean _paused = false;
    long _pausedAt;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (_paused) {
            _paused = false;
            // If the time away exceeds what was left, the end falls at or before the start and the
            // first tick finishes the countdown.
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

    /**
     * Cancelling first keeps only one timer alive.
     */
    public void updateText() {
        if (timer != null) {
            timer.cancel();
        }
        final Timer currentTimer = new Timer();
        timer = currentTimer;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer threads must not touch the view, so each tick moves to the UI thread
                // through post.
                TimerTextView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        // A tick posted by a cancelled timer can still arrive; this drops it.
                        if (timer != currentTimer) {
                            return;
                        }
                        // The first tick runs without delay, so dis = 90 first shows 00:01:29.
                        _calendarEnd.add(Calendar.SECOND, -1);
                        TimerTextView.this.setText(formatTime(_calendarEnd.getTimeInMillis() - _calendarStart.getTimeInMillis()));

                        if (_calendarEnd.getTimeInMillis() <= _calendarStart.getTimeInMillis()) {
                            if (_onTimeEndListener != null) {
                                _onTimeEndListener.end();
                            }
                            // The step above may leave a negative gap if the end had already
                            // passed, so zero is written over it.
                            TimerTextView.this.setText(formatTime(0));
                            timer.cancel();
                            timer = null;
                        }
                    }
                });
            }
        };

        currentTimer.schedule(timerTask, 0, 1000);
    }

    /**
     * Truncates to whole seconds and pads each part to two digits; hours do not wrap at 24. For
     * 3725000 ms: 3725 s, h = 1, m = 2, s = 5, giving 01:02:05.
     */
    public String formatTime(long disTime) {
        disTime /= 1000;
        StringBuilder stringBuilder = new StringBuilder();

        long h = disTime / 3600;
        stringBuilder.append(h >= 10 ? h : ("0" + h));
        long m = (disTime - h*60*60) / 60;
        stringBuilder.append(":").append(m >= 10 ? m : ("0" + m));
        long s = (disTime - h*60*60 - m*60);
        stringBuilder.append(":").append(s >= 10 ? s : ("0" + s));

        return stringBuilder.toString();
    }

    public interface OnTimeEndListener {
        void end();
    }
}
