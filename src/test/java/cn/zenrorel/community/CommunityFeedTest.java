package cn.zenrorel.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import cn.zenrorel.community.fragment.notes.ReleaseNoteV3Fragment;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FloatingContainerActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(qualifiers = "w360dp-h640dp")
public class CommunityFeedTest extends CommunityTestBase {
    /** Two case posts of author 9, as the feeds list them. */
    private static final String VENEERS = "{\"id\":81,\"summary\":\"Six veneers\",\"topic\":\"case.share\",\"body\":{},\"counter\":{},"
            + "\"createdAt\":\"2024-03-01T10:00:00Z\",\"author\":{\"id\":9,\"nickname\":\"Bo\",\"avatar\":{\"thumbnailUrl\":\"\"}}}";
    private static final String IMPLANT = VENEERS.replace("81", "82").replace("Six veneers", "One implant");

    private static final String OSS = "{\"oss\":{\"bucket\":\"posts\"}}";

    /**
     * The community feed shows the modules the server lists side by side in their strip, the hot tags it lists as its
     * channels, and the first channel's posts, two at once on screen.
     */
    @Test
    public void feedShowsServerTags() throws Exception {
        logIn();
        server.post("core/v1/entry/config/navFlow", "{\"rid\":\"m1\",\"name\":\"种植课堂\",\"coverUrl\":\"\",\"linkSchema\":\"\"}");
        server.post("core/v1/entry/config/navFlow", "{\"rid\":\"m2\",\"name\":\"病例精选\",\"coverUrl\":\"\",\"linkSchema\":\"\"}");
        server.put("core/posts/tag/hot", "{\"data\":{\"items\":[{\"id\":3,\"name\":\"种植专区\"}]}}");
        server.post("core/posts/bytag/3", VENEERS);
        server.post("core/posts/bytag/3", IMPLANT);
        Activity tab = openCommunityTab("");
        View root = tab.getWindow().getDecorView();
        waitUntil(() -> findShown(root, "种植专区") != null && findShown(root, "One implant") != null
                && findShown(root, "种植课堂") != null && findShown(root, "病例精选") != null);
        assertTrue(whollyOnScreen(findShown(root, "Six veneers")) && whollyOnScreen(findShown(root, "One implant")));
        View first = (View) findShown(root, "种植课堂").getParent(), second = (View) findShown(root, "病例精选").getParent();
        assertTrue(whollyOnScreen(first) && whollyOnScreen(second));
        int[] a = new int[2], b = new int[2];
        first.getLocationOnScreen(a);
        second.getLocationOnScreen(b);
        assertEquals(a[1], b[1]); // one strip: each module takes half of it
        assertEquals(root.getWidth() / 2, first.getWidth());
        assertEquals(a[0] + first.getWidth(), b[0]);
    }

    /** The community feed with the given posts in its one channel, once the text shows. */
    private View feedWith(String text, String... posts) {
        server.put("core/posts/tag/hot", "{\"data\":{\"items\":[{\"id\":3,\"name\":\"种植专区\"}]}}");
        for (String post : posts) server.post("core/posts/bytag/3", post);
        View root = openCommunityTab("").getWindow().getDecorView();
        waitUntil(() -> findShown(root, text) != null);
        return root;
    }

    /** 关注 on a post's author follows once; a tap on the 已关注 it turns into does not unfollow. */
    @Test
    public void followedAuthorStaysFollowed() throws Exception {
        logIn();
        View root = feedWith("Six veneers", VENEERS);
        View row = findShown(root, "Six veneers");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        View follow = row.findViewById(R.id.tv_follow);
        tap(follow);
        waitUntil(() -> "已关注".contentEquals(((android.widget.TextView) follow).getText()));
        tap(follow);
        waitUntilAnswered();
        assertFalse(received("DELETE", "users/~/follows/9"));
    }

    /** A post's deleted comment is left out of the comments the feed shows under it. */
    @Test
    public void feedLeavesOutDeletedComments() throws Exception {
        logIn();
        String comments = ",\"rootComments\":[{\"summary\":\"Removed words\",\"deleted\":true,\"author\":{\"nickname\":\"Amy\"}},"
                + "{\"summary\":\"Nice work\",\"author\":{\"nickname\":\"Bo\"}}]";
        View root = feedWith("Bo: Nice work", VENEERS.replace("\"counter\":{}", "\"counter\":{}" + comments));
        assertEquals(0, shownCount(root, "Amy: Removed words"));
    }

