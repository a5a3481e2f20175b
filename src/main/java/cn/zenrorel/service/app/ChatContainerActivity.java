/*
 * Generic host activity that shows one fragment in R.id.container, chosen by class name or by
 * ARouter route from intent extras, with optional arguments and title. Static helpers build these
 * intents or launch by route, and startActivityForResult packs the calling fragment's sequence
 * number so that AppCompatActivityX can route the result back. While alive, it listens for auth
 * problems from RestFetcher and Creator and finishes on certain error codes. Public helpers push,
 * replace and remove fragments in the same container for navigation inside the activity.
 */
package cn.zenrorel.service.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.zenrorel.service.R;
import cn.zenrorel.service.fetcher.RestFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.rest.RestResponse;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.readystatesoftware.systembartint.SystemBarTintManager;

@Route(path = "/base/ChatContainerActivity")
public class ChatContainerActivity extends AppCompatActivityX implements RestFetcher.OnAuthProblemListener, FragmentTransaction {
    static final String EXTRA_FRAGMENT_CLASS_NAME = "fragmentClassName";
    public static final String EXTRA_FRAGMENT_ROUTE_NAME = "fragmentRouteName";
    static final String EXTRA_FRAGMENT_ARGS = "fragmentArgs";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_TITLE_STRING = "titleString";

    public static Intent buildIntent(Context context, Class<? extends Fragment> fragment, Bundle args, int titleId) {
        Intent i = new Intent(context.getApplicationContext(), ChatContainerActivity.class);
        i.putExtra(EXTRA_FRAGMENT_CLASS_NAME, fragment.getName());
        if (args != null) {
            i.putExtra(EXTRA_FRAGMENT_ARGS, args);
        }
        // The title resource is added only when titleId is positive, so 0 means no resource title.
        if (titleId > 0) {
            i.putExtra(EXTRA_TITLE, titleId);
        }
        return i;
    }

    public static Intent buildIntent(Context context, Class<? extends Fragment> fragment, Bundle args, String title) {
        // Delegates with title id 0 so that only the string title is set; null or empty strings
        // add nothing. onCreate prefers a positive resource id over this string.
        Intent i = buildIntent(context, fragment, args, 0);
        if (!TextUtils.isEmpty(title)) {
            i.putExtra(EXTRA_TITLE_STRING, title);
        }
        return i;
    }

    public static void startActivity(String route, Bundle args) {
        // No class-name extra is set, so onCreate resolves the fragment through ARouter by route.
        ARouter.getInstance().build("/base/ChatContainerActivity")
                .withString(EXTRA_FRAGMENT_ROUTE_NAME, route)
                .withBundle(EXTRA_FRAGMENT_ARGS, args)
                .navigation();
    }

