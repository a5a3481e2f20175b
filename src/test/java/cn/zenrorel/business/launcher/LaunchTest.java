package cn.zenrorel.business.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;
import cn.zenrorel.business.R;
import cn.zenrorel.business.launcher.splash.SplashAct;
import cn.zenrorel.testing.AppTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTestBase {

    /** L1: a new privacy version from the server is shown first; agreeing stores it and starts the app. */
    @Test
    public void privacyConsentThenMain() {
        server.put("core/v2/app/agrementVersion", "{\"privacyVersion\":\"2\",\"firstContent\":\"policy text\",\"updatedContent\":\"\"}");
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("policy text", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        dialog.findViewById(R.id.tvConfirm).performClick();
        waitUntil(() -> splash.isFinishing() || shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(shadowOf(splash).getNextStartedActivity().getComponent().getClassName().endsWith("MainActivity"));
    }
}
