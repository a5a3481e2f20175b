/*
 * Shows the container's fragment as a panel at the bottom of a transparent full-size window. The
 * content slides in on every resume, and finish first plays a slide-out animation, closing the
 * activity only when it ends.
 */
package cn.zenrorel.service.app;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import cn.zenrorel.service.R;

public class FloatingAlertActivity extends ContainerActivity {

    /**
     * Reuses the container's extras and only swaps the target class, so the inherited onCreate
     * reads them the same way.
     */
    public static Intent buildIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args, int titleResId) {
        Intent intent = ContainerActivity.buildIntent(context, fragmentClass, args, titleResId);
        intent.setClass(context, FloatingAlertActivity.class);
        return intent;
    }

    public static Intent buildIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args, String title) {
        Intent intent = ContainerActivity.buildIntent(context, fragmentClass, args, title);
        intent.setClass(context, FloatingAlertActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setFinishOnTouchOutside(true);

        // Looked up after the inherited onCreate has set the layout; both enter and exit
        // animations run on this view.
        contentView = findViewById(R.id.container);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (contentView!=null){
            // Runs on every resume, not just the first, so returning from another screen slides
            // the panel in again.
            Animation anim = AnimationUtils.loadAnimation(FloatingAlertActivity.this, R.anim.activity_down_translate_in);
            contentView.startAnimation(anim);
        }

    }

    /**
     * Ignores the requested id, so the container's own layout request ends up inflating
     * activity_floating_popup, which must supply the container view.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_floating_popup);
    }

    View contentView;
    ObjectAnimator _animation;

    /**
     * Makes repeated finish calls start the exit animation only once.
     */
    boolean _finishCalled = false;
    @Override
    public void finish() {
        if (_finishCalled) {
            return;
        }
        _finishCalled = true;

        Animation anim = AnimationUtils.loadAnimation(FloatingAlertActivity.this, R.anim.activity_down_translate_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.setVisibility(View.INVISIBLE);
                // The inherited finish runs only here, after the panel is hidden at animation end.
                FloatingAlertActivity.super.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        contentView.startAnimation(anim);

    }
}
