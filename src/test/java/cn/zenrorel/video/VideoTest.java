package cn.zenrorel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.fragment.FragmentHelpVideo;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.video.fragment.VideoSelectFragment;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Patient-education videos; only videos the server marks playable play (paid edition). */
@Config(qualifiers = "w360dp-h640dp")
public class VideoTest extends SignedInTest {

    @Before
    public void setUp() throws Exception {
        signIn("13800000030");
        server.put("proxy/v2/media/videoCategories", "[\"口腔护理\"]");
        server.post("proxy/v2/media/videos", "{\"uid\":\"v1\",\"name\":\"Brushing basics\",\"sourceType\":\"ali\",\"isPlayable\":true,\"duration\":90}");
        server.post("proxy/v2/media/videos", "{\"uid\":\"v2\",\"name\":\"Implant care\",\"sourceType\":\"ali\",\"isPlayable\":false,\"duration\":60}");
    }

    /** The paid gate: a locked video asks for the paid edition, a playable one opens the player. */
    @Test
    public void browseAndPlay() throws Exception {
        FragmentHelpVideo.startVideoMainFragment();
        Activity activity = start();
        waitUntil(() -> row(activity, "Implant care") != null);

        tap(row(activity, "Implant care"));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(find(dialog.getWindow().getDecorView(), "您需要升级付费版才能正常播放") != null);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tap(row(activity, "Brushing basics"));
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("/workflow/VideoPlayFragment", play.getStringExtra("fragmentRouteName"));
        assertEquals("v1", play.getBundleExtra("fragmentArgs").getString("uid"));

        // the player's controls show on the phone: 收藏 asks the server, the full-screen switch turns the screen,
        // and back first turns it upright again, then closes the player
        server.put("proxy/v2/media/videoPlaying", "{\"vid\":\"v1\",\"playAuth\":\"auth\"}");
        Activity player = build(play);
        View screen = player.getWindow().getDecorView();
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("media/videoPlaying")));
        tap(screen.findViewById(R.id.requested_fav));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.endsWith("media/videoFavoriteVideos") && r.body.contains("v1")));
        tap(screen.findViewById(R.id.requested_orientation_wrap));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        tap(screen.findViewById(R.id.video_back));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        tap(screen.findViewById(R.id.video_back));
        assertTrue(player.isFinishing());
    }

    /** A video favourited in the player stays favourited when the player is made again (as when the phone turns),
     *  so the next tap takes it out of the favourites instead of adding it twice. */
    @Test
    public void favouriteSurvivesTheRecreatedPlayer() throws Exception {
        server.put("proxy/v2/media/videoPlaying", "{\"vid\":\"v1\",\"playAuth\":\"auth\"}");
        server.put("proxy/v2/media/videoFavoriteVideos", "true");
        FragmentHelpWorkflow.startVideoPlayFragment("Brushing basics", "v1", "ali", "", false);
        ActivityController<Activity> player = controller(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(player.get().findViewById(R.id.requested_fav));
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        player.recreate();
        tap(player.get().findViewById(R.id.requested_fav));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("DELETE") && r.path.endsWith("media/videoFavoriteVideos")));
        assertEquals(1, server.requests().stream().filter(r -> r.method.equals("POST") && r.path.endsWith("media/videoFavoriteVideos")).count());
    }

    /** A video picked in the chat goes back as a generated link. */
    @Test
    public void sendVideoLink() throws Exception {
        server.put("proxy/v2/media/videoVersionInfo", "{\"code\":\"video.advanced\",\"name\":\"高级版\"}");
        server.put("proxy/v2/media/videoGenerateLink", "{\"items\":[{\"videoUid\":\"v1\",\"url\":\"https://v.example/v1\",\"sourceType\":1}]}");
        ChatContainerActivity.startActivity("/video/VideoSelectFragment", new Bundle());
        Activity activity = start();
        // Picking is allowed once the clinic's video edition has arrived.
        waitUntil(() -> row(activity, "Brushing basics") != null && Boolean.TRUE.equals(selectScreen(activity).getMCanSendVideo()));

        View title = find(activity.getWindow().getDecorView(), "Brushing basics");
        waitUntil(() -> onScreen(title));
        tap(title); // the row around the title picks the video
        // the action bar's 确认发送, tapped, sends the picked video
        tap(find(activity.getWindow().getDecorView(), "确认发送"));
        waitUntil(activity::isFinishing);
        assertEquals("https://v.example/v1", shadowOf(activity).getResultIntent().getStringExtra("url"));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("videoGenerateLink") && r.body.contains("\"videoUid\":\"v1\"")));
    }

    private static VideoSelectFragment selectScreen(Activity activity) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments())
            if (f instanceof VideoSelectFragment) return (VideoSelectFragment) f;
        throw new AssertionError("no video picker");
    }

    private Activity start() throws Exception {
        return build(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The screen of this intent, in the host activity the intent names. */
    private Activity build(Intent next) throws Exception {
        return controller(next).get();
    }

    private ActivityController<Activity> controller(Intent next) throws Exception {
        @SuppressWarnings("unchecked")
        Class<Activity> host = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(host, next).setup();
    }

    /** The list row (or plain view) that shows the text. */
    private static View row(Activity activity, String text) {
        View label = find(activity.getWindow().getDecorView(), text);
        View v = label;
        while (v != null && !(v.getParent() instanceof RecyclerView))
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }
}
