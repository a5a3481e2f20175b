/*
 * Full-screen entry screen that hands off to MainActivity. mainStage starts MainActivity with the
 * launch intent's data Uri, if there is one, and finishes this activity so it leaves the back
 * stack. onSplashClosed picks the advertisement stage only for a logged-on session that has a
 * stored advertisement, and otherwise goes straight to mainStage. Among the RestStateCallback
 * methods, only the advertisement finish, jump and click callbacks act, and each ends in
 * mainStage.
 */
package cn.zenrorel.eky;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.zenrorel.eky.fragment.dlg.PolicyDialogFragment;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.service.app.AppCompatActivityX;
import cn.zenrorel.service.fetcher.AppConfigFetcher;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;

/**
 * full-screen entry activity, determines which activity to launch
 */
public class PolicyActivity extends AppCompatActivityX implements RestStateCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
    }

    public void mainStage() {
        Intent intent = new Intent(this,MainActivity.class);
        // Passes a launch Uri, such as a deep link or an advertisement target, on to MainActivity.
        if (getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }
        startActivity(intent);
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

    private void popPolicy() {
        // The dialog appears only until the system policy flag is stored as true.
        if (!Settings.getInstance(getApplication()).getSystemPolicy()) {
            PolicyDialogFragment fragment = new PolicyDialogFragment();
            fragment.setOnDismissListener(new PolicyDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss(PolicyDialogFragment fragment, boolean accepted) {
                    // Only acceptance is saved. A declined dialog still continues to main and will
                    // show again on the next run.
                    if (accepted) {
                        Settings.getInstance(getBaseContext()).setSystemPolicy(true);
                    }
                    mainStage();
                }
            });
            fragment.show(getSupportFragmentManager(), "");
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
        // The Uri is written onto the intent that getIntent returns, which is where mainStage
        // reads the data it forwards.
        intent.setData(Uri.parse(advertisementUri));

        mainStage();
    }

    private void advertisementStage() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private AppConfigFetcher agrementVersionFetcher;
}
