/*
 * Hosts a stack of fragments for video screens and starts it with a fragment named by class or by
 * route in the intent. It sets fullscreen mode from the current orientation before the layout is
 * inflated. It carries out the fragment moves that hosted fragments request: push with animations
 * onto the back stack, replace, remove and pop. It closes itself when the REST layer reports
 * certain auth problems. It registers as an auth listener with RestFetcher and Creator in onCreate
 * and removes both registrations in onDestroy.
 */
package cn.zenrorel.service.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cn.zenrorel.service.R;
import cn.zenrorel.service.fetcher.RestFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.rest.RestResponse;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Same path that startActivity and startActivityForResult build, so ARouter navigation to it opens
 * this activity.
 */
@Route(path = "/base/VideoContainerActivity")
public class VideoContainerActivity extends AppCompatActivityX implements RestFetcher.OnAuthProblemListener, FragmentTransaction {

    public static final String EXTRA_FRAGMENT_CLASS_NAME = "fragmentClassName";
    public static final String EXTRA_FRAGMENT_ROUTE_NAME = "fragmentRouteName";
    public static final String EXTRA_FRAGMENT_ARGS = "fragmentArgs";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TITLE_STRING = "titleString";

    /**
     * Same extras as the NomalActivity builder; a titleRes of 0 or less is left out, and onCreate
     * then falls back to the string title.
     */
    public static Intent buildIntent(Context context, Class<? extends Fragment> clazz, Bundle args, int titleRes){
        Intent intent = new Intent(context.getApplicationContext(), VideoContainerActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS_NAME, clazz.getName());
        if(args != null){
            intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        }
        if(titleRes > 0){
            intent.putExtra(EXTRA_TITLE, titleRes);
        }
        return intent;
    }

    public static Intent buildIntent(Context context, Class<? extends Fragment> clazz, Bundle args, String title){
        Intent intent = buildIntent(context, clazz, args, 0);
        if(!TextUtils.isEmpty(title)){
            intent.putExtra(EXTRA_TITLE_STRING, title);
        }
        return intent;
    }

    /**
     *
     * @param routerName  用于绑定fragment的路由名称
     * @param args  要传递给fragment的参数
     */
    public static void startActivity(String routerName, Bundle args){
        // Without a class-name extra, onCreate resolves routerName through ARouter to create the
        // first fragment.
        ARouter.getInstance().build("/base/VideoContainerActivity")
                .withString(EXTRA_FRAGMENT_ROUTE_NAME, routerName)
                .withBundle(EXTRA_FRAGMENT_ARGS, args)
                .navigation();
    }



    /**
     * Same packing as NomalActivity: (seqNum << 8) + (requestCode & 0xff). For example, seqNum 2
     * and requestCode 7 give 512 + 7 = 519.
     */
    public static void startActivityForResult(FragmentX host, String routerName, Bundle args, int requestCode){
        short seqNum = host.getSequenceNumber();
        // Only the low 8 bits of the request code are kept: a requestCode of 300 packs as 300 &
        // 0xff = 44.
        if(host.getActivity() instanceof AppCompatActivityX){
            ((AppCompatActivityX) host.getActivity()).setSeqNum(seqNum);
        }
        ARouter.getInstance().build("/base/VideoContainerActivity")
                .withString(EXTRA_FRAGMENT_ROUTE_NAME, routerName)
                .withBundle(EXTRA_FRAGMENT_ARGS, args)
                .navigation(host.getActivity(), (seqNum << 8) + (requestCode & 0xff));
    }

    @Override
    public void onBackPressed() {
        // A visible container fragment that implements OnBackPressListener gets the back press
        // first, and true consumes it.
        Fragment fragme = getSupportFragmentManager().findFragmentById(R.id.container);

        if(fragme instanceof OnBackPressListener
                && fragme.isVisible()
                && ((OnBackPressListener)fragme).onBackPressed(this)){
            return;
        }
        super.onBackPressed();
    }

