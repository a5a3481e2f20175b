package cn.zenrorel.community;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import cn.zenrorel.business.customer.CustomerDocTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.testing.AppTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.robolectric.Robolectric;

/** Opens the screen the app just started and finds shown texts. */
public abstract class CommunityTestBase extends AppTestBase {

    protected static Activity openStarted() throws Exception {
        return CustomerDocTest.openStarted();
    }

    /** The community tab as the main screen builds it (by its route), shown in a screen of its own. */
    protected Activity openCommunityTab(String recommendedUsers) {
        server.put("core/users/follow/recommend", "{\"data\":{\"items\":[" + recommendedUsers + "]}}");
        Class<? extends Fragment> tab = FragmentHelpCommunity.getMainFragment().getClass();
        return Robolectric.buildActivity(ContainerActivity.class, ContainerActivity.buildIntent(context, tab, null, "")).setup().get();
    }

    /** A TextView below root that a user sees (shown and not 0 px high) with exactly this text, or null. */
    protected static TextView findShown(View root, String text) {
        return find(root, t -> text.contentEquals(t.getText()) && isOnScreen(t));
    }

    /** How many TextViews below root a user sees with exactly this text. */
    protected static int shownCount(View root, String text) {
        int n = root instanceof TextView && text.contentEquals(((TextView) root).getText()) && isOnScreen(root) ? 1 : 0;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += shownCount(((ViewGroup) root).getChildAt(i), text);
        return n;
    }

    protected static boolean isOnScreen(View v) {
        return v != null && v.isShown() && v.getHeight() > 0 && v.getWidth() > 0;
    }

    /** True when all of the view shows within its window, clipped by none of its parents (a list row half out of sight is not). */
    protected static boolean whollyOnScreen(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        return isOnScreen(v) && v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight();
    }

    /**
     * The soft keyboard comes up as on a phone: the screen's window, which resizes for it, loses the keyboard's height
     * (300 px) at its bottom. Robolectric shows no keyboard, so the test takes the display's lower part away.
     */
    protected static void keyboardShows(Activity activity) {
        android.view.Display display = activity.getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getRealSize(size);
        org.robolectric.Shadows.shadowOf(display).setRealHeight(size.y - 300);
        activity.getWindowManager().updateViewLayout(activity.getWindow().getDecorView(), activity.getWindow().getAttributes());
    }

    /** Gives the signed-in user a bound phone, which posting and liking need. */
    protected void bindPhone() {
        Session s = Session.getInstance(context);
        JsonObject core = JsonParser.parseString(s.getCore().toJsonString()).getAsJsonObject();
        core.getAsJsonObject("user").add("bindings", JsonParser.parseString("[{\"source\":\"mobile\"}]"));
        s.setCore(GSONUtil.buildGson().fromJson(core, Core.class));
    }

    protected boolean received(String method, String pathEnd) {
        return server.requests().stream().anyMatch(r -> r.method.equals(method) && r.path.endsWith(pathEnd));
    }
}