    public static void startActivityForResult(SimpleFragmentX fragmentX, String route, Bundle args, int requestCode) {
        int seqNum =  fragmentX.getSequenceNumber();
        // The sequence number is stored on the host so that AppCompatActivityX.onActivityResult
        // can match the returning code.
        if (fragmentX.getActivity() instanceof AppCompatActivityX) {
            ((AppCompatActivityX)fragmentX.getActivity()).setSeqNum(seqNum);
        }
        // Only the low 8 bits of requestCode survive: sequence 2 with code 300 becomes 512 + 44 =
        // 556, and the fragment gets 44 back.
        requestCode = (seqNum << 8) + (requestCode & 0xff);
        ARouter.getInstance().build("/base/ChatContainerActivity")
                .withString(EXTRA_FRAGMENT_ROUTE_NAME, route)
                .withBundle(EXTRA_FRAGMENT_ARGS, args)
                .navigation(fragmentX.getActivity(), requestCode);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // The container fragment handles back first, but only when it is visible and implements
        // OnBackPressListener; a true return consumes the press.
        if(fragment instanceof OnBackPressListener && fragment.isVisible() &&((OnBackPressListener)fragment).onBackPressed(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        Intent intent = getIntent();
        int titleResId = intent.getIntExtra(EXTRA_TITLE, 0);
        if (titleResId > 0) {
            setTitle(titleResId);
        } else {
            String title = intent.getStringExtra(EXTRA_TITLE_STRING);
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }

        // Runs only on first creation. After recreation the fragment manager restores the fragment
        // itself, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            Fragment fragment;
            String fragmentClassName = intent.getStringExtra(EXTRA_FRAGMENT_CLASS_NAME);
            String fragmentRouteName = intent.getStringExtra(EXTRA_FRAGMENT_ROUTE_NAME);
            Bundle args = intent.getBundleExtra(EXTRA_FRAGMENT_ARGS);
            // An empty class name falls back to the route, and ARouter's navigation returns the
            // fragment instance with args applied.
            if (TextUtils.isEmpty(fragmentClassName)) {
                fragment = (Fragment) ARouter.getInstance().build(fragmentRouteName).with(args).navigation();
            } else {
                fragment = Fragment.instantiate(this, fragmentClassName, args);
            }

            // When neither lookup produced a fragment, a toast is shown and the activity closes
            // before the listeners are registered.
            if (fragment == null) {
                Toast.makeText(this, "未找到界面", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment, fragment.getClass().getName())
                    .commit();
        }
        // These registrations stay paired with the removals in onDestroy.
        RestFetcher.addOnAuthProblemListener(this);
        Creator.addOnAuthProblemListener(this);

        // FLAG_TRANSLUCENT_STATUS exists from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }

        // Draws the shadow drawable behind the translucent system bars.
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
    protected void onDestroy() {
        super.onDestroy();
        RestFetcher.removeOnAuthProblemListener(this);
        Creator.removeOnAuthProblemListener(this);
    }

    @Override
    public void onAuthProblem(int requestType, RestResponse response) {
        // Finishes only for request types 1 or 2 whose error body carries code 1001, 1002 or 1003;
        // any other problem leaves the activity open.
        if ((requestType == 2 || requestType == 1) && response.getErrorBody() != null
                && (response.getErrorBody().code == 1001 || response.getErrorBody().code == 1003 || response.getErrorBody().code == 1002)) {
            finish();
        }
    }

    public void setFirstFragment(FragmentX fragment) {
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction tx = fm.beginTransaction();
        tx.addToBackStack(fragment.getClass().getName());
    }

    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    public void popBackStack(String tag, int flag) {
        getSupportFragmentManager().popBackStack(tag, flag);
    }

    public int transactionToNext(FragmentX target) {
        // Pushes target without hiding anything.
        return transactionToNext(null, target);
    }

    /**
     * Adds target over the current content, hides source and records the step in the back stack
     * under the target class name, so popping it shows source again with the pop animations.
     */
    public int transactionToNext(FragmentX source, FragmentX target) {
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction tx = fm.beginTransaction();
        tx.setCustomAnimations(R.anim.h_fragment_enter, R.anim.h_fragment_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_pop_exit);
        tx.add(R.id.container, target);
        if (source != null) {
            tx.hide(source);
            // When source is already hidden, nothing is committed and 0 is returned; otherwise the
            // commit identifier is returned.
            if (source.isHidden()) {
                return 0;
            }
        }
        tx.addToBackStack(target.getClass().getName());
        return tx.commitAllowingStateLoss();
    }


    public void replaceToNext(FragmentX target) {
        // Replaces the container content without a back-stack entry, so back does not return to
        // the previous fragment. The animation depends on the fragment currently shown.
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction tx = fm.beginTransaction();
        tx = setTransitAnimation(tx, target);
        tx.replace(R.id.container, target, target.getClass().getName()).commitAllowingStateLoss();
    }

    public void removeStack(FragmentX target) {
        // Removes the fragment in its own transaction, without adding a back-stack entry.
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction tx = fm.beginTransaction();
        tx.remove(target).commitAllowingStateLoss();
    }

    private androidx.fragment.app.FragmentTransaction setTransitAnimation(androidx.fragment.app.FragmentTransaction tx, Fragment target) {
        // Chooses animations by the simple class name of the fragment now in the container; other
        // names get no custom animation. From ChooseClinicFragment, going to SimpleLoginFragment
        // slides right, and any other target slides up.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
        if (f.getClass().getSimpleName().equals("SplashFragment")) {
            tx.setCustomAnimations(0, android.R.anim.fade_out);
        } else if (f.getClass().getSimpleName().equals("IntroduceFragment")) {
            tx.setCustomAnimations(0, android.R.anim.fade_out);
        } else if (f.getClass().getSimpleName().equals("SimpleLoginFragment")) {
            tx.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        } else if (f.getClass().getSimpleName().equals("ChooseClinicFragment")) {
            if (target.getClass().getSimpleName().equals("SimpleLoginFragment")) {
                tx.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
            } else {
                tx.setCustomAnimations(0, R.anim.slide_out_up);
            }
        }
        return tx;
    }
}
