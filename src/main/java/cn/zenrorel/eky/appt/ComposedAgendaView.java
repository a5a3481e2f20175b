/*
 * Stacks a week AgendaPager and a day AgendaPager, each with its own time-line layer, over a
 * shared grey backdrop, and switches between the two pagers. The constructor gives all five
 * children the height of the configured working-hours window and leaves the week view showing.
 * showDayView either applies the end state at once through showDayViewNoAni or runs an
 * ObjectAnimator. That animator's local target class zooms the day view out of, or back into, the
 * week-view column of its current day. When the animator ends, showDayViewNoAni fixes the final
 * state and notifies the Callback. _dayViewShown and _animation carry state between calls.
 */
package cn.zenrorel.eky.appt;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.FreeLayout;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.util.YMD;

import java.util.Calendar;

public class ComposedAgendaView extends RelativeLayout
{
    /**
     * Receives the new state after each completed switch, whether instant or animated. An
     * animation cancelled by a newer switch never reports.
     */
    public static interface Callback
    {
        public void onDayViewShown(boolean shown);
    }

    final Calendar _calendar = Calendar.getInstance();

    @Bind(R.id.week_view)
    AgendaPager _weekView;

    @Bind(R.id.week_view_time_line)
    FreeLayout _weekViewTimeLine;

    @Bind(R.id.day_view)
    AgendaPager _dayView;

    @Bind(R.id.day_view_time_line)
    FreeLayout _dayViewTimeLine;

    @Bind(R.id.grayed_background)
    View _grayedBackground;

    /**
     * Holds the state being switched to. It is set before any animation starts, so during an
     * animation it already reports the destination.
     */
    boolean _dayViewShown;

    static final int ANI_DURATION = 400;

    /**
     * The animator currently running a switch, or null. Each end listener acts only while its
     * animator is still the one stored here.
     */
    ObjectAnimator _animation;

    Callback _callback;

    /**
     * Pixel height of the whole time window, fixed at construction. A later Consts.updateTimeRange
     * does not resize a view that already exists.
     */
    final int TOTAL_HEIGHT;

