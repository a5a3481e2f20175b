/*
 * Shows a month calendar that slides between a collapsed one-week strip and a full six-week month
 * over a dimmed backdrop. Each constructor inflates the layout, binds the grayed background,
 * calendar and clipper views, and puts them in the closed state. setOpen builds an ObjectAnimator
 * on a throwaway object whose setValue moves the calendar, resizes the clipper and fades the
 * backdrop together; only the animator still stored in _animator may apply its end state and
 * notify the Callback. Tapping the backdrop closes the drawer with animation.
 */
package cn.zenrorel.eky.appt;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.util.YMD;

public class MonthCalendarPagerDrawer extends FrameLayout {
    /**
     * Full length in milliseconds of an animation that starts from the fully closed or fully open
     * state.
     */
    static final int ANI_DURATION = 300;
    /**
     * Pixel heights read from dimension resources: one week row, and the extra space under the
     * sixth row.
     */
    final int WEEK_HEIGHT;
    final int MONTH_BOTTOM_PADDING;

    @Bind(R.id.grayed_background)
    View _grayedBackground;
    @Bind(R.id.calendar)
    CalendarPager _calendar;
    @Bind(R.id.clipper)
    View _clipper;

    /**
     * Target state of the latest setOpen call; it is set before any animation finishes.
     */
    boolean _opened;

    Callback _callback;
    /**
     * Running animation, or null; end listeners compare against it so that a superseded animation
     * applies nothing.
     */
    ObjectAnimator _animator;

    public MonthCalendarPagerDrawer(Context context) {
        super(context);
        inflate(getContext(), R.layout.drawer_month_calendar_pager, this);
        ButterKnife.bind(this);
        WEEK_HEIGHT = getResources().getDimensionPixelSize(R.dimen.calendar_week_height);
        MONTH_BOTTOM_PADDING = getResources().getDimensionPixelSize(R.dimen.calendar_month_padding_bottom);
        // The calendar is always laid out six rows tall plus bottom padding; the clipper shows
        // only as much of it as the current state allows.
        _calendar.getLayoutParams().height = WEEK_HEIGHT * 6 + MONTH_BOTTOM_PADDING;
        _calendar.setMode(BaseCalendarPager.Mode.Month);

        ((LayoutParams)_grayedBackground.getLayoutParams()).topMargin = WEEK_HEIGHT;
        // The backdrop sits below the first week row and starts hidden and fully transparent; its
        // alpha later doubles as the animation progress.
        _grayedBackground.setVisibility(INVISIBLE);
        _grayedBackground.setAlpha(0.0f);

        // In the closed state the clipper is one week tall.
        _clipper.getLayoutParams().height = WEEK_HEIGHT;
        _clipper.setVisibility(INVISIBLE);
    }

