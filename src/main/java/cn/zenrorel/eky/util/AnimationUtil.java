/*
 * Plays a one-shot 300 ms linear half-turn on a view about its own centre, either from 0 to -180
 * degrees or from -180 back to 0, so the two methods mirror each other.
 */
package cn.zenrorel.eky.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimationUtil {
    /**
     * 向左转旋转动画
     * @param view
     */
    public static void ratateToLeft(final View view) {

        // Pivot values of 0.5 relative to the view put the rotation centre at its middle. Negative
        // angles turn counter-clockwise.
        RotateAnimation rotateAnimation = new RotateAnimation(0,-180f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(300);
        // With fill-after off, the rotation is not kept after the animation ends, and the view is
        // drawn in its unrotated orientation again.
        rotateAnimation.setFillAfter(false);
        view.startAnimation(rotateAnimation);
    }

    /**
     * 向右转旋转动画
     * @param view
     */
    public static void ratateToRight(final View view) {

        // Starts at -180 and ends at 0, the reverse of ratateToLeft.
        RotateAnimation rotateAnimation = new RotateAnimation(-180f,0,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(false);
        view.startAnimation(rotateAnimation);
    }
}
