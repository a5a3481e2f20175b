/*
 * Slides a bound view up out of sight and back by animating its y between minus its layout height
 * and 0, and tracks whether it is expanded, moving or closed. bindView must run before expand or
 * collapse, because animator reads the view's layout params. Both public calls go through
 * animator, which sets the moving status at once. Listener then settles the status when the
 * animation stops at either end.
 */
package cn.zenrorel.core.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScrollerProxy {
    //状态
    private static int status_expanded=1;
    private static int status_expanding=2;
    private static int status_colsed=3;
    private static int status_colsing=4;

    /**
     * Starts expanded, so a first expand does nothing and a first collapse animates.
     */
    private int status = status_expanded;


    private View view;

    private View followView;

    private ObjectAnimator mAnimator;

    private final Listener listener = new Listener();

    public ScrollerProxy() {
    }

    public void bindView(View view){
        this.view = view;
    }

    public void expand(){
        // Calls made while already expanded or expanding are ignored, so repeated calls don't
        // restart the slide.
        if (status != status_expanded && status != status_expanding) {
            animator(true);
        }
    }

    public void collapse(){
        if (status != status_colsed && status != status_colsing) {
            animator(false);
        }
    }

    /**
     * For a view 120 px tall, collapsing runs y from its current value to -120 over 200 ms, and
     * expanding runs it back to 0 over 300 ms.
     */
    private void animator(boolean isExpand) {
        status = isExpand ? status_expanding : status_colsing;
        int height = view.getLayoutParams().height;
        if (mAnimator == null) {
            // The animator is ended at once so its animated value reads the start position (-height
            // when expanding, 0 when first collapsing from the initial expanded state). Later moves
            // reuse this animator and start from wherever it stopped, even mid-flight.
            float start = isExpand ? -height : 0;
            mAnimator = ObjectAnimator.ofFloat(view, "y", start, start);
            mAnimator.end();
            // The listener is added only after end(), so that first end never reaches
            // onAnimationEnd and so never resets the status set above.
            mAnimator.addListener(listener);
        }
        float value = (float) mAnimator.getAnimatedValue();
        // Cancelled before retargeting, so a running slide stops where it is and the new one
        // starts from the value read above.
        mAnimator.cancel();
        mAnimator.setFloatValues(value, isExpand ? 0 : -height);
        mAnimator.setDuration(isExpand ? 300 : 200);
        mAnimator.start();
    }

    private class Listener implements Animator.AnimatorListener{

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (animation instanceof ObjectAnimator) {
                float animatedValue = (float) ((ObjectAnimator) animation).getAnimatedValue();
                // Exact float comparison holds because a finished animation ends on its target. A
                // stop anywhere else, such as a cancel in mid-flight, leaves the status unchanged.
                if (animatedValue == -view.getLayoutParams().height) {
                    status = status_colsed;
                } else if (animatedValue == 0) {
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

}
