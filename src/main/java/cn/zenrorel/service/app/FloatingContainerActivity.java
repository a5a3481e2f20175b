/*
 * Shows the container's fragment as a bottom panel in a transparent full-size window built from
 * activity_floating_container. Tapping the parent_content view closes it, the content slides in on
 * every resume, and finish plays a slide-out animation before the activity really closes.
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FloatingContainerActivity extends ContainerActivity {

    /**
     * Same extras as the container's intent, with this class as target.
     */
    public static Intent buildIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args, int titleResId) {
        Intent intent = ContainerActivity.buildIntent(context, fragmentClass, args, titleResId);
        intent.setClass(context, FloatingContainerActivity.class);
        return intent;
    }

    public static Intent buildIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args, String title) {
        Intent intent = ContainerActivity.buildIntent(context, fragmentClass, args, title);
        intent.setClass(context, FloatingContainerActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Found through the window because the inherited onCreate has already set the layout; a
        // click starts the animated finish and is then reported to the SensorsData click tracker.
        getWindow().findViewById(R.id.parent_content).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                FloatingContainerActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setFinishOnTouchOutside(true);

        // The panel that the enter and exit animations move.
        contentView = findViewById(R.id.container);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (contentView != null) {
            Animation anim = AnimationUtils.loadAnimation(FloatingContainerActivity.this, R.anim.activity_down_translate_in);
            contentView.startAnimation(anim);
        }

    }

    /**
     * Any requested id is replaced, so the inherited onCreate inflates
     * activity_floating_container, which must hold both parent_content and container.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_floating_container);
    }

    View contentView;
    ObjectAnimator _animation;

    /**
     * Keeps a second finish, such as a tap during the exit animation, from starting the animation
     * again.
     */
    boolean _finishCalled = false;

    @Override
    public void finish() {
        if (_finishCalled) {
            return;
        }
        _finishCalled = true;

        Animation anim = AnimationUtils.loadAnimation(FloatingContainerActivity.this, R.anim.activity_down_translate_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.setVisibility(View.INVISIBLE);
                // Only here does the inherited finish run, after the panel is hidden at animation
                // end.
                FloatingContainerActivity.super.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        contentView.startAnimation(anim);

    }
}