    public ComposedAgendaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.composed_agenda_view, this);
        // Binding must follow the inflate, because the binder looks the five children up among
        // this view's descendants and every line below dereferences them.
        ButterKnife.bind(this);

        // Multiplies the half-hour row height by the number of half hours in the window. Example:
        // 14 hours (840 minutes) at 40 px per half hour gives 40 * 840 / 30 = 1120 px.
        TOTAL_HEIGHT = getResources().getDimensionPixelSize(R.dimen.appt_view_half_hour_height) * Consts.TOTAL_TIME_IN_MINUTES() / 30;

        ViewGroup.LayoutParams dayParams = _dayView.getLayoutParams();
        ViewGroup.LayoutParams dayViewTimeLineParams = _dayViewTimeLine.getLayoutParams();
        ViewGroup.LayoutParams timelineParams = _weekViewTimeLine.getLayoutParams();
        ViewGroup.LayoutParams grayedBackgroundParams = _grayedBackground.getLayoutParams();
        ViewGroup.LayoutParams weekParams = _weekView.getLayoutParams();

        int totalHeight = TOTAL_HEIGHT;

        // All five children get the same height, so the pagers, their time lines and the grey
        // backdrop line up row for row.
        weekParams.height = totalHeight;
        grayedBackgroundParams.height = totalHeight;
        timelineParams.height = totalHeight;
        dayViewTimeLineParams.height = totalHeight;
        dayParams.height = totalHeight;

        _dayView.setMode(BaseCalendarPager.Mode.Day);
        _weekView.setMode(BaseCalendarPager.Mode.Week);

        _dayViewTimeLine.setDecor(new TimeLineDecor(getContext(), BaseCalendarPager.Mode.Day));
        _weekViewTimeLine.setDecor(new TimeLineDecor(getContext(), BaseCalendarPager.Mode.Week));

        // Starts in week mode, matching _dayViewShown's default of false. The day view is
        // invisible but still laid out, so its width and left are known when an animation measures
        // them. The time lines are gone, and the backdrop is invisible at alpha 0, so the first
        // show animation starts from zero.
        _weekViewTimeLine.setVisibility(View.GONE);
        _dayViewTimeLine.setVisibility(View.GONE);
        _grayedBackground.setVisibility(View.INVISIBLE);
        _grayedBackground.setAlpha(0);
        _dayViewTimeLine.setVisibility(View.GONE);
        _dayView.setVisibility(View.INVISIBLE);
    }

    public ComposedAgendaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComposedAgendaView(Context context) {
        this(context, null);
    }

    public AgendaPager getDayView() {
        return _dayView;
    }

    public AgendaPager getWeekView() {
        return _weekView;
    }

    /**
     * The same drag flag goes to both pagers.
     */
    public void setIsCanDrag(boolean isCanDrag){
        _dayView.setIsCanDrag(isCanDrag);
        _weekView.setIsCanDrag(isCanDrag);
    }

    public boolean isDayViewShown() {
        return _dayViewShown;
    }

    public void setCallback(Callback callback) {
        this._callback = callback;
    }

    /**
     * Switches to the day view (show true) or back to the week view. A call asking for the state
     * already targeted does nothing, even while an animation toward it is still running.
     */
    public void showDayView(boolean show, boolean animated) {
        boolean currentShown = isDayViewShown();
        if (currentShown == show) {
            return;
        }
        _dayViewShown = show;

        ObjectAnimator animation = _animation;
        if (animation != null) {
            // cancel() also fires onAnimationEnd(), which compares against _animation,
            // so clear it first to keep the cancelled animator from finishing the switch
            _animation = null;
            animation.cancel();
        }

        if (animated) {
            // Finds the column of the day page's first day within a week that starts on
            // Consts.FIRST_DAY_OF_WEEK. The day view zooms from or to that column of the week
            // view.
            int index = YMD.dayOfWeekIndex(_dayView.getFirstDayOfRange(_dayView.getCurrentItem()), Consts.FIRST_DAY_OF_WEEK);
            final float scaleX = Consts.DAY_VIEW_WIDTH_RATIO;
        	float dayViewWidth = _dayView.getWidth() * scaleX;
            int referenceWidth = _weekView.getWidth();
            // Column bounds come from integer divisions of the full width, so the seven column
            // widths add up to exactly referenceWidth. Example: width 700 and index 2 give r = 200
            // and w = 300 - 200 = 100.
            int r = index * referenceWidth / 7;
            int w = (index + 1) * referenceWidth / 7 - r;
            // Computes the scale at which the day view, counted at Consts.DAY_VIEW_WIDTH_RATIO of
            // its width, covers one column. With a 700 px day view and w = 100, this is 100 / 665,
            // about 0.15.
            final float scaleWithinRefWidth = w / dayViewWidth;
            // Scaling by s about pivot p puts the view's left edge at p * (1 - s), so choosing p =
            // offset / (1 - s) lands that edge on the column start r. Continuing the example with
            // getLeft() 0: p = 200 / 0.85, about 235.
            final float pivotX = (r - _dayView.getLeft()) / (1.0f - scaleWithinRefWidth);
            _dayView.setPivotX(pivotX);

            float firstValue;
            if (show) {
                _grayedBackground.setVisibility(View.VISIBLE);
                _dayView.setVisibility(View.VISIBLE);
                _dayViewTimeLine.setVisibility(View.GONE);

                // Starts from the backdrop's current alpha, so a show that interrupts a hide
                // resumes from the present grey level instead of jumping.
                firstValue = _grayedBackground.getAlpha();

                // target of the "value" property animated below
                class ShowProgress {
                    public void setValue(float v) {
                        _grayedBackground.setAlpha(v);

                        // The first 30% of progress fades the day view in at column width; the
                        // remaining 70% widens it to full scale. Example: v = 0.65 is halfway
                        // through the second phase, so sx = s + (1 - s) * 0.5.
                        if (v > 0.3f) {
                            _dayView.setAlpha(1f);
                            _dayViewTimeLine.setAlpha(1f);
                            float sx = scaleWithinRefWidth + (1.0f - scaleWithinRefWidth) * ((v - 0.3f) / 0.7f);
                            _dayView.setScaleX(sx);

                            // Moves the time line to where the scaled day view's left edge now
                            // sits, using the same p * (1 - s) offset.
                            float translationX = _dayView.getPivotX() * (1.0f - sx);
                            _dayViewTimeLine.setTranslationX(translationX);
                        } else {
                            float alpha = v / 0.3f;
                            _dayView.setAlpha(alpha);
                            _dayViewTimeLine.setAlpha(alpha);
                            _dayView.setScaleX(scaleWithinRefWidth);


                            float translationX = _dayView.getPivotX() * (1.0f - scaleWithinRefWidth);
                            _dayViewTimeLine.setTranslationX(translationX);
                        }
                    }
                }

                ShowProgress progress = new ShowProgress();
                // ObjectAnimator finds setValue(float) on the target through the property name, so
                // the method name must stay in step with "value".
                ObjectAnimator animator = ObjectAnimator.ofFloat(progress, "value", firstValue, 1.0f);
                animation = animator;

                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (ComposedAgendaView.this._animation == animation) {
                            ComposedAgendaView.this._animation = null;
                            showDayViewNoAni(true);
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
                _grayedBackground.setVisibility(View.VISIBLE);
                _weekView.setVisibility(View.VISIBLE);
                _weekViewTimeLine.setVisibility(View.GONE);

                // Progress counts up from 1 - backdrop alpha, so a hide that interrupts a show
                // continues from the current grey level. The backdrop alpha is then set to 1 - v.
                firstValue = 1f - _grayedBackground.getAlpha();

                // target of the "value" property animated below
                class HideProgress {
                    public void setValue(float v) {
                        _grayedBackground.setAlpha(1.0f - v);
                        // The reverse of showing: shrink to column width over the first 70%, then
                        // fade out over the remaining 30%.
                        if (v > 0.7f) {
                            float alpha = (1f - v) / 0.3f;
                            _dayView.setAlpha(alpha);
                            _dayViewTimeLine.setAlpha(alpha);
                            _dayView.setScaleX(scaleWithinRefWidth);

                            float tx = _dayView.getPivotX() * (1.0f - scaleWithinRefWidth);
                            _dayViewTimeLine.setTranslationX(tx);
                        } else {
                            _dayView.setAlpha(1f);
                            _dayViewTimeLine.setAlpha(1f);
                            // Example: v = 0.35 is halfway through the shrink phase, giving scale
                            // = 1 - (1 - s) * 0.5.
                            float scale = 1.0f - (1.0f - scaleWithinRefWidth) * (v / 0.7f);
                            _dayView.setScaleX(scale);

                            float tx = _dayView.getPivotX() * (1.0f - scale);
                            _dayViewTimeLine.setTranslationX(tx);
                        }
                    }
                }

                HideProgress progress = new HideProgress();
                ObjectAnimator animator = ObjectAnimator.ofFloat(progress, "value", firstValue, 1.0f);
                animation = animator;

                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (ComposedAgendaView.this._animation == animation) {
                            ComposedAgendaView.this._animation = null;
                            showDayViewNoAni(false);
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

            // Stored before start() so that the end listeners, which compare against this field,
            // recognise this animator as the current one.
            _animation = animation;
            // A partial run gets a proportional share of ANI_DURATION. Starting at 0.5, it lasts
            // 400 * 0.5 = 200 ms.
            animation.setDuration((long)(ANI_DURATION * (1.0f - firstValue)));

            animation.start();
        } else {
            // Without animation, the end state is applied at once, after any running animator was
            // cleared and cancelled above.
            showDayViewNoAni(show);
        }

    }

    /**
     * Puts the view straight into its final state and resets the scale, alpha and translation that
     * the animations change, then notifies the callback. It is also the last step of every
     * animated switch that completes.
     */
    public void showDayViewNoAni(boolean show) {
        _dayViewShown = show;

        if (show) {
            _weekView.setVisibility(View.INVISIBLE);
            _weekViewTimeLine.setVisibility(View.GONE);

            _dayView.setVisibility(View.VISIBLE);

            // reloadWorks is called only on the pager being made visible, here and for the week
            // view below.
            _dayView.reloadWorks();

            _dayView.setAlpha(1);
            _dayView.setScaleX(1);
            _dayViewTimeLine.setVisibility(View.GONE);
            _dayViewTimeLine.setTranslationX(0);
            _dayViewTimeLine.setAlpha(1);

            // The backdrop ends invisible, but its alpha stays at 1 after showing and 0 after
            // hiding. The next animated switch reads that alpha as its starting point.
            _grayedBackground.setVisibility(View.INVISIBLE);
            _grayedBackground.setAlpha(1);

            if (_callback != null) {
                _callback.onDayViewShown(show);
            }
        } else {

            _weekView.setVisibility(View.VISIBLE);

            _weekView.reloadWorks();

            _weekViewTimeLine.setVisibility(View.GONE);

            _dayView.setVisibility(View.INVISIBLE);
            _dayView.setAlpha(1);
            _dayView.setScaleX(1);
            _dayViewTimeLine.setVisibility(View.GONE);
            _dayViewTimeLine.setTranslationX(0);
            _dayViewTimeLine.setAlpha(1);

            _grayedBackground.setVisibility(View.INVISIBLE);
            _grayedBackground.setAlpha(0);

            if (_callback != null) {
                _callback.onDayViewShown(show);
            }
        }
    }
}