    private Toolbar tb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Portrait keeps the status bar and landscape hides it; the flags are applied before
        // setContentView.
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            // 清除全屏标记
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }else{
            // 设置全屏标记
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_video);
        if(null != tb){
            setSupportActionBar(tb);
            tb.setVisibility(View.GONE);
        }
        Intent intent = getIntent();

        // An int title resource takes priority; 0, the default when the extra is absent, falls
        // through to the string title.
        int titleRes = intent.getIntExtra(EXTRA_TITLE, 0);
        if(titleRes > 0){
            setTitle(titleRes);
        }else{
            String title = intent.getStringExtra(EXTRA_TITLE_STRING);
            if(!TextUtils.isEmpty(title)){
                setTitle(title);
            }
        }


        Fragment firstFragment = null;
        // Skipped on recreation, because the fragment manager restores the container's fragment
        // itself.
        if(savedInstanceState == null){
            String className = intent.getStringExtra(EXTRA_FRAGMENT_CLASS_NAME);
            String routeName = intent.getStringExtra(EXTRA_FRAGMENT_ROUTE_NAME);
            Bundle args = intent.getBundleExtra(EXTRA_FRAGMENT_ARGS);
            if(TextUtils.isEmpty(className)){
                firstFragment = (Fragment) ARouter.getInstance().build(routeName).with(args).navigation();
            }else{
                firstFragment = Fragment.instantiate(this, className, args);

            }

            // If neither the class name nor the route name yields a fragment, the activity shows a
            // toast and closes.
            if(firstFragment == null){
                Toast.makeText(this, "未找到界面", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, firstFragment, firstFragment.getClass().getName())
                            .commit();
        }
        // Paired with the two removals in onDestroy.
        RestFetcher.addOnAuthProblemListener(this);
        Creator.addOnAuthProblemListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RestFetcher.removeOnAuthProblemListener(this);
        Creator.removeOnAuthProblemListener(this);
    }
    public void inVisiableToolBar() {
        if (tb != null) {
            tb.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAuthProblem(int authProblemType, RestResponse response) {
        // Finishes only for type 1 or 2 with an error body code of 1001, 1002 or 1003; for
        // example, type 2 with code 1002 closes the screen, while type 3, or code 1004, does not.
        if((authProblemType == 2 || authProblemType == 1)
                && response.getErrorBody() != null && (response.getErrorBody().code == 1001 || response.getErrorBody().code == 1003 || response.getErrorBody().code == 1002)){
            finish();
        }
    }

    @Override
    public void setFirstFragment(FragmentX fragment){
        getSupportFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getName());
    }

    @Override
    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void popBackStack(String tag, int flag) {
        getSupportFragmentManager().popBackStack(tag, flag);
    }

    @Override
    public int transactionToNext(FragmentX next) {
        // With no current fragment, next is added on top of whatever is showing, and nothing is
        // hidden.
        return transactionToNext(null, next);
    }

    @Override
    public int transactionToNext(FragmentX current, FragmentX next) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The enter and exit animations play on this push; the pop-enter and pop-exit animations
        // play when the back stack reverses it.
        transaction.setCustomAnimations(R.anim.h_fragment_enter, R.anim.h_fragment_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_pop_exit);
        setTransitAnimation(transaction, next).add(R.id.container, next);
        // If current is already hidden, the method returns 0 without committing, so neither the
        // add nor the hide takes effect.
        if(current != null){
            transaction.hide(current);
            if(current.isHidden()){
                return 0;
            }
        }
        // The back stack entry is named after next's class, which popBackStack(tag, flag) can
        // target.
        transaction.addToBackStack(next.getClass().getName());
        // Returns the back stack entry id that commitAllowingStateLoss gives for this commit.
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void replaceToNext(FragmentX next) {
        // Replaces without addToBackStack, so back does not return to the replaced fragment; the
        // new fragment is tagged with its class name.
        setTransitAnimation(getSupportFragmentManager().beginTransaction(), next).replace(R.id.container, next, next.getClass().getName()).commitAllowingStateLoss();
    }

    @Override
    public void removeStack(FragmentX current) {
        // Removes the fragment without adding a back stack entry, so back cannot bring it back.
        getSupportFragmentManager().beginTransaction().remove(current).commitAllowingStateLoss();
    }


    /**
     * Returns the transaction unchanged; callers chain add or replace onto its result.
     */
    private androidx.fragment.app.FragmentTransaction setTransitAnimation(androidx.fragment.app.FragmentTransaction ft, Fragment currentFragment) {
        return ft;
    }
}
