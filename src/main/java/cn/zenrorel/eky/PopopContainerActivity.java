/*
 * Shows a ContainerActivity fragment as a popup at the bottom of the screen. Intents come from the
 * parent's buildIntent and are retargeted to this class; onCreate turns the window into a
 * full-width, content-height panel with a transparent background that closes on an outside touch,
 * and every layout request is swapped for the floating popup layout.
 */
package cn.zenrorel.eky;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.zenrorel.service.app.ContainerActivity;

public class PopopContainerActivity extends ContainerActivity {

    View contentView;
    ObjectAnimator _animation;
    boolean _finishCalled;

    public static Intent buildIntent(Context context, Class<? extends Fragment> clazz, Bundle args, int titleRes) {
        // Only the target class changes; every extra is whatever ContainerActivity.buildIntent put
        // in.
        Intent intent = ContainerActivity.buildIntent(context, clazz, args, titleRes);
        intent.setClass(context, PopopContainerActivity.class);
        return intent;
    }

    public static Intent buildIntent(Context context, Class<? extends Fragment> clazz, Bundle args, String titleString) {
        Intent intent = ContainerActivity.buildIntent(context, clazz, args, titleString);
        intent.setClass(context, PopopContainerActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full width but only as tall as its content, so the area above stays outside the window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside that wrap-content area finishes the activity.
        setFinishOnTouchOutside(true);
        contentView = super.findViewById(R.id.container);
        // Applies the slide-up animation pair to this opening transition.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Always uses the floating popup layout, whatever layout is requested
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_floating_popup);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
