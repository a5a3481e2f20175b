package cn.zenrorel.community;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.zenrorel.business.customer.CustomerDocTest;
import cn.zenrorel.testing.AppTestBase;
import java.util.Map;
import java.util.Set;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

/** Opens the screen the app just started and finds shown texts. */
public abstract class CommunityTestBase extends AppTestBase {

    /**
     * Screens of earlier tests stay alive: they must not receive this test's events (app-wide event bus), and
     * their kept instance data (a static table by sequence number, reused once the numbers wrap) must not be
     * handed to this test's screens.
     */
    @Before
    public void resetAppWideState() throws Exception {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        Class<?> holder = Class.forName("cn.zenrorel.service.app.InstanceDataHolder$Impl");
        ((Map<?, ?>) ReflectionHelpers.getStaticField(holder, "_privateStaticDatas")).clear();
        ((Set<?>) ReflectionHelpers.getStaticField(holder, "_seqSet")).clear();
    }

    protected static Activity openStarted() throws Exception {
        return CustomerDocTest.openStarted();
    }

    /** The first TextView below root whose text is exactly text, or null. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    protected static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    protected boolean received(String method, String pathEnd) {
        return server.requests().stream().anyMatch(r -> r.method.equals(method) && r.path.endsWith(pathEnd));
    }
}
