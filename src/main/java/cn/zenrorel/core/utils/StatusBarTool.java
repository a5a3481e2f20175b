/*
 * Window helpers for the status bar: a dp converter based on system metrics, the bar's height from
 * the platform dimen resource, and two ways to let content show under the bar, either by toggling
 * the translucent flag or by making the bar fully transparent with layout flags.
 */
package cn.zenrorel.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarTool {

    public static int dpToPx(float dp) {
        // Uses the system display metrics, so no context is needed; the added 0.5 rounds to the
        // nearest pixel.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Height of the system status bar in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the resource does not exist, which is the case that yields
        // a height of 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Turns the translucent status bar window flag on or off.
     */
    public static void setTranslucentStatus(Activity activity, boolean on) {
        if (activity == null) return;
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (on) {
            // Sets or clears only this bit and leaves the other window flags as they were;
            // setAttributes then applies the change.
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(params);
    }

    /**
     * Lays the content out under a fully transparent status bar.
     */
    public static void setStatusBarTransparent(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        // The translucent flag is cleared because it would draw its own tint over the color set
        // below; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be on for setStatusBarColor to take
        // effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lays content out behind the status bar, and LAYOUT_STABLE keeps the
        // insets fixed when bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