    /** The "Following" page shows the users the server recommends and asks for the followed feed. */
    @Test
    public void followingShowsRecommendedUsers() throws Exception {
        logIn();
        Activity tab = openCommunityTab("{\"id\":8,\"nickname\":\"Dr Zhou\",\"avatar\":{\"thumbnailUrl\":\"\"}}");
        tap(tab.findViewById(R.id.followed));
        waitUntil(() -> shows(tab, "Dr Zhou"));
        assertTrue(received("GET", "posts/followed"));
    }

    /** Rule: a note left with "save draft" is kept, and the publish button (way 4) reopens it with its text. */
    @Test
    public void noteDraftKeptAndRestored() throws Exception {
        logIn();
        server.put("core/app/config", OSS);
        // The screen as the album pick opens it: one picked image, no text yet.
        Post<?> picked = GSONUtil.buildGson().fromJson("{\"body\":{\"images\":[{\"url\":\"/sdcard/a.jpg\"}]}}", Post.class);
        Activity note = Robolectric.buildActivity(ContainerActivity.class,
                ReleaseNoteV3Fragment.buildPickIntent(context, "", picked, 1, "image")).setup().get();
        ((EditText) note.findViewById(R.id.note)).setText("Crown draft");
        tap(note.findViewById(cn.zenrorel.service.R.id.action_bar_left));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.yes)));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        assertEquals("Crown draft", Session.getInstance(context).getLocalPost().getBody().getText());

        openCommunityTab("");
        EventBus.getDefault().post(new PostCreateEvent(4));
        Activity reopened = openStarted();
        assertEquals("Crown draft", ((EditText) reopened.findViewById(R.id.note)).getText().toString());
    }

    /** A note with the video the community's 视频 pick hands the editor, and a text, opens in its 预览 with the text and the video's player. */
    @Test
    public void videoNotePreviewShowsTheVideo() throws Exception {
        logIn();
        server.put("core/app/config", OSS);
        Post<?> picked = GSONUtil.buildGson().fromJson(
                "{\"body\":{\"videos\":[{\"url\":\"/sdcard/a.mp4\",\"coverUrl\":\"/sdcard/a.jpg\",\"width\":1280,\"height\":720}]}}", Post.class);
        Activity note = Robolectric.buildActivity(ContainerActivity.class,
                ReleaseNoteV3Fragment.buildPickIntent(context, "", picked, 1, "video", false)).setup().get();
        ((EditText) note.findViewById(R.id.note)).setText("Crown on 36");
        tap(findShown(note.findViewById(cn.zenrorel.service.R.id.action_bar_right), "预览"));
        Activity preview = Robolectric.buildActivity(ContainerActivity.class, shadowOf(note).getNextStartedActivity()).setup().get();
        View root = preview.getWindow().getDecorView();
        waitUntil(() -> findShown(root, "Crown on 36") != null && isOnScreen(root.findViewById(R.id.video_play)));
    }

    /**
     * The Circle tab's "+", 发帖 and 图片 open the album; the picked photo, a tag and a text are published: the photo
     * is uploaded, then the post sent with the address that serves it, and the editor closes.
     */
    @Test
    public void publishNote() throws Exception {
        logIn();
        server.post("core/post-tags/hot", "{\"id\":1,\"name\":\"种植\"}");
        server.put("core/app/config", OSS);
        bindPhone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<MainActivity> main = mainScreenOnTab("圈子");
        View root = main.get().getWindow().getDecorView();
        waitUntil(() -> isOnScreen(root.findViewById(R.id.add)));
        tap(root.findViewById(R.id.add));
        waitUntil(() -> findShown(root, "发帖") != null);
        tap(findShown(root, "发帖"));
        Intent chooser = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        Activity choice = Robolectric.buildActivity(FloatingContainerActivity.class, chooser).setup().get();
        tap(findShown(choice.getWindow().getDecorView(), "图片"));
        answer(main, chooser, choice);

        Intent album = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        Activity picker = albumWithPickedPhoto(album);
        answer(main, album, picker);

        Activity note = Robolectric.buildActivity(ContainerActivity.class, shadowOf(main.get()).getNextStartedActivityForResult().intent).setup().get();
        waitUntil(() -> findShown(note.getWindow().getDecorView(), "种植") != null);
        tap(findShown(note.getWindow().getDecorView(), "种植"));
        ((EditText) note.findViewById(R.id.note)).setText("Crown on 36");
        tap(findShown(note.getWindow().getDecorView(), "发表"));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.equals("core/posts/simple")
                && r.body.contains("Crown on 36") && r.body.contains("种植")));
        waitUntil(note::isFinishing);
        String image = com.google.gson.JsonParser.parseString(server.get("core/posts/simple")).getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonObject("body").getAsJsonArray("images").get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(image.startsWith(server.url() + "/api/core/media/"));
        try (java.io.InputStream served = new java.net.URL(image).openStream()) {
            assertTrue(served.readAllBytes().length > 0);
        }
    }

    /**
     * Photos picked from the imaging library (the publish pop-up's 从影像选取) are already on the server: 发表 sends the
     * post with their addresses, once, and the editor closes.
     */
    @Test
    public void libraryPhotosPublished() throws Exception {
        logIn();
        server.post("core/post-tags/hot", "{\"id\":1,\"name\":\"种植\"}");
        server.put("core/app/config", OSS);
        bindPhone();
        // As the community's pop-up hands them to the editor: each photo's full address, marked uploaded.
        Post<?> picked = GSONUtil.buildGson().fromJson("{\"body\":{\"images\":[{\"url\":\"https://img.example/a.jpg\",\"isUpload\":true},"
                + "{\"url\":\"https://img.example/b.jpg\",\"isUpload\":true}]}}", Post.class);
        Activity note = Robolectric.buildActivity(ContainerActivity.class,
                ReleaseNoteV3Fragment.buildPickIntent(context, "", picked, 1, "image", false)).setup().get();
        View root = note.getWindow().getDecorView();
        waitUntil(() -> findShown(root, "种植") != null);
        tap(findShown(root, "种植"));
        ((EditText) note.findViewById(R.id.note)).setText("Crown on 36");
        tap(findShown(root, "发表"));
        waitUntil(() -> received("POST", "core/posts/simple", "img.example\\/b.jpg")); // the body as sent escapes its slashes
        waitUntil(note::isFinishing);
        waitUntilAnswered();
        assertEquals(1, server.requests().stream().filter(r -> r.method.equals("POST") && r.path.equals("core/posts/simple")).count());
    }

    /** The older case editor (编辑帖子) publishes a post under the title it was opened with. */
    @Test
    public void olderCaseEditorSendsItsTitle() throws Exception {
        logIn();
        bindPhone();
        Post<?> post = GSONUtil.buildGson().fromJson("{\"postType\":1,\"tags\":[\"种植\"],\"body\":{\"text\":\"Crown on 36\","
                + "\"images\":[{\"url\":\"https://img.example/a.jpg\",\"isUpload\":true}]}}", Post.class);
        Intent intent = cn.zenrorel.eky.fragment.community.ReleaseNoteUsuallyFragment.buildPickIntent(context, "编辑帖子", post, 2);
        Activity note = Robolectric.buildActivity(cn.zenrorel.eky.ContainerActivity.class, intent).setup().get();
        tap(findShown(note.getWindow().getDecorView(), "发表"));
        waitUntil(() -> received("POST", "core/posts/simple"));
        waitUntilAnswered();
        assertEquals("编辑帖子", com.google.gson.JsonParser.parseString(server.get("core/posts/simple")).getAsJsonArray().get(0)
                .getAsJsonObject().get("title").getAsString());
    }

    /** The case editor's photo step, opened as Home's album hands it the photos when none came through (none compressed), opens. */
    @Test
    public void photoStepOpensWithoutPhotos() throws Exception {
        logIn();
        FragmentHelpCommunity.startModifyImageFragment(new java.util.ArrayList<>(), 0, false, 1);
        Activity step = openStarted();
        assertTrue(shows(step, "下一步"));
    }

    /** 添加病历 in the case editor adds the chosen record under its own headings: plans under 治疗方案, oral checks under 口腔检查. */
    @Test
    public void recordAddedUnderItsHeadings() throws Exception {
        logIn();
        Activity note = Robolectric.buildActivity(ContainerActivity.class,
                cn.zenrorel.community.fragment.notes.ReleaseNoteV2Fragment.buildPickIntent(context, "", new Post<>(), 1)).setup().get();
        String text = addRecord(note, (plans, checks) -> {
            cn.zenrorel.service.bean.medical.MedicalRecord record = new cn.zenrorel.service.bean.medical.MedicalRecord();
            record.setTreatmentPlanList(plans);
            record.setOralCheckRecordList(checks);
            return record;
        });
        assertTrue(text, text.contains("\n\n治疗方案\n\nImplant at 36") && text.contains("口腔检查\n\nCaries at 36"));
    }

    /** The older case editor's 添加病历 puts plans under 治疗方案 and oral checks under 口腔检查, each heading on a paragraph of its own. */
    @Test
    public void olderCaseEditorAddsRecordUnderItsHeadings() throws Exception {
        logIn();
        Activity note = Robolectric.buildActivity(cn.zenrorel.eky.ContainerActivity.class,
                cn.zenrorel.eky.fragment.community.ReleaseNoteUsuallyFragment.buildPickIntent(context, "编辑帖子", new Post<>(), 2)).setup().get();
        String text = addRecord(note, (plans, checks) -> {
            cn.zenrorel.common.bean.MedicalRecord record = new cn.zenrorel.common.bean.MedicalRecord();
            record.setTreatmentPlanList(plans);
            record.setOralCheckRecordList(checks);
            return record;
        });
        assertTrue(text, text.contains("\n\n治疗方案\n\nImplant at 36") && text.contains("\n\n口腔检查\n\nCaries at 36"));
    }

    /** Taps the editor's 添加病历, answers the picker with a record of one plan and one oral check, and returns the note's text. */
    private String addRecord(Activity note, java.util.function.BiFunction<java.util.List<cn.zenrorel.service.bean.Record>,
            java.util.List<cn.zenrorel.service.bean.Record>, java.io.Serializable> record) throws Exception {
        View add = note.findViewById(R.id.add_record);
        waitUntil(() -> onScreen(add));
        tap(add);
        Intent pick = shadowOf(note).getNextStartedActivityForResult().intent;
        cn.zenrorel.service.bean.Record plan = new cn.zenrorel.service.bean.Record(), check = new cn.zenrorel.service.bean.Record();
        plan.setPlanContent("Implant at 36");
        check.setDescription("Caries at 36");
        shadowOf(note).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("record",
                record.apply(new java.util.ArrayList<>(java.util.Collections.singletonList(plan)), new java.util.ArrayList<>(java.util.Collections.singletonList(check)))));
        return ((EditText) note.findViewById(R.id.note)).getText().toString();
    }

    /** A note of two photos published from its tag screen (添加标签) is sent once, with both photos uploaded. */
    @Test
    public void tagScreenPublishesWithEveryPhotoUploaded() throws Exception {
        logIn();
        server.post("core/post-tags/hot", "{\"id\":1,\"name\":\"种植\"}");
        Post<?> note = GSONUtil.buildGson().fromJson("{\"body\":{\"text\":\"Two crowns\",\"images\":[{\"url\":\"" + photoFile().getPath()
                + "\"},{\"url\":\"" + photoFile().getPath() + "\"}]}}", Post.class);
        Activity tags = Robolectric.buildActivity(ContainerActivity.class,
                cn.zenrorel.community.fragment.notes.AddTagFragment.buildPickIntent(context, note, "")).setup().get();
        View root = tags.getWindow().getDecorView();
        waitUntil(() -> findShown(root, "种植") != null);
        tap(findShown(root, "种植"));
        tap(tags.findViewById(R.id.fabiao));
        waitUntil(() -> received("POST", "core/posts/simple", "Two crowns"));
        waitUntilAnswered();
        assertEquals(1, server.requests().stream().filter(r -> r.method.equals("POST") && r.path.equals("core/posts/simple")).count());
        com.google.gson.JsonArray images = com.google.gson.JsonParser.parseString(server.get("core/posts/simple")).getAsJsonArray().get(0)
                .getAsJsonObject().getAsJsonObject("body").getAsJsonArray("images");
        assertEquals(2, images.size());
        for (com.google.gson.JsonElement image : images) {
            assertTrue(image.getAsJsonObject().get("url").getAsString().startsWith(server.url() + "/api/core/media/"));
        }
    }

    /** In the note editor's image preview, 重新上传 with 拍照 and the camera left without a photo keeps the image the note had. */
    @Test
    public void previewKeepsImageWhenCameraCancelled() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        camera.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        camera.activityInfo.applicationInfo.packageName = "com.example.camera";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // As on a phone, the app's external files lie on the external storage that the app's FileProvider shares.
        java.io.File external = context.getExternalFilesDir("photos");
        while (!external.getName().equals("Android")) external = external.getParentFile();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(external.getParentFile().toPath());
        java.util.Map<?, ?> fileProviderRoots = org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache");
        fileProviderRoots.clear(); // kept by the provider across tests, with the folders of the test that first used it
        try {
            previewWithCameraCancelled();
        } finally {
            fileProviderRoots.clear();
        }
    }

    private void previewWithCameraCancelled() throws Exception {
        String photo = photoFile().getPath();
        cn.zenrorel.service.bean.community.Image image = new cn.zenrorel.service.bean.community.Image();
        image.setUrl(photo);
        ActivityController<ContainerActivity> preview = Robolectric.buildActivity(ContainerActivity.class,
                cn.zenrorel.community.fragment.notes.ImagePreviewFragment.buildPickIntent(context, java.util.Collections.singletonList(image), 0)).setup();
        tap(preview.get().findViewById(R.id.re_upload));
        Intent chooser = shadowOf(preview.get()).getNextStartedActivityForResult().intent;
        Activity choice = Robolectric.buildActivity(FloatingContainerActivity.class, chooser).setup().get();
        tap(findShown(choice.getWindow().getDecorView(), "拍照"));
        preview.pause();
        shadowOf(preview.get()).receiveResult(chooser, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        preview.resume();
        Intent capture = shadowOf(preview.get()).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        preview.pause();
        shadowOf(preview.get()).receiveResult(capture, Activity.RESULT_CANCELED, null);
        preview.resume();
        tap(preview.get().findViewById(R.id.image));
        java.util.List<?> images = (java.util.List<?>) shadowOf(preview.get()).getResultIntent().getSerializableExtra("images");
        assertEquals(photo, ((cn.zenrorel.service.bean.community.Image) images.get(0)).getUrl());
    }

    /** Hands the answer of a screen the main screen started back to it; that screen covered it, so it resumes after the answer. */
    private static void answer(ActivityController<MainActivity> main, Intent request, Activity answering) {
        main.pause();
        shadowOf(main.get()).receiveResult(request, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
        main.resume();
    }

    /** Another user's homepage shows the user's profile and posts from the server, and its 关注 button follows the user. */
    @Test
    public void userHomepageShowsProfile() throws Exception {
        logIn();
        server.put("core/users/55/full", "{\"id\":55,\"nickname\":\"Dr Wang\",\"avatar\":{\"thumbnailUrl\":\"\"}}");
        server.put("core/users/55/counter", "{\"postLikeGot\":3}");
        server.put("core/users/~/follows/55", "false");
        server.post("core/v2/posts/author/55", "{\"id\":81,\"title\":\"Veneer case\",\"summary\":\"Six veneers\",\"topic\":\"case.share\",\"body\":{},"
                + "\"counter\":{},\"createdAt\":\"2024-03-01T10:00:00Z\",\"author\":{\"id\":55,\"nickname\":\"Dr Wang\",\"avatar\":{\"thumbnailUrl\":\"\"}}}");
        FragmentHelpCommunity.startUserDetailFragment(GSONUtil.buildGson().fromJson("{\"id\":55,\"nickname\":\"Wang\"}", User.class));
        Activity home = openStarted();
        View root = home.getWindow().getDecorView();
        waitUntil(() -> findShown(root, "Six veneers") != null);
        assertEquals("Dr Wang", text(root, R.id.tv_nickname));
        tap(findShown(root, "+ 关注"));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.endsWith("users/~/follows")
                && r.body.contains("\"followedId\":\"55\"")));
    }

    /** A user whose skills are one skill, with no separator, shows it as the homepage's one skill tag. */
    @Test
    public void userHomepageShowsSingleSkill() throws Exception {
        logIn();
        server.put("core/users/55/full", "{\"id\":55,\"nickname\":\"Dr Wang\",\"skills\":\"种植\",\"avatar\":{\"thumbnailUrl\":\"\"}}");
        server.put("core/users/55/counter", "{\"postLikeGot\":3}");
        server.put("core/users/~/follows/55", "false");
        FragmentHelpCommunity.startUserDetailFragment(GSONUtil.buildGson().fromJson("{\"id\":55,\"nickname\":\"Wang\"}", User.class));
        Activity home = openStarted();
        View root = home.getWindow().getDecorView();
        waitUntil(() -> "Dr Wang".equals(text(root, R.id.tv_nickname)));
        android.view.ViewGroup skills = home.findViewById(R.id.tags);
        assertEquals(1, skills.getChildCount());
        assertEquals("种植", ((android.widget.TextView) skills.getChildAt(0)).getText().toString());
    }

    /** The Profile tab's 我的病例 lists the user's own posts, its 我的收藏 the posts the user marked. */
    @Test
    public void myPostsAndFavourites() throws Exception {
        logIn();
        server.put("core/users/getMedalList", "{\"items\":[]}");
        server.post("core/posts/author/" + Session.getInstance(context).getCore().getUser().getId(), VENEERS);
        server.post("core/posts/user-marks", IMPLANT);
        View profile = Robolectric.buildActivity(ContainerActivity.class,
                ContainerActivity.buildIntent(context, cn.zenrorel.eky.fragment.main.ProfileFragment.class, null, "")).setup().get().getWindow().getDecorView();
        View fav = findShown(profile, "我的收藏"); // below the fold: the tab is scrolled up to it
        scrollTo(fav);
        tap(fav);
        View favs = openStarted().getWindow().getDecorView();
        waitUntil(() -> findShown(favs, "One implant") != null);
        View entry = findShown(profile, "我的病例");
        scrollTo(entry);
        tap(entry);
        View mine = openStarted().getWindow().getDecorView();
        waitUntil(() -> findShown(mine, "Six veneers") != null);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("core/posts/user-marks") && r.query.contains("markTypes=fav")));
    }

    /** A video note opened from the feed loads its detail and shows its title and kind. */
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

    /** Poster: the placard's 预览 lays out the poster with its title, the user and the picked image; 发布社区 hands the poster's picture to the post editor. */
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
        tap(edit.findViewById(R.id.review_send)); // 预览

        Activity poster = openStarted();
        waitUntil(() -> shows(poster, "种植一年回访"));
        android.widget.ScrollView shot = poster.findViewById(R.id.view_share);
        androidx.recyclerview.widget.RecyclerView rows = poster.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getChildCount() == 1 && tappable(rows.getChildAt(0)));
        assertTrue(shot.getChildCount() == 1 && shot.getChildAt(0).getHeight() > 0);
        android.view.View community = poster.findViewById(R.id.share_to_community);
        tap(community);
        Activity editor = openStarted();
        assertTrue(((androidx.fragment.app.FragmentActivity) editor).getSupportFragmentManager().getFragments().get(0) instanceof ReleaseNoteV3Fragment);
        java.io.File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        assertTrue(java.util.Arrays.stream(dir.listFiles()).anyMatch(f -> f.getName().endsWith(".jpg") && f.length() > 0)); // the poster's picture
    }

    /** A live stream opened from the feed shows its live comments from the server under its comment tab, each once (its first load takes two pages). */
    @Test
    public void liveStreamShowsComments() throws Exception {
        logIn();
        String post = "{\"id\":72,\"title\":\"Live crown\",\"topic\":\"live.playing\",\"liveSource\":{\"channelId\":5,\"status\":2},\"body\":{}}";
        server.post("core/posts", post);
        server.post("core/v1/live/comments/5", "{\"nickname\":\"Amy\",\"comment\":\"Clear view\"}");
        server.post("core/v1/live/comments/5", "{\"nickname\":\"Bo\",\"comment\":\"Which implant?\"}");
        FragmentHelpCommunity.startNativeVideoFragment(GSONUtil.buildGson().fromJson(post, PostV2.class));
        Activity video = openStarted();
        View root = video.getWindow().getDecorView();
        waitUntil(() -> findShown(root, "Amy: Clear view") != null && findShown(root, "Bo: Which implant?") != null);
        assertEquals(1, shownCount(root, "Amy: Clear view"));
        assertEquals(1, shownCount(root, "Bo: Which implant?"));
        tap(findShown(root, "评论")); // its comment tab brings the comment bar
        assertTrue(onScreen(video.findViewById(R.id.edit_comment)));
    }

    /** The topic series' share panel, used before its share link has come (the server has none), keeps the page open. */
    @Test
    public void topicSeriesSharesBeforeItsLink() throws Exception {
        logIn();
        FragmentHelpCommunity.startActivityFragment("inlay.activity");
        Activity series = openStarted();
        View root = series.getWindow().getDecorView();
        tap(root.findViewById(R.id.ic_share_white));
        View friend = find(root.findViewById(R.id.share_content_wrap), "微信好友");
        waitUntil(() -> onScreen(friend));
        tap(friend);
        assertFalse(series.isFinishing());
    }

    /** The year-case campaign shows its visit and case counts and its cases, its share sheet and, for a user with earlier cases, the choice to pick one, which is tagged when published; the topic series shows its cases. */
    @Test
    public void yearCaseCampaignLoadsCases() throws Exception {
        logIn();
        server.put("core/v3/posts/year-case", "{\"visitCount\":5,\"caseTotalCount\":2,\"items\":[" + VENEERS + "," + IMPLANT + "]}");
        FragmentHelpCommunity.startSatisfiyFragment();
        View campaign = openStarted().getWindow().getDecorView();
        waitUntil(() -> findShown(campaign, "Six veneers") != null);
        assertTrue(findShown(campaign, "5人访问") != null && findShown(campaign, "2条病例") != null);
        ((CompoundedLoadRecyclerView) campaign.findViewById(R.id.list)).getRecyclerView().scrollToPosition(1);
        waitUntil(() -> findShown(campaign, "One implant") != null);
        tap(campaign.findViewById(R.id.ic_share_white));
        View sheet = campaign.findViewById(R.id.share_content_wrap);
        assertTrue(onScreen(find(sheet, "微信好友")) && onScreen(find(sheet, "朋友圈")) && onScreen(find(sheet, "微博")) && onScreen(find(sheet, "QQ")));
        tap(sheet); // outside the choices
        assertFalse(sheet.isShown());
        server.put("core/v3/posts/year-case/check_info", "{\"hasTagedCase\":false,\"historyCaseCount\":2}");
        tap(campaign.findViewById(R.id.take_topic));
        waitUntil(() -> findShown(campaign, "选择已发布的病例") != null && findShown(campaign, "发布新病例") != null);
        server.post("core/v3/posts/self/year-case", VENEERS.replace("\"body\":{}", "\"body\":{},\"images\":[{\"url\":\"file:///none.jpg\"}]"));
        tap(findShown(campaign, "选择已发布的病例"));
        View notes = openStarted().getWindow().getDecorView();
        waitUntil(() -> findShown(notes, "Six veneers") != null);
        tap(((View) findShown(notes, "Six veneers").getParent().getParent()).findViewById(R.id.iv_check)); // the row picks the case
        tap(findShown(notes, "发布"));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("year-case/tag/81")));

        server.post("core/v3/posts/activity", IMPLANT);
        FragmentHelpCommunity.startActivityFragment("inlay.activity");
        View series = openStarted().getWindow().getDecorView();
        waitUntil(() -> findShown(series, "One implant") != null);
    }
}
