/*
 * Launch screen that waits half a second and then routes. onSplashClosed sends a logged-on user
 * with a stored advertisement to AdvertisementFragment through transitTo, and everyone else to
 * MainActivity through mainStage. The delay is a Runnable field posted on the container view in
 * onCreate and removed in onDestroy, so it doesn't fire after the activity is gone. Fragment swaps
 * pick their enter and exit animations from the fragment being replaced. The advertisement finish,
 * jump and click callbacks all end in mainStage, which forwards the launch data Uri to
 * MainActivity and finishes this activity.
 */
package cn.zenrorel.eky;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrorel.eky.fragment.AdvertisementFragment;
import cn.zenrorel.eky.fragment.ChooseClinicFragment;
import cn.zenrorel.eky.fragment.IntroduceFragment;
import cn.zenrorel.eky.fragment.SimpleLoginFragment;
import cn.zenrorel.eky.fragment.SplashFragment;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.service.app.AppCompatActivityX;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;

/**
 * use to play splash or advertisement and determine which activity to launch
 */
public class SplashActivity extends AppCompatActivityX implements RestStateCallback {

    /**
     * Kept as one field so removeCallbacks gets the same instance that was posted. A new method
     * reference would be a different object and would not match.
     */
    private final Runnable splashCloser = this::onSplashClosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        final View container = findViewById(R.id.container);
        // 500 ms after the view is posted, onSplashClosed decides where to go.
        container.postDelayed(splashCloser, 500);
    }

    public void transitTo(Class<? extends Fragment> newCallback){
        // The fragment is created by class name with no arguments. The same name is used as its
        // tag.
        Fragment fragment = Fragment.instantiate(this, newCallback.getName());
        // commitAllowingStateLoss lets the swap happen even after the state is saved, for example
        // when the delay fires while the app is in the background. The cost is that the change may
        // be missing when the activity is restored.
        setTransitAnimation(getSupportFragmentManager().beginTransaction(), fragment).replace(R.id.container, fragment, newCallback.getName()).commitAllowingStateLoss();
    }

    private FragmentTransaction setTransitAnimation(FragmentTransaction fragmentTransaction, Fragment newFragment) {
        // The fragment now in the container decides the animation. Splash and intro fade out with
        // no enter animation. Leaving login slides left. Leaving clinic choice slides right back
        // to login, or slides up to anything else. With no current fragment, or any other one, the
        // defaults apply.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (currentFragment instanceof SplashFragment) {
            fragmentTransaction.setCustomAnimations(0, android.R.anim.fade_out);
        } else if (currentFragment instanceof IntroduceFragment) {
            fragmentTransaction.setCustomAnimations(0, android.R.anim.fade_out);
        } else if (currentFragment instanceof SimpleLoginFragment) { //离开登录页时向左滑动
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        } else if (currentFragment instanceof ChooseClinicFragment) {
            if (newFragment instanceof SimpleLoginFragment) {//从选择诊所返回登录页时向右滑动
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
            } else {
                fragmentTransaction.setCustomAnimations(0, R.anim.slide_out_up);
            }
        }
        return fragmentTransaction;
    }

    public void mainStage() {
        Intent intent = new Intent(this,MainActivity.class);
        // Passes a deep link or an advertisement Uri on to MainActivity.
        if (getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from main does not return
        // here.
        finish();
    }

    @Override
    public void onSplashClosed() {
        Session session = Session.getInstance(this);
        Settings.getInstance(this);
        // Both conditions are needed. A logged-on user without an advertisement goes straight to
        // main.
        if (session.isLogon() && !TextUtils.isEmpty(session.getAdvertisementBean())) {//已登录且有广告
            advertisementStage();
        } else {
            mainStage();
        }
    }

    @Override
    public void onUserCreated() {

    }

    @Override
    public void onUserLoggedIn() {

    }

    @Override
    public void onUserLoggedOut() {

    }

    @Override
    public void onRelogin() {

    }

    @Override
    public void onClinicChosen() {

    }

    @Override
    public void onAdvertisementStart() {

    }

    @Override
    public void onAdvertisementFinish() {
        mainStage();
    }

    @Override
    public void onAdvertisementJump() {
        // Skipping the advertisement is handled the same as it ending.
        onAdvertisementFinish();
    }

    @Override
    public void onAdvertisementClick(String advertisementUri) {
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        // The Uri is set on this activity's own intent, which mainStage reads and forwards.
        intent.setData(Uri.parse(advertisementUri));

        mainStage();
    }

    private void advertisementStage() {
            // Replaces whatever is in the container with the advertisement. The advertisement's
            // callbacks then lead to main.
            transitTo(AdvertisementFragment.class);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        View container = findViewById(R.id.container);
        if (container != null) {
            // Cancels a pending splash close, so onSplashClosed can't start activities or commit
            // fragments for a destroyed activity.
            container.removeCallbacks(splashCloser);
        }
        super.onDestroy();
    }


}
