/*
 * Hosts a share-poster fragment full screen with a tinted, translucent status bar. onCreate picks
 * the newer or older poster fragment from the boolean use_new extra, which defaults to false.
 * transitTo then swaps that fragment into the container and hands it the launching intent's extras
 * as arguments. Any later intent delivered to a running instance closes the activity instead of
 * reloading it.
 */
package cn.zenrorel.community;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrorel.community.fragment.notes.SharePosterFragment;
import cn.zenrorel.community.fragment.notes.SharePosterFragmentV2;
import cn.zenrorel.service.app.AppCompatActivityX;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class ShareWbActivity extends AppCompatActivityX {

    private static final String ARG_USE_NEW = "use_new";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_wb);


        // The translucent status flag exists only from KitKat, so older versions skip it; the tint
        // manager then colours the status and navigation bars with the shadow drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setNavigationBarTintEnabled(true);
        mTintManager.setTintDrawable(getResources().getDrawable(cn.zenrorel.service.R.drawable.shadow_below));

        Intent intent = getIntent();
        boolean newStyle = intent.getBooleanExtra(ARG_USE_NEW, false);
        transitTo(newStyle ? SharePosterFragmentV2.class : SharePosterFragment.class);
    }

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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
    }

    /**
     * Fragment.instantiate needs a public no-argument constructor, and the class name doubles as
     * the fragment tag. commitAllowingStateLoss lets the swap run even after state is saved, at
     * the cost of the change being lost if the activity is recreated from that state.
     */
    public void transitTo(Class<? extends Fragment> clazz) {
        Fragment fragment = Fragment.instantiate(this, clazz.getName());

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        fragment.setArguments(getIntent().getExtras());
        ft = setTransitAnimation(ft, fragment);
        ft.replace(R.id.container, fragment, clazz.getName()).commitAllowingStateLoss();
    }

    private FragmentTransaction setTransitAnimation(FragmentTransaction ft, Fragment fragment) {
        // Enter 0 means no enter animation; the replaced fragment slides out upward.
        int enter = 0, exit = R.anim.slide_out_up;
        ft.setCustomAnimations(enter, exit);
        return ft;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
