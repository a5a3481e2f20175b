/*
 * Hosts one fragment picked from launch extras, either by class name or by an ARouter route, and
 * lets fragments navigate inside the same container through the FragmentTransaction methods.
 * Static helpers build the launch intents or navigate through ARouter, using the same extra keys
 * that onCreate reads back. onCreate registers the activity for RestFetcher auth problems and with
 * the default EventBus, and onDestroy removes both. A FinishEvent that arrives while paused is
 * queued and run from onResume.
 */
package cn.zenrorel.service.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.zenrorel.service.R;
import cn.zenrorel.service.event.FinishEvent;
import cn.zenrorel.service.event.MessageEvent;
import cn.zenrorel.service.fetcher.RestFetcher;
import cn.zenrorel.service.fragment.inf.BlackUserCallback;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.EventBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/base/ContainerActivity")
public class ContainerActivity extends AppCompatActivityX implements RestFetcher.OnAuthProblemListener, FragmentTransaction,
        YesNoDialogFragment.OnDismissListener, BlackUserCallback {
    /**
     * Class name of the fragment to instantiate; when present, onCreate prefers it over the route
     * extra.
     */
    public static final String EXTRA_FRAGMENT_CLASS_NAME = "fragmentClassName";

    public static final String EXTRA_FRAGMENT_ROUTE_NAME = "fragmentRouteName";

    public static final String EXTRA_FRAGMENT_ARGS = "fragmentArgs";

    public static final String EXTRA_TITLE = "title";

    public static final String EXTRA_TITLE_STRING = "titleString";

    /**
     * The intent is built on the application context. A title resource is added only when
     * positive, so 0 or a negative id leaves EXTRA_TITLE unset.
     */
    public static Intent buildIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args, int titleResId) {
        Intent intent = new Intent(context.getApplicationContext(), ContainerActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS_NAME, fragmentClass.getName());
        if (args != null) {
            intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        }
        if (titleResId > 0) {
            intent.putExtra(EXTRA_TITLE, titleResId);
        }

        return intent;
    }

    /**
     * Passes 0 as the resource id so only the string title is set, and only when it is non-empty.
     */
    public static Intent buildIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args, String title) {
        Intent intent = buildIntent(context, fragmentClass, args, 0);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(EXTRA_TITLE_STRING, title);
        }
        return intent;
    }

    /**
     * Navigates by this class's route path; the fragment route and args travel as extras that
     * onCreate reads.
     */
    public static void startActivity(String routeClassName, Bundle args) {
        ARouter.getInstance().build("/base/ContainerActivity")
                .withString(EXTRA_FRAGMENT_ROUTE_NAME, routeClassName)
                .withBundle(EXTRA_FRAGMENT_ARGS, args)
                .navigation();
    }

    public static void startActivityForResult(Activity activity, String routeClassName, Bundle args, int requestCode) {
        ARouter.getInstance().build("/base/ContainerActivity")
                .withString(EXTRA_FRAGMENT_ROUTE_NAME, routeClassName)
                .withBundle(EXTRA_FRAGMENT_ARGS, args)
                .navigation(activity, requestCode);
    }

    /**
     * Packs the fragment's sequence number above the low 8 bits of the request code: seqNum 3 with
     * requestCode 0x105 gives (3 << 8) + 5 = 773, so only request codes 0 to 255 survive intact.
     * The sequence number is also handed to the host when it is an AppCompatActivityX.
     */
    public static void startActivityForResult(SimpleFragmentX fragment, String routeClassName, Bundle args, int requestCode) {
        short seqNum = fragment.getSequenceNumber();
        if (fragment.getActivity() instanceof AppCompatActivityX) {
            ((AppCompatActivityX) fragment.getActivity()).setSeqNum(seqNum);
        }
        ARouter.getInstance().build("/base/ContainerActivity")
                .withString(EXTRA_FRAGMENT_ROUTE_NAME, routeClassName)
                .withBundle(EXTRA_FRAGMENT_ARGS, args)
                .navigation(fragment.getActivity(), (seqNum << 8) + (requestCode & 0xff));
    }

    @Override
    public void onBackPressed() {
        // A visible fragment implementing OnBackPressListener gets the first chance; returning
        // true consumes the press, otherwise it goes to the superclass.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof OnBackPressListener &&
                fragment.isVisible() &&
                ((OnBackPressListener) fragment).onBackPressed(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);

        Intent intent = getIntent();

        // Present when the screen was opened from a message; its id, title and url are posted as a
        // MsgClick event before any fragment is created.
        MessageEvent event = (MessageEvent)intent.getSerializableExtra ("messageEvent");
        if (event != null){
            EventBuilder builder = new EventBuilder("MsgClick")
                    .put("msg_id", event.msg_id)
                    .put("msg_title", event.msg_title)
                    .put("msg_url", event.msg_url);
            builder.postEvent();
        }

        // On recreation the fragment manager restores the hosted fragment itself, so a new one is
        // only built on first creation.
        if (savedInstanceState == null) {
            String className = intent.getStringExtra(EXTRA_FRAGMENT_CLASS_NAME);
            String routeClassName = intent.getStringExtra(EXTRA_FRAGMENT_ROUTE_NAME);
            Bundle args = intent.getBundleExtra(EXTRA_FRAGMENT_ARGS);
            Fragment fragment;
            if (TextUtils.isEmpty(className)) {
                fragment = (Fragment) ARouter.getInstance()
                        .build(routeClassName)
                        .with(args)
                        .navigation();
            } else {
                fragment = Fragment.instantiate(this, className, args);
            }
            // Neither source produced a fragment, so a short toast is shown and the activity
            // finishes without content.
            if (fragment==null) {
                Toast.makeText(this, "未找到界面", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, fragment.getClass().getName())
                    .commit();

        }

        RestFetcher.addOnAuthProblemListener(this);
        RestFetcher.addOnAuthProblemListener(this);

        // Translucent status is only set from KitKat, the level the helper targets; the tint
        // manager then paints the bar area with the shadow drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);

        tintManager.setTintDrawable(getResources().getDrawable(R.drawable.shadow_below));

        EventBus.getDefault().register(this);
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
    protected void onDestroy() {
        super.onDestroy();

        RestFetcher.removeOnAuthProblemListener(this);
        RestFetcher.removeOnAuthProblemListener(this);

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAuthProblem(int code, RestResponse response) {
        if (
                (code == 2
                        || code == 1) &&
                        response.getErrorBody() != null &&
                        (response.getErrorBody().code == 1001
                                || response.getErrorBody().code == 1003
                                || response.getErrorBody().code == 1002)) {
            finish();
            return;
        }
    }

    @Override
    public void setFirstFragment(FragmentX fragment) {
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(fragment.getClass().getName());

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
    public int transactionToNext(FragmentX nextFragment) {
        return transactionToNext(null, nextFragment);
    }

    @Override
    public int transactionToNext(FragmentX currentFragment, FragmentX nextFragment) {
        androidx.fragment.app.FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.setCustomAnimations(R.anim.h_fragment_enter, R.anim.h_fragment_exit,
                R.anim.h_fragment_pop_enter, R.anim.h_fragment_pop_exit);

        tx.add(R.id.container, nextFragment);
        if (currentFragment != null) {
            tx.hide(currentFragment);
            if (currentFragment.isHidden()) {
                return 0;
            }
        }

        tx.addToBackStack(nextFragment.getClass().getName());
        return tx.commitAllowingStateLoss();
    }

    @Override
    public void replaceToNext(FragmentX fragment) {
        androidx.fragment.app.FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

        tx = setTransitAnimation(tx, fragment);

        tx.replace(R.id.container, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void removeStack(FragmentX fragmentX) {
        androidx.fragment.app.FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

        tx.remove(fragmentX).commitAllowingStateLoss();
    }

    /**
     * Chooses animations by the simple class name of the fragment now in the container, so one
     * must be present. Splash and introduction fade out, login slides left, and the clinic chooser
     * slides right toward login or up otherwise; other names leave animations untouched.
     */
    private androidx.fragment.app.FragmentTransaction setTransitAnimation(androidx.fragment.app.FragmentTransaction tx, Fragment fragment) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (currentFragment.getClass().getSimpleName().equals("SplashFragment")) {
            tx.setCustomAnimations(0, android.R.anim.fade_out);
        } else if (currentFragment.getClass().getSimpleName().equals("IntroduceFragment")) {
            tx.setCustomAnimations(0, android.R.anim.fade_out);
        } else if (currentFragment.getClass().getSimpleName().equals("SimpleLoginFragment")) {
            tx.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        } else if (currentFragment.getClass().getSimpleName().equals("ChooseClinicFragment")) {
            if (fragment.getClass().getSimpleName().equals("SimpleLoginFragment")) {
                tx.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
            } else {
                tx.setCustomAnimations(0, R.anim.slide_out_up);
            }
        }
        return tx;
    }

    final ArrayList<Runnable> _runnablesOnResume = new ArrayList<Runnable>();

    public void scheduleOnResume(Runnable runnable) {
        _runnablesOnResume.add(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!_runnablesOnResume.isEmpty()) {
            // Runs a snapshot so list changes during a runnable do not disturb the loop, then
            // empties the list; isResume turns true only after the queue is drained.
            Runnable[] runnables = _runnablesOnResume.toArray(new Runnable[_runnablesOnResume.size()]);
            for (Runnable r : runnables) r.run();
            _runnablesOnResume.clear();
        }
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    private boolean isResume = false;

    @Subscribe
    public void onEventMainThread(FinishEvent event) {
        if (event == null) {
            return;
        }

        if (isResume) {
            finish();
        } else {
            scheduleOnResume(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment fragment, boolean isCanceled) {
        String tag = fragment.getTag();
        if ("fail".equals(tag)) {

        }
    }

    @Override
    public void onBlackUser() {
        YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.setOnDismissListener(this);
        dialogFragment.show(getSupportFragmentManager(), "fail", "您的账号由于存在异常操作暂时被锁定，请联系客服：400-000-0000。", R.string.iknow, 0);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        finish();
    }
}
