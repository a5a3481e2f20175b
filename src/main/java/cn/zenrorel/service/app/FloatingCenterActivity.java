/*
 * Shows the container's fragment centered in a transparent full-size window, fading it in on every
 * resume and fading it out before the activity really finishes. It can be launched by intent with
 * the container's extras or through its own ARouter path. Status bar translucency and tint are
 * applied after the window setup. Back presses give the visible fragment the first chance, as in
 * the container.
 */
package cn.zenrorel.service.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import cn.zenrorel.service.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.readystatesoftware.systembartint.SystemBarTintManager;

@Route(path = "/base/FloatingCenterActivity")
public class FloatingCenterActivity extends ContainerActivity {

    /**
     * Same extras as the container's intent; only the target class changes.
     */
    public static Intent buildIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args, int titleResId) {
        Intent intent = ContainerActivity.buildIntent(context, fragmentClass, args, titleResId);
        intent.setClass(context, FloatingCenterActivity.class);
        return intent;
    }

    public static Intent buildIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args, String title) {
        Intent intent = ContainerActivity.buildIntent(context, fragmentClass, args, title);
        intent.setClass(context, FloatingCenterActivity.class);
        return intent;
    }

    /**
     * Navigates to this class's route; the extras carry the fragment route and args read by the
     * inherited onCreate.
     */
    public static void startActivity(String routeClassName, Bundle args) {
        ARouter.getInstance().build("/base/FloatingCenterActivity")
                .withString(EXTRA_FRAGMENT_ROUTE_NAME, routeClassName)
                .withBundle(EXTRA_FRAGMENT_ARGS, args)
                .navigation();
    }

    /**
     * Encodes the request code as (seqNum << 8) + (requestCode & 0xff), so seqNum 2 with
     * requestCode 7 gives 519, and first hands the sequence number to the host when it is an
     * AppCompatActivityX.
     */
    public static void startActivityForResult(FragmentX fragment, String routeClassName, Bundle args, int requestCode) {
        short seqNum = fragment.getSequenceNumber();
        if (fragment.getActivity() instanceof AppCompatActivityX) {
            ((AppCompatActivityX) fragment.getActivity()).setSeqNum(seqNum);
        }
        ARouter.getInstance().build("/base/FloatingCenterActivity")
                .withString(EXTRA_FRAGMENT_ROUTE_NAME, routeClassName)
                .withBundle(EXTRA_FRAGMENT_ARGS, args)
                .navigation(fragment.getActivity(), (seqNum << 8) + (requestCode & 0xff));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setFinishOnTouchOutside(true);
        // Found after the inherited onCreate set the layout through the override below; the
        // animations run on it.
        contentView = findViewById(R.id.container);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintDrawable(getResources().getDrawable(R.drawable.shadow_below));
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (contentView != null) {
            Animation anim = AnimationUtils.loadAnimation(FloatingCenterActivity.this, R.anim.activity_alpha_in);
            contentView.startAnimation(anim);
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_floating_popup);
    }

    View contentView;

    /**
     * Makes finish start the fade-out only once, however often it is called.
     */
    boolean _finishCalled = false;

    @Override
    public void finish() {
        if (_finishCalled) {
            return;
        }
        _finishCalled = true;

        Animation anim = AnimationUtils.loadAnimation(FloatingCenterActivity.this, R.anim.activity_alpha_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.setVisibility(View.INVISIBLE);
                // The inherited finish runs only after the fade-out ends and the view is hidden.
                FloatingCenterActivity.super.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        contentView.startAnimation(anim);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof OnBackPressListener &&
                fragment.isVisible() &&
                ((OnBackPressListener) fragment).onBackPressed(this)) {
            return;
        }
        super.onBackPressed();


    }
}
