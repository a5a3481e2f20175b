/*
 * Drives the app from its splash screen through up to five screens it opens by itself, printing
 * each activity's class, its support fragments and the visible texts of its window. Each step
 * first lets the main looper run for about three seconds, then stops at a showing dialog (printing
 * its texts) or when no activity was started. Otherwise the started intent's activity is built and
 * set up as the next step.
 */
package cn.zenrorel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zenrorel.business.launcher.splash.SplashAct;
import cn.zenrorel.testing.AppTestBase;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): runs the launcher against the server stand-in, follows the
 * screens the app opens by itself, and prints where it got to. Left out of `mvn test`; run with
 * -Dtest=AppStart.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(SplashAct.class).setup().get();
        // Five steps bound the walk, so a chain of screens that keeps starting activities still
        // ends.
        for (int step = 0; step < 5; step++) {
            settle();
            show(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
                return;
            }
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // followed once; null means the screen started nothing.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) return;
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
    }

    private void settle() {
        // The loop runs on wall-clock time rather than a count, and each pass moves the looper's
        // clock on by 100 ms, so how far the app's clock advances depends on how long each pass
        // takes.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            waitUntil(() -> true);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the app's own delays
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // A component class that cannot be loaded stops the walk with an AssertionError.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void show(Activity activity) {
        System.out.println("activity: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                System.out.println("  fragment: " + f.getClass().getName());
            }
        }
        System.out.println("  texts: " + texts(activity.getWindow().getDecorView()));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        // EditText and Button extend TextView, so their non-empty texts are collected too; an
        // invisible or gone view is skipped together with its whole subtree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
