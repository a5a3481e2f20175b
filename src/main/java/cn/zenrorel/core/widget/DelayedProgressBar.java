/*
 * Delays and holds a spinner: show() posts mShow to make the bar visible after SHOW_DELAY ms
 * unless hide() removes it first, and once visible, hide() keeps it until MIN_SHOW_TIME ms have
 * passed since mShownAt, the moment it appeared (-1 while not shown). mWanted makes repeated
 * show() calls do nothing until the next hide().
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A progress bar that appears only when the work it shows takes longer than SHOW_DELAY, and then
 * stays at least MIN_SHOW_TIME, so quick loads do not flash it. Starts hidden.
 */
public class DelayedProgressBar extends ProgressBar {

    private static final int SHOW_DELAY = 500;
    private static final int MIN_SHOW_TIME = 500;

    private long mShownAt = -1;
    private boolean mWanted;

    private final Runnable mShow = new Runnable() {
        @Override
        public void run() {
            mShownAt = System.currentTimeMillis();
            setVisibility(VISIBLE);
        }
    };

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            mShownAt = -1;
            setVisibility(GONE);
        }
    };

    public DelayedProgressBar(Context context) {
        this(context, null);
    }

    public DelayedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setVisibility(GONE);
    }

    public void show() {
        if (mWanted) return;
        mWanted = true;
        removeCallbacks(mHide);
        // Already visible, e.g. when mHide was pending and has just been removed, so it stays
        // without a new delay.
        if (getVisibility() != VISIBLE) {
            postDelayed(mShow, SHOW_DELAY);
        }
    }

    public void hide() {
        mWanted = false;
        removeCallbacks(mShow);
        // mShownAt below zero means mShow never ran, so hiding needs no wait.
        if (mShownAt < 0) {
            setVisibility(GONE);
            return;
        }
        long shown = System.currentTimeMillis() - mShownAt;
        if (shown >= MIN_SHOW_TIME) {
            mHide.run();
        } else {
            // E.g. visible for 200 ms: mHide is posted to run 300 ms later.
            postDelayed(mHide, MIN_SHOW_TIME - shown);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mShow);
        removeCallbacks(mHide);
    }
}
