/*
 * Keeps an expanded flag that starts false, with the view GONE. expand and collapse flip the flag
 * at once, then change the visibility and layout height either immediately or through a
 * ValueAnimator that drives the layout params height, and then tell a snapshot of the listeners.
 * At the end of an animation the height goes back to WRAP_CONTENT, so later content changes resize
 * the view normally. Any running animation is cancelled before each new change.
 */
package cn.zenrorel.core.widget.expansionpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of an expansion panel: collapsed (hidden) at first, shown by expand and hidden by
 * collapse, optionally with a height animation. Listeners hear every change of state.
 */
public class ExpansionLayout extends FrameLayout {

    public interface Listener {
        void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded);
    }

    /**
     * Animation length, in milliseconds.
     */
    private static final int DURATION = 200;

    private final List<Listener> mListeners = new ArrayList<>();
    private boolean mExpanded;
    private ValueAnimator mAnimator;

    public ExpansionLayout(Context context) {
        this(context, null);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void addListener(Listener listener) {
        // Null and duplicate listeners are ignored, so each listener is told once per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void toggle(boolean animated) {
        if (mExpanded) collapse(animated);
        else expand(animated);
    }

    public void expand(boolean animated) {
        // A repeated expand does nothing and notifies no one.
        if (mExpanded) return;
        mExpanded = true;
        // Cancelling an animator also fires its end callback, which for a collapse sets GONE. That
        // is why this must come before setVisibility(VISIBLE).
        cancelAnimation();
        setVisibility(VISIBLE);
        // Animating needs a target height, so the content is measured at the parent's width with
        // unbounded height. With no laid-out parent (width 0), the view jumps straight to
        // WRAP_CONTENT.
        if (animated && getParent() instanceof ViewGroup && ((ViewGroup) getParent()).getWidth() > 0) {
            int width = ((ViewGroup) getParent()).getWidth();
            measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            animateHeight(0, getMeasuredHeight(), true);
        } else {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Listeners hear the new state right away, before any animation has finished.
        notifyListeners();
    }

    public void collapse(boolean animated) {
        if (!mExpanded) return;
        mExpanded = false;
        cancelAnimation();
        // A height of 0, as when the view was never laid out, cannot be animated, so the view
        // hides at once.
        if (animated && getHeight() > 0) {
            animateHeight(getHeight(), 0, false);
        } else {
            setVisibility(GONE);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        notifyListeners();
    }

    private void animateHeight(int from, int to, final boolean expanding) {
        mAnimator = ValueAnimator.ofInt(from, to);
        mAnimator.setDuration(DURATION);
        // Each frame writes the animated height into the layout params, which triggers a new
        // layout.
        mAnimator.addUpdateListener(animation -> setHeight((Integer) animation.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a collapse hides the view at the end; an expand just releases the fixed
                // height.
                if (!expanding) setVisibility(GONE);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Before the view has a parent it has no layout params, and the height change is skipped.
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    private void notifyListeners() {
        // Iterating over a copy lets a listener add or remove listeners during its callback.
        for (Listener listener : new ArrayList<>(mListeners)) {
            listener.onExpansionChanged(this, mExpanded);
        }
    }
}
