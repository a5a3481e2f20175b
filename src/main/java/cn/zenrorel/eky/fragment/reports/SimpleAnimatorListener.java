package cn.zenrorel.eky.fragment.reports;

import android.animation.Animator;

/**
 * An Animator.AnimatorListener whose callbacks do nothing; override the ones needed.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
