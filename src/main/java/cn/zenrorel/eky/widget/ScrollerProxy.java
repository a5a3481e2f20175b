/*
 * Slides a bound view's y between 0 (expanded) and minus its layout-params height (collapsed),
 * using one reused ObjectAnimator. status holds one of four states. expand() and collapse() do
 * nothing when the view is already at, or moving toward, their target. The listener moves status
 * to a resting state only when an animation ends exactly on one of the two positions. bindView
 * must be called before either expand() or collapse().
 */
package cn.zenrorel.eky.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScrollerProxy {
    private View view;
    private View followView;

    private ObjectAnimator mAnimator;
    /**
     * Starts as expanded, so the first expand() does nothing and the first collapse() animates.
     */
    private int status = status_expanded;

    public void bindView(View view) {
        this.view = view;
    }

    public void expand() {
        if (status != status_expanded && status != status_expanding) {
            animator(true);
        }

    }

    public void collapse() {
        if (status != status_colsed && status != status_colsing) {
            animator(false);
        }
    }

    private static int status_expanded = 1;
    private static int status_expanding = 2;
    private static int status_colsed = 3;
    private static int status_colsing = 4;

    private void animator(boolean isShow) {
        status = isShow ? status_expanding : status_colsing;

        // This must be an explicit pixel height. The negative WRAP_CONTENT and MATCH_PARENT
        // constants would give a collapse offset of only 1 or 2 px.
        int targetHeight = view.getLayoutParams().height;
        if (mAnimator == null) {
            // A fresh animator is ended at once at the current resting position so that
            // getAnimatedValue reads it. The listener is added afterwards, so that end fires no callback.
            float restValue = isShow ? -targetHeight : 0;
            mAnimator = ObjectAnimator.ofFloat(view, "y", restValue, restValue);
            mAnimator.end();
            mAnimator.addListener(listener);
        }
        // Starts from wherever the previous animation stands, so a reversal midway continues
        // smoothly. For example, a collapse from 0 to -300 cancelled at -120 expands from -120
        // back to 0.
        float animatorValue = (Float) mAnimator.getAnimatedValue();
        // Cancelling also fires onAnimationEnd. At a midway value such as -120 neither branch
        // there matches, so the status set above stays.
        mAnimator.cancel();
        mAnimator.setFloatValues(animatorValue, isShow ? 0 : -targetHeight);
        // Expanding takes 300 ms and collapsing 200 ms.
        mAnimator.setDuration(isShow ? 300 : 200).start();
    }

    private class Listener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (animation instanceof ObjectAnimator) {
                ObjectAnimator objectAnimator = (ObjectAnimator) animation;
                float animValue = (float) (objectAnimator.getAnimatedValue());
                // The comparison uses the layout height at the moment the animation ends, so
                // changing the height during an animation leaves status unchanged.
                if (animValue == -view.getLayoutParams().height) {
                    status = status_colsed;
                } else if (animValue == 0) {
                    status = status_expanded;
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * The one listener instance, attached once when the animator is first created.
     */
    private final Listener listener = new Listener();
}
