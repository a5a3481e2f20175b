package cn.zenrorel.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import cn.zenrorel.community.fragment.notes.ReleaseNoteV3Fragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.event.PostCreateEvent;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CommunityFeedTest extends CommunityTestBase {

    private static final String OSS = "{\"oss\":{\"bucket\":\"posts\"}}";

    /** The community tab as the main screen builds it (by its route), shown in a screen of its own. */
    private Activity openCommunityTab(String recommendedUsers) {
        server.put("core/users/follow/recommend", "{\"data\":{\"items\":[" + recommendedUsers + "]}}");
        Class<? extends Fragment> tab = FragmentHelpCommunity.getMainFragment().getClass();
        return Robolectric.buildActivity(ContainerActivity.class, ContainerActivity.buildIntent(context, tab, null, "")).setup().get();
    }

    /** CO1: the community feed shows the hot tags the server lists as its channels. */
    @Test
    public void feedShowsServerTags() throws Exception {
        logIn();
        server.put("core/posts/tag/hot", "{\"data\":{\"items\":[{\"id\":3,\"name\":\"种植专区\"}]}}");
        Activity tab = openCommunityTab("");
        waitUntil(() -> shows(tab, "种植专区"));
    }

    /** CO2: the "Following" page shows the users the server recommends and asks for the followed feed. */
    @Test
    public void followingShowsRecommendedUsers() throws Exception {
        logIn();
        Activity tab = openCommunityTab("{\"id\":8,\"nickname\":\"Dr Zhou\",\"avatar\":{\"thumbnailUrl\":\"\"}}");
        tab.findViewById(R.id.followed).performClick();
        waitUntil(() -> shows(tab, "Dr Zhou"));
        assertTrue(received("GET", "posts/followed"));
    }

    /** CO3 rule: a note left with "save draft" is kept, and the publish button (way 4) reopens it with its text. */
    @Test
    public void noteDraftKeptAndRestored() throws Exception {
        logIn();
        server.put("core/app/config", OSS);
        // The screen as the album pick opens it: one picked image, no text yet.
        Post<?> picked = GSONUtil.buildGson().fromJson("{\"body\":{\"images\":[{\"url\":\"/sdcard/a.jpg\"}]}}", Post.class);
        Activity note = Robolectric.buildActivity(ContainerActivity.class,
                ReleaseNoteV3Fragment.buildPickIntent(context, "", picked, 1, "image")).setup().get();
        ((EditText) note.findViewById(R.id.note)).setText("Crown draft");
        note.findViewById(cn.zenrorel.service.R.id.action_bar_left).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals("Crown draft", Session.getInstance(context).getLocalPost().getBody().getText());

        openCommunityTab("");
        EventBus.getDefault().post(new PostCreateEvent(4));
        Activity reopened = openStarted();
        assertEquals("Crown draft", ((EditText) reopened.findViewById(R.id.note)).getText().toString());
    }

    /** CO3: a note with a picked photo, a tag and a text is published: the photo is uploaded, then the post sent with it, and the screen closes. */
    @Test
    public void publishNote() throws Exception {
        logIn();
        server.post("core/post-tags/hot", "{\"id\":1,\"name\":\"种植\"}");
        server.put("core/media", "[{\"id\":\"m1\"}]");
        server.put("core/app/config", OSS);
        java.io.File photo = java.io.File.createTempFile("photo", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screen as the album pick opens it.
        Post<?> picked = GSONUtil.buildGson().fromJson("{\"body\":{\"images\":[{\"url\":\"" + photo.getPath() + "\"}]}}", Post.class);
        Activity note = Robolectric.buildActivity(ContainerActivity.class,
                ReleaseNoteV3Fragment.buildPickIntent(context, "", picked, 1, "image", false)).setup().get();
        waitUntil(() -> shows(note, "种植"));
        find(note.getWindow().getDecorView(), "种植").performClick();
        ((EditText) note.findViewById(R.id.note)).setText("Crown on 36");
        find(note.getWindow().getDecorView(), "发表").performClick();
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.equals("core/posts/simple")
                && r.body.contains("Crown on 36") && r.body.contains("m1") && r.body.contains("种植")));
        waitUntil(note::isFinishing);
    }

    /** CO6: a user's homepage shows the user's full profile from the server. */
    @Test
    public void userHomepageShowsProfile() throws Exception {
        logIn();
        server.put("core/users/55/full", "{\"id\":55,\"nickname\":\"Dr Wang\",\"avatar\":{\"thumbnailUrl\":\"\"}}");
        FragmentHelpCommunity.startUserDetailFragment(GSONUtil.buildGson().fromJson("{\"id\":55,\"nickname\":\"Wang\"}", User.class));
        Activity home = openStarted();
        waitUntil(() -> "Dr Wang".equals(text(home.getWindow().getDecorView(), R.id.tv_nickname)));
    }

    /** CO5: a video note opened from the feed loads its detail and shows its title and kind. */
    @Test
    public void videoNoteShowsTitle() throws Exception {
        logIn();
        String post = "{\"id\":71,\"title\":\"Live implant\",\"topic\":\"live.preview\",\"body\":{}}";
        server.post("core/posts", post);
        FragmentHelpCommunity.startNativeVideoFragment(GSONUtil.buildGson().fromJson(post, PostV2.class));
        Activity video = openStarted();
        waitUntil(() -> "Live implant".equals(text(video.getWindow().getDecorView(), R.id.video_title)));
        assertEquals("预告", text(video.getWindow().getDecorView(), R.id.video_type));
    }

    /** CO10 poster: the placard's 预览 lays out the poster with its title, the user and the picked image; 发布社区 hands the poster's picture to the post editor. */
    @Test
    public void placardPosterGoesToThePostEditor() throws Exception {
        logIn();
        server.put("core/app/config", OSS);
        cn.zenrorel.service.bean.Imaging picked = new cn.zenrorel.service.bean.Imaging();
        picked.setThumbnailUrl("file:///none.jpg");
        java.util.ArrayList<cn.zenrorel.service.bean.Imaging> images = new java.util.ArrayList<>(java.util.Collections.singletonList(picked));
        Activity edit = Robolectric.buildActivity(ContainerActivity.class,
                cn.zenrorel.community.fragment.notes.EditPhilipPlacardFragment.buildPickIntent(context, images)).setup().get();
        ((EditText) edit.findViewById(R.id.title)).setText("种植一年回访");
        edit.findViewById(R.id.review_send).performClick(); // 预览

        Activity poster = openStarted();
        waitUntil(() -> shows(poster, "种植一年回访"));
        android.widget.ScrollView shot = poster.findViewById(R.id.view_share);
        androidx.recyclerview.widget.RecyclerView rows = poster.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getChildCount() == 1 && tappable(rows.getChildAt(0)));
        assertTrue(shot.getChildCount() == 1 && shot.getChildAt(0).getHeight() > 0);
        android.view.View community = poster.findViewById(R.id.share_to_community);
        assertTrue(tappable(community));
        community.performClick();
        Activity editor = openStarted();
        assertTrue(((androidx.fragment.app.FragmentActivity) editor).getSupportFragmentManager().getFragments().get(0) instanceof ReleaseNoteV3Fragment);
        java.io.File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        assertTrue(java.util.Arrays.stream(dir.listFiles()).anyMatch(f -> f.getName().endsWith(".jpg") && f.length() > 0)); // the poster's picture
    }

    /** CO10: the satisfaction year-case campaign loads its case list from the server. */
    @Test
    public void yearCaseCampaignLoadsCases() throws Exception {
        logIn();
        FragmentHelpCommunity.startSatisfiyFragment();
        openStarted();
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.contains("posts/year-case")));
    }
}
