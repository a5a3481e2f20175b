package cn.zenrorel.eky;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.zenrorel.eky.app.OnFragmentWidgetEventListener;
import cn.zenrorel.eky.fragment.ChooseClinicFragment;
import cn.zenrorel.eky.fragment.IntroduceFragment;
import cn.zenrorel.eky.fragment.MainFragment;
import cn.zenrorel.eky.fragment.SimpleLoginFragment;
import cn.zenrorel.eky.fragment.SplashFragment;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.service.app.AppCompatActivityX;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.event.MessageEvent;
import cn.zenrorel.service.fetcher.RestFetcher;
import cn.zenrorel.service.fragment.inf.BlackUserCallback;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Session;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.Serializable;

/**
 * The app's main screen. It hosts one stage at a time in R.id.container: SplashFragment, then
 * IntroduceFragment on a first run, SimpleLoginFragment while nobody is logged in,
 * ChooseClinicFragment until a clinic is chosen, and MainFragment. Launch extras: "flags" (the
 * tab or notification type MainFragment reads), "url" (an eky:// link, or the shop address for
 * flags 101) and "messageEvent" (the push message that was clicked). Callers also pass
 * "advertisement" = false: the splash advertisement is shown before this activity, by AdvertisementAct.
 */
@Route(path = "/main/MainActivity")
public class MainActivity extends AppCompatActivityX implements RestStateCallback, FragmentTransaction,
        OnFragmentWidgetEventListener, RestFetcher.OnAuthProblemListener, BlackUserCallback,
        YesNoDialogFragment.OnDismissListener {

    /**
     * Implemented by the stage that wants the intents this activity receives while it runs.
     */
    public interface OnMainNewIntent {
        void onNewIntent(Intent intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        // The click of a push message is posted once, not again when the activity is recreated.
        Serializable posted = savedInstanceState == null ? null : intent.getSerializableExtra("messageEvent");
        if (posted != null) {
            intent.removeExtra("messageEvent");
        }
        readIntent(intent);
        if (posted != null) {
            intent.putExtra("messageEvent", posted);
        }
        RestFetcher.addOnAuthProblemListener(this);
        // After recreation the fragment manager restores the current stage itself.
        if (savedInstanceState == null) {
            transitTo(SplashFragment.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RestFetcher.removeOnAuthProblemListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntent(intent);
        if ("black_user".equals(intent.getAction())) {
            onRelogin();
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof OnMainNewIntent) {
            ((OnMainNewIntent) fragment).onNewIntent(intent);
        }
    }

    /**
     * Posts the click of a push message, and turns an eky:// "url" extra into the intent data,
     * which is where MainFragment looks for a link.
     */
    private void readIntent(Intent intent) {
        Serializable event = intent.getSerializableExtra("messageEvent");
        if (event instanceof MessageEvent) {
            MessageEvent messageEvent = (MessageEvent) event;
            new EventBuilder("MsgClick").put("msg_id", messageEvent.msg_id).put("msg_title", messageEvent.msg_title)
                    .put("msg_url", messageEvent.msg_url).postEvent();
        }
        String url = intent.getStringExtra("url");
        if (intent.getData() == null && url != null && url.startsWith("eky://")) {
            intent.setData(Uri.parse(url));
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof OnBackPressListener && fragment.isVisible()
                && ((OnBackPressListener) fragment).onBackPressed(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shows a new instance of the given stage in place of everything in the container, the back
     * stack included.
     */
    public void transitTo(Class<? extends Fragment> stage) {
        show(Fragment.instantiate(this, stage.getName()));
    }

    private void show(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        setTransitAnimation(manager.beginTransaction(), fragment)
                .replace(R.id.container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /**
     * Splash and intro fade out, login slides left, and clinic choice slides right back to login
     * or up otherwise.
     */
    private androidx.fragment.app.FragmentTransaction setTransitAnimation(androidx.fragment.app.FragmentTransaction ft, Fragment next) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        if (current instanceof SplashFragment || current instanceof IntroduceFragment) {
            ft.setCustomAnimations(0, android.R.anim.fade_out);
        } else if (current instanceof SimpleLoginFragment) {
            ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        } else if (current instanceof ChooseClinicFragment) {
            if (next instanceof SimpleLoginFragment) {
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
            } else {
                ft.setCustomAnimations(0, R.anim.slide_out_up);
            }
        }
        return ft;
    }

    /**
     * Enters the main screen; the session counts as logged on from here on.
     */
    public void mainStage() {
        Session.getInstance(this).setLogon(true);
        transitTo(MainFragment.class);
    }

    /**
     * Enters the main screen with a "flags" value for MainFragment: 102/103 open the community
     * tab, 104 the messages tab.
     */
    public void mainStageFlags(int flags) {
        getIntent().putExtra("flags", flags);
        mainStage();
    }

    @Override
    public void onUserLoggedIn() {
        SplashFragment.nextStage(this, false);
    }

    @Override
    public void onClinicChosen() {
        Session session = Session.getInstance(this);
        if (session.isPersonal() || "saasf".equals(session.getSassUser().getType())) {
            mainStageFlags(102);
        } else {
            mainStage();
        }
    }

    /**
     * Back to the login screen; the access token is dropped so that the next start asks again.
     */
    @Override
    public void onRelogin() {
        Session session = Session.getInstance(this);
        session.setAccessToken("");
        session.setLogon(false);
        transitTo(SimpleLoginFragment.class);
    }

    @Override
    public void onClicked(Fragment fragment, int id) {
        if (fragment instanceof IntroduceFragment && fragment == getSupportFragmentManager().findFragmentById(R.id.container)) {
            SplashFragment.nextStage(this, false);
        }
    }

    /**
     * An expired token (1003, 1013) on a logged-in session sends the user back to login.
     */
    @Override
    public void onAuthProblem(int type, RestResponse response) {
        ResponseError error = response.getErrorBody();
        if (type == STATUS_VALIDATION_FAILURE && error != null && (error.code == ResponseError.EXPIRED || error.code == ResponseError.EXPIRED_TOKEN)
                && !TextUtils.isEmpty(Session.getInstance(this).getAccessToken())) {
            onRelogin();
        }
    }

    @Override
    public void onBlackUser() {
        YesNoDialogFragment dialog = new YesNoDialogFragment();
        dialog.setCancelable(false);
        dialog.setOnDismissListener(this);
        dialog.show(getSupportFragmentManager(), "fail", "您的账号由于存在异常操作暂时被锁定，请联系客服：400-000-0000。", R.string.iknow, 0);
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean yesOrNo) {
        if ("fail".equals(dialog.getTag())) {
            Session.getInstance(this).logOut();
            if (ImConversationCenter.getInstance() != null) ImConversationCenter.getInstance().unRegister();
            onRelogin();
        }
    }

    @Override
    public void replaceToNext(FragmentX fragment) {
        show(fragment);
    }

    @Override
    public int transactionToNext(FragmentX fragment) {
        return transactionToNext(null, fragment);
    }

    /**
     * Adds the next fragment over the current one, which is hidden; back shows it again.
     */
    @Override
    public int transactionToNext(FragmentX current, FragmentX next) {
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.h_fragment_enter, R.anim.h_fragment_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_pop_exit);
        ft.add(R.id.container, next);
        if (current != null) {
            ft.hide(current);
        }
        ft.addToBackStack(next.getClass().getName());
        return ft.commitAllowingStateLoss();
    }

    @Override
    public void setFirstFragment(FragmentX fragment) {
    }

    @Override
    public void popBackStack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void popBackStack(String tag, int flags) {
        getSupportFragmentManager().popBackStack(tag, flags);
    }

    @Override
    public void removeStack(FragmentX fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
