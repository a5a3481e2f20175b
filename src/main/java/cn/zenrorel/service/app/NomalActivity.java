/*
 * Hosts one fragment picked by the launching intent, either by class name or by route name, and
 * adds it to the container only on first creation. A recreated instance keeps the fragment that
 * the system restored. The static builders produce intents carrying the class, the arguments and a
 * title; the route helpers navigate to a route path instead, and the result variant packs the host
 * fragment's sequence number into the request code. A back press goes first to the visible
 * fragment if it handles it, and runnables queued with scheduleOnResume run on the next resume.
 * onCreate also posts a message-click event when the intent carries one, and tints the system
 * bars.
 */
package cn.zenrorel.service.app;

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
import cn.zenrorel.service.event.MessageEvent;
import cn.zenrorel.service.util.EventBuilder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

public class NomalActivity extends AppCompatActivityX implements YesNoDialogFragment.OnDismissListener {
    public static final String EXTRA_FRAGMENT_CLASS_NAME = "fragmentClassName";
    public static final String EXTRA_FRAGMENT_ROUTE_NAME = "fragmentRouteName";
    public static final String EXTRA_FRAGMENT_ARGS = "fragmentArgs";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TITLE_STRING = "titleString";

    public static Intent buildIntent(Context context, Class<? extends Fragment> clazz, Bundle args, int titleRes){
        Intent intent = new Intent(context.getApplicationContext(), NomalActivity.class);
        // The class name is stored instead of the Class object so that onCreate can rebuild the
        // fragment with Fragment.instantiate.
        intent.putExtra(EXTRA_FRAGMENT_CLASS_NAME, clazz.getName());
        if(args != null){
            intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        }
        // A titleRes of 0 or less adds no title extra; the String overload passes 0 so that only
        // the string title is set.
        if(titleRes > 0){
            intent.putExtra(EXTRA_TITLE, titleRes);
        }
        return intent;
    }

    public static Intent buildIntent(Context context, Class<? extends Fragment> clazz, Bundle args, String title){
        Intent intent = buildIntent(context, clazz, args, 0);
        // A null or empty title adds nothing to the intent.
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
        // Only the route name and the args are sent, with no class name, so a receiver like
        // onCreate below takes the route-lookup branch.
        ARouter.getInstance().build("/base/ContainerActivity")
                .withString(EXTRA_FRAGMENT_ROUTE_NAME, routerName)
                .withBundle(EXTRA_FRAGMENT_ARGS, args)
                .navigation();
    }



    /**
     * Packs the request code as (seqNum << 8) + (requestCode & 0xff). For example, seqNum 3 and
     * requestCode 5 give 768 + 5 = 773.
     */
    public static void startActivityForResult(FragmentX host, String routerName, Bundle args, int requestCode){
        // The host activity also stores the sequence number when it is an AppCompatActivityX. Only
        // the low 8 bits of requestCode survive packing, so 5 and 261 both become 5.
        short seqNum = host.getSequenceNumber();
        if(host.getActivity() instanceof AppCompatActivityX){
            ((AppCompatActivityX) host.getActivity()).setSeqNum(seqNum);
        }
        ARouter.getInstance().build("/base/ContainerActivity")
                .withString(EXTRA_FRAGMENT_ROUTE_NAME, routerName)
                .withBundle(EXTRA_FRAGMENT_ARGS, args)
                .navigation(host.getActivity(), (seqNum << 8) + (requestCode & 0xff));
    }

    @Override
    public void onBackPressed() {
        // Only a visible fragment in the container that implements OnBackPressListener gets the
        // back press; true consumes it, and false falls through to the default behaviour.
        Fragment fragme = getSupportFragmentManager().findFragmentById(R.id.container);
        if(fragme instanceof OnBackPressListener
                && fragme.isVisible()
                && ((OnBackPressListener)fragme).onBackPressed(this)){
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        Intent intent = getIntent();
        // An optional message payload; when it is absent, no analytics event is posted.
        MessageEvent event = (MessageEvent) intent.getSerializableExtra("messageEvent");
        if(event != null) {
            new EventBuilder("MsgClick")
                    .put("msg_id", event.msg_id)
                    .put("msg_title", event.msg_title).put("msg_url", event.msg_url)
                    .postEvent();
        }
        Fragment firstFragment = null;
        // Skipped on recreation, because the fragment manager restores the container's fragment
        // itself, and adding it again would create a second copy.
        if(savedInstanceState == null){
            String className = intent.getStringExtra(EXTRA_FRAGMENT_CLASS_NAME);
            String routeName = intent.getStringExtra(EXTRA_FRAGMENT_ROUTE_NAME);
            Bundle args = intent.getBundleExtra(EXTRA_FRAGMENT_ARGS);
            // The class name wins when present; otherwise the route name is resolved through
            // ARouter.
            if(TextUtils.isEmpty(className)){
                firstFragment = (Fragment) ARouter.getInstance().build(routeName).with(args).navigation();
            }else{
                firstFragment = Fragment.instantiate(this, className, args);
            }
            // If neither lookup yields a fragment, the activity shows a toast and closes instead
            // of showing an empty container.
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
        // The translucent status flag applies from KitKat on, and the tint manager below then
        // paints the status and navigation bars with the shadow drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintDrawable(getResources().getDrawable(R.drawable.shadow_below));
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only this one flag bit, leaving all other window flags as they were.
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
    }

    final ArrayList<Runnable> _runnablesOnResume = new ArrayList<>();

    public void scheduleOnResume(Runnable runnable) {
        _runnablesOnResume.add(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!_runnablesOnResume.isEmpty()) {
            // Iterating over a copy lets a runnable add to the list while the loop runs; the clear
            // after the loop empties the list, including anything added during the loop.
            Runnable[] copy = _runnablesOnResume.toArray(new Runnable[_runnablesOnResume.size()]);
            for (Runnable aCopy : copy) {
                aCopy.run();
            }
            _runnablesOnResume.clear();
        }
        // isResume is true from onResume until onPause.
        isResume = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    public void onDismiss(YesNoDialogFragment host, boolean value) {
        String tag = host.getTag();
        if(TextUtils.equals(tag, "fail")){
        }
    }

    private boolean isResume;

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Closes this activity outright when a low-memory callback arrives.
        finish();
    }
}
