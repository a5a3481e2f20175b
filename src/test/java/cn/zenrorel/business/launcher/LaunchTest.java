/*
 * Robolectric tests of app start. The splash screen fetches the agreement version and, when
 * consent is needed, shows a privacy dialog whose agreement starts the main screen; when a
 * signed-in user already agreed to the served version and an advertisement is stored in the
 * Session, it starts the advertisement screen instead. One test runs the whole advertisement path:
 * MainActivity's Home tab has the AdvertisementManager fetch a banner and download its image into
 * the Session, and the next splash shows it. Settings, Session and the manager's static instance
 * outlive a single activity, so tests set or reset them before starting screens.
 */
package cn.zenrorel.business.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import cn.zenrorel.business.R;
import cn.zenrorel.business.launcher.advertisement.AdvertisementAct;
import cn.zenrorel.business.launcher.advertisement.AdvertisementManager;
import cn.zenrorel.business.launcher.splash.SplashAct;
import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.testing.AppTestBase;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class LaunchTest extends AppTestBase {

    /** A new privacy version from the server is shown first, its long text scrolling above 同意; agreeing stores it and starts the app. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void privacyConsentThenMain() {
        // Repeating "<br>第1条" 60 times makes the policy long enough to need scrolling in the
        // dialog.
        server.put("core/v2/app/agrementVersion", "{\"privacyVersion\":\"2\",\"firstContent\":\"policy text"
                + "<br>第1条".repeat(60) + "\",\"updatedContent\":\"\"}");
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the start is compared, since the rest of the text is the long repeated part.
        assertTrue(((TextView) dialog.findViewById(R.id.tvContent)).getText().toString().startsWith("policy text"));
        tap(dialog.findViewById(R.id.tvConfirm));
        // Either sign counts as the splash having moved on after agreement.
        waitUntil(() -> splash.isFinishing() || shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The intent is the failure message, so a wrong target shows what was started.
        assertTrue(String.valueOf(next), next.getComponent().getClassName().endsWith("MainActivity"));
    }

    /** Refusing the consent once asks a second time and starts nothing. */
    @Test
    public void refusedConsentAsksAgainAndStartsNothing() {
        server.put("core/v2/app/agrementVersion", "{\"privacyVersion\":\"2\",\"firstContent\":\"policy text\",\"updatedContent\":\"\"}");
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog first = ShadowDialog.getLatestDialog();
        tap(first.findViewById(R.id.tvCancel));
        // Waits for a different dialog object that is showing, the second ask after refusal.
        waitUntil(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // Refusal must not store any agreed version.
        assertTrue(android.text.TextUtils.isEmpty(Settings.getInstance(context).getLastAgreedAgreementVersion()));
    }

    /** A signed-in user with a stored advertisement sees it first; skipping it opens the main screen. */
    @Test
    public void storedAdvertisementIsShownThenSkipped() throws Exception {
        logIn();
        server.put("core/v2/app/agrementVersion", "{\"privacyVersion\":\"2\"}");
        // The stored agreed version equals the served one, so no consent dialog comes before the
        // advertisement.
        Settings.getInstance(context).setLastAgreedAgreementVersion("2");
        Session.getInstance(context).setAdvertisementBean("{\"id\":3,\"title\":\"Implant week\",\"image\":\"\",\"url\":\"eky://x\"}");
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent ad = shadowOf(splash).getNextStartedActivity();
        assertEquals(AdvertisementAct.class.getName(), ad.getComponent().getClassName());
        // Built from the splash's own intent so it sees what the splash passed.
        Activity shown = Robolectric.buildActivity(AdvertisementAct.class, ad).setup().get();
        assertEquals("Implant week", ((TextView) shown.findViewById(R.id.tvDesc)).getText().toString());
        // the skip button shows its word and the countdown, and is tapped where it shows
        assertTrue(((TextView) shown.findViewById(R.id.tvSkip)).getText().toString().startsWith("跳过"));
        // The tap goes to the frame around the skip text, which is where the skip is shown.
        tap(shown.findViewById(R.id.flSkip));
        waitUntil(() -> shadowOf(shown).peekNextStartedActivity() != null);
        assertTrue(shadowOf(shown).getNextStartedActivity().getComponent().getClassName().endsWith("MainActivity"));
    }

    /** From its start: the Home tab's advertisement manager downloads the server's splash ad; the next launch shows that image,
     *  and the ad's description, tapped where it shows below the picture, opens the main screen and then the ad's target. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void downloadedAdvertisementIsShownAtTheNextLaunchAndOpensItsTarget() throws Exception {
        logIn();
        server.put("core/v2/app/agrementVersion", "{\"privacyVersion\":\"2\"}");
        Settings.getInstance(context).setLastAgreedAgreementVersion("2");
        Settings.getInstance(context).shouldDisplayIntroduce(true); // the introduction was seen
        // Storage permission is granted so the manager can write the downloaded image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 40 by 60 RGB image encoded as PNG gives the download a decodable file, so the
        // ImageView at 364 gets a drawable.
        BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        server.putFile("files/ad.png", png.toByteArray());
        // The banner's image points at the test server's file, and its url is the target expected
        // to open the note detail.
        server.post("core/banner", "{\"id\":4,\"title\":\"Implant week\",\"image\":\"" + server.url() + "/files/ad.png\",\"url\":\"eky://community/post?id=502\"}");
        ReflectionHelpers.setStaticField(AdvertisementManager.class, "mInstance", null); // an earlier test's manager

        Robolectric.buildActivity(MainActivity.class).setup(); // the Home tab starts the manager
        // String.valueOf also copes with no bean yet; the check passes once the stored bean
        // carries a local path, meaning the download finished.
        waitUntil(() -> String.valueOf(Session.getInstance(context).getAdvertisementBean()).contains("localPath"));
        // Stops the manager so it does not keep working while the next launch runs.
        AdvertisementManager.getInstance(context).cancel();

        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity shown = Robolectric.buildActivity(AdvertisementAct.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        waitUntil(() -> ((ImageView) shown.findViewById(R.id.ivAdvertisement)).getDrawable() != null);
        assertEquals("Implant week", ((TextView) shown.findViewById(R.id.tvDesc)).getText().toString());
        tap(shown.findViewById(R.id.tvDesc));
        java.util.List<String> started = new java.util.ArrayList<>();
        // Drains every started intent, recording the short class name and the fragment route so
        // both the main screen and the container screen can be matched.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            started.add(i.getComponent().getShortClassName() + " " + i.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_ROUTE_NAME));
        assertTrue(started.toString(), started.stream().anyMatch(s -> s.contains("MainActivity")));
        assertTrue(started.toString(), started.stream().anyMatch(s -> s.endsWith("/community/NoteDetailNativeFragment")));
    }

    /** An advertisement without a link, its description tapped, opens the main screen. */
    @Test
    public void advertisementWithoutLinkOpensMainWhenTapped() throws Exception {
        logIn();
        // The bean has no url, the case where a tap leads only to the main screen.
        Session.getInstance(context).setAdvertisementBean("{\"id\":3,\"title\":\"Implant week\",\"image\":\"\"}");
        // Built with no intent, so the screen reads the advertisement from the Session.
        Activity shown = Robolectric.buildActivity(AdvertisementAct.class).setup().get();
        tap(shown.findViewById(R.id.tvDesc));
        waitUntil(() -> shadowOf(shown).peekNextStartedActivity() != null);
        assertTrue(shadowOf(shown).getNextStartedActivity().getComponent().getClassName().endsWith("MainActivity"));
    }
}