    public MonthCalendarPagerDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.drawer_month_calendar_pager, this);
        ButterKnife.bind(this);
        WEEK_HEIGHT = getResources().getDimensionPixelSize(R.dimen.calendar_week_height);
        MONTH_BOTTOM_PADDING = getResources().getDimensionPixelSize(R.dimen.calendar_month_padding_bottom);
        _calendar.getLayoutParams().height = WEEK_HEIGHT * 6 + MONTH_BOTTOM_PADDING;
        _calendar.setMode(BaseCalendarPager.Mode.Month);

        ((LayoutParams)_grayedBackground.getLayoutParams()).topMargin = WEEK_HEIGHT;
        _grayedBackground.setVisibility(INVISIBLE);
        _grayedBackground.setAlpha(0.0f);

        _clipper.getLayoutParams().height = WEEK_HEIGHT;
        _clipper.setVisibility(INVISIBLE);
    }

    public MonthCalendarPagerDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.drawer_month_calendar_pager, this);
        ButterKnife.bind(this);
        WEEK_HEIGHT = getResources().getDimensionPixelSize(R.dimen.calendar_week_height);
        MONTH_BOTTOM_PADDING = getResources().getDimensionPixelSize(R.dimen.calendar_month_padding_bottom);
        _calendar.getLayoutParams().height = WEEK_HEIGHT * 6 + MONTH_BOTTOM_PADDING;
        _calendar.setMode(BaseCalendarPager.Mode.Month);

        ((LayoutParams)_grayedBackground.getLayoutParams()).topMargin = WEEK_HEIGHT;
        _grayedBackground.setVisibility(INVISIBLE);
        _grayedBackground.setAlpha(0.0f);

        _clipper.getLayoutParams().height = WEEK_HEIGHT;
        _clipper.setVisibility(INVISIBLE);
    }

    public void setCallback(Callback callback) {
        _callback = callback;
    }

    public CalendarPager getCalendar() {
        return _calendar;
    }

    public void setPadding(int padding) {
        _calendar.setPadding(padding, _calendar.getPaddingTop(), _calendar.getPaddingRight(), _calendar.getPaddingBottom());
    }

    /**
     * Does nothing if already in the requested state, so repeated calls don't restart the
     * animation.
     */
    public void setOpen(boolean opened, boolean animation) {
        if (isOpened() == opened) return;
        _opened = opened;
        // _animator is cleared before cancel, so the old animation's end listener, which cancel
        // triggers, fails its identity check and leaves the new state alone.
        if (_animator != null) {
            ObjectAnimator oldAni = _animator;
            _animator = null;
            oldAni.cancel();
        }

        // Brings the selected date's page into view; a value of zero or less skips the scroll.
        int value = _calendar.getSelectedDate();
        if (value > 0) {
            _calendar.scrollTo(value, !opened);
        }
        // Row of the selected date within its month: weeks from the month's first day (the date
        // moved back by day - 1 days) to the date, clamped to 0..5. For row 3 the calendar shifts
        // up by 3 * WEEK_HEIGHT, so that row sits in the one-week strip.
        int weekInMonth = Math.min(Math.max(YMD.diffInWeeks(value, YMD.offsetDays(value,
                -(YMD.day(value) - 1)), 2), 0), 5);
        final int calendarOffsetY = WEEK_HEIGHT * weekInMonth;

        float fraction;
        ObjectAnimator ani;
        if (opened) {
            // Starting from the backdrop's current alpha lets an interrupted close reverse from
            // where it stopped instead of jumping.
            fraction = _grayedBackground.getAlpha();
            _grayedBackground.setVisibility(VISIBLE);
            _clipper.setVisibility(VISIBLE);
            // ObjectAnimator drives this object through its setValue method, found by the property
            // name "value".
            ani = ObjectAnimator.ofFloat(new Object() {
                void setValue(float value) {
                    _grayedBackground.setAlpha(value);
                    // Opening runs in two phases: up to 0.2 only the one-week strip fades in;
                    // after that v rescales 0.2..1 to 0..1 while the calendar slides down and the
                    // clip grows. With WEEK_HEIGHT 100, padding 20 and row 3, value 0.6 gives v =
                    // 0.5, translation -150 and clip height 100 + 520 * 0.5 = 360.
                    if (value > 0.2f) {
                        float v = (value - 0.2f) / (1.0f - 0.2f);
                        _calendar.setTranslationY(-calendarOffsetY * (1.0f - v));
                        int clipHeight = (int)(WEEK_HEIGHT + (WEEK_HEIGHT * 5 + MONTH_BOTTOM_PADDING) * v);
                        // setBottom resizes the clipper immediately, and the layout params keep
                        // that height through the next layout pass.
                        _clipper.setBottom(_clipper.getTop() + clipHeight);
                        _clipper.getLayoutParams().height = clipHeight;
                        _clipper.setAlpha(1.0f);
                    } else {
                        _calendar.setTranslationY(-calendarOffsetY);
                        _clipper.setBottom(_clipper.getTop() + WEEK_HEIGHT);
                        _clipper.getLayoutParams().height = WEEK_HEIGHT;
                        _clipper.setAlpha(value / 0.2f);
                    }
                }
            }, "value", fraction, 1.0f);
            ani.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Applies the exact final open state, then notifies the callback; skipped when
                    // this animation was replaced.
                    if (animation == _animator) {
                        _animator = null;
                        _grayedBackground.setVisibility(VISIBLE);
                        _grayedBackground.setAlpha(1.0f);
                        _clipper.setVisibility(VISIBLE);
                        int clipHeight = WEEK_HEIGHT * 6 + MONTH_BOTTOM_PADDING;
                        _clipper.getLayoutParams().height = clipHeight;
                        _clipper.setBottom(_clipper.getTop() + clipHeight);
                        if (_callback != null) _callback.onOpen();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            // Closing measures progress as 1 - alpha, so a fully open drawer starts at 0.
            fraction = 1.0f - _grayedBackground.getAlpha();
            ani = ObjectAnimator.ofFloat(new Object() {
                void setValue(float value) {
                    _grayedBackground.setAlpha(1.0f - value);
                    // Closing mirrors opening: up to 0.8, v = value / 0.8 slides the calendar up
                    // and shrinks the clip; after 0.8 the strip fades out. Value 0.4 gives v =
                    // 0.5, so the translation is half of -calendarOffsetY.
                    if (value > 0.8f) {
                        _calendar.setTranslationY(-calendarOffsetY);
                        _clipper.setBottom(_clipper.getTop() + WEEK_HEIGHT);
                        _clipper.getLayoutParams().height = WEEK_HEIGHT;
                        _clipper.setAlpha(1.0f - (value - 0.8f) / 0.2f);
                    } else {
                        float v = value / 0.8f;
                        _clipper.setAlpha(1.0f);
                        _calendar.setTranslationY(-calendarOffsetY * v);
                        int clipHeight = (int)(WEEK_HEIGHT + (WEEK_HEIGHT * 5 + MONTH_BOTTOM_PADDING) * (1.0f - v));
                        _clipper.setBottom(_clipper.getTop() + clipHeight);
                        _clipper.getLayoutParams().height = clipHeight;
                    }
                }
            }, "value", fraction, 1.0f);
            ani.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Restores the hidden closed state and notifies the callback.
                    if (animation == _animator) {
                        _animator = null;
                        _grayedBackground.setVisibility(INVISIBLE);
                        _grayedBackground.setAlpha(0.0f);
                        _clipper.setVisibility(INVISIBLE);
                        _clipper.getLayoutParams().height = WEEK_HEIGHT;
                        _clipper.setBottom(_clipper.getTop() + WEEK_HEIGHT);
                        if (_callback != null) _callback.onClose();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        // Stored before start so the end listener's identity check matches even for a zero-length
        // animation.
        _animator = ani;
        if (animation) {
            // Duration scales with the distance left: opening from backdrop alpha 0.25 takes 300 *
            // 0.75 = 225 ms.
            ani.setDuration((long)(ANI_DURATION * (1.0f - fraction)));
        } else {
            // Without animation the animator still runs with zero duration, so the end listener
            // applies the final state and fires the callback.
            ani.setDuration(0);
        }
        ani.start();
    }

    public boolean isOpened() {
        return _opened;
    }

    /**
     * Tapping the dimmed area below the strip closes the drawer with animation.
     */
    @OnClick(R.id.grayed_background)
    void OnGrayedBackgroundClicked() {
        setOpen(false, true);
    }

    /**
     * Notified after an open or close animation completes without being superseded.
     */
    public interface Callback {
        void onOpen();
        void onClose();
    }
}
