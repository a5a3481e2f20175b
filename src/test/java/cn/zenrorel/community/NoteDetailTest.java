package cn.zenrorel.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.util.GSONUtil;
import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h640dp")
public class NoteDetailTest extends CommunityTestBase {

    private static final String AUTHOR = "{\"id\":9,\"nickname\":\"Bo\",\"avatar\":{\"thumbnailUrl\":\"\"}}";
    private static final String POST = "{\"id\":77,\"title\":\"Crown case\",\"topic\":\"case.share\",\"body\":{\"text\":\"Nice crown\"},"
            + "\"createdAt\":\"2024-03-01T10:00:00Z\",\"author\":" + AUTHOR + ",\"counter\":{\"like\":2,\"comment\":3},\"selfMark\":{},\"likeMarks\":[" + AUTHOR + "," + AUTHOR + "]}";

    /** Opens the post as the feed does, once its detail and comments (two, one with a reply) are on the server. */
    private Activity openPost() throws Exception {
        return openPost(POST);
    }

    private Activity openPost(String post) throws Exception {
        logIn();
        server.post("core/posts", post);
        server.post("core/posts/77/comments", "{\"id\":501,\"parent\":{\"id\":77},\"body\":\"Great\",\"author\":" + AUTHOR + ",\"counter\":{\"like\":0},\"selfMark\":{},\"createdAt\":\"2024-03-01T10:00:00Z\"}");
        server.post("core/posts/77/comments", "{\"id\":502,\"parent\":{\"id\":77},\"body\":\"How long?\",\"author\":" + AUTHOR + ",\"counter\":{\"like\":0},\"selfMark\":{},\"createdAt\":\"2024-03-01T10:00:00Z\"}");
        server.post("core/posts/77/comments", "{\"id\":503,\"parent\":{\"id\":502},\"body\":\"Two hours\",\"author\":" + AUTHOR + ",\"counter\":{\"like\":0},\"selfMark\":{},\"createdAt\":\"2024-03-01T10:00:00Z\"}");
        FragmentHelpCommunity.startNoteDetailNativeFragment(GSONUtil.buildGson().fromJson(post, PostV2.class));
        Activity detail = openStarted();
        waitUntil(() -> "Nice crown".equals(text(detail.getWindow().getDecorView(), R.id.content))
                && "3".equals(text(detail.getWindow().getDecorView(), R.id.post_comment)) && onScreen(detail.findViewById(R.id.edit_comment)));
        waitUntilAnswered(); // the user's marks, read as the page opens, are in: a late answer resets them and closes the share panel
        return detail;
    }

    /** The title bar's more opens the share panel: its choice of this word, once it shows. */
    private View shareChoice(Activity detail, String word) {
        tap(detail.findViewById(cn.zenrorel.service.R.id.action_bar_right));
        View panel = detail.findViewById(R.id.share_content_wrap);
        waitUntil(() -> onScreen(find(panel, word)));
        return find(panel, word);
    }

    /** A post opened from the feed shows its text; a comment written under it is sent and then shown with the others. */
    @Test
    public void readPostAndComment() throws Exception {
        Activity detail = openPost();
        tap(find(detail.getWindow().getDecorView(), "写评论..."));
        keyboardShows(detail); // the comment box opens above it
        waitUntil(() -> onScreen(detail.findViewById(R.id.edit_cm)));
        ((EditText) detail.findViewById(R.id.edit_cm)).setText("Well done");
        tap(find(detail.getWindow().getDecorView(), "发表"));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("POST")
                && r.path.endsWith("posts/77/comments") && r.body.contains("Well done")));
        waitUntil(() -> "4".equals(text(detail.getWindow().getDecorView(), R.id.post_comment)) && shows(detail, "Well done"));
        assertFalse(detail.isFinishing());
    }

    /**
     * Rule: comments are counted with their replies, likes by the post's likers; a like adds one, is sent, and the post is then
     * marked liked. 收藏 in the share panel (the title bar's more) marks the post a favourite.
     */
    @Test
    public void commentsAndLikesCountedAndFavourite() throws Exception {
        Activity detail = openPost();
        assertEquals("2位医生觉得很赞", text(detail.getWindow().getDecorView(), R.id.praisors_num));
        bindPhone();
        TextView like = find(detail.getWindow().getDecorView(), "赞"); // the post's own, above the comments
        scrollTo(like);
        tap(like);
        assertEquals("3位医生觉得很赞", text(detail.getWindow().getDecorView(), R.id.praisors_num));
        waitUntil(() -> received("POST", "posts/77/user-marks/like"));
        waitUntil(() -> "已赞".contentEquals(like.getText()));

        tap(shareChoice(detail, "收藏"));
        waitUntil(() -> received("POST", "posts/77/user-marks/fav"));
        assertEquals("已收藏", text(detail.getWindow().getDecorView(), R.id.shou_cang));
    }

    /** A post the server sends with no like list (null) takes a like: it is counted and sent. */
    @Test
    public void likeOnPostWithoutLikeList() throws Exception {
        Activity detail = openPost(POST.replace("\"likeMarks\":[" + AUTHOR + "," + AUTHOR + "]", "\"likeMarks\":null"));
        assertEquals("0位医生觉得很赞", text(detail.getWindow().getDecorView(), R.id.praisors_num));
        bindPhone();
        TextView like = find(detail.getWindow().getDecorView(), "赞");
        scrollTo(like);
        tap(like);
        assertEquals("1位医生觉得很赞", text(detail.getWindow().getDecorView(), R.id.praisors_num));
        waitUntil(() -> received("POST", "posts/77/user-marks/like"));
    }

    /** The comment list of a post lists a comment whose author the server leaves out (as for a removed account) beside the others. */
    @Test
    public void commentListShowsCommentWithoutAuthor() throws Exception {
        logIn();
        server.put("core/posts/77/simple", POST); // the post as the list reloads it
        server.post("core/posts/77/comments", "{\"id\":501,\"parent\":{\"id\":77},\"summary\":\"Great\",\"author\":" + AUTHOR + ",\"counter\":{\"like\":0},\"selfMark\":{},\"createdAt\":\"2024-03-01T10:00:00Z\"}");
        server.post("core/posts/77/comments", "{\"id\":504,\"parent\":{\"id\":77},\"summary\":\"Which cement?\",\"counter\":{\"like\":0},\"selfMark\":{},\"createdAt\":\"2024-03-01T10:00:00Z\"}");
        Activity comments = org.robolectric.Robolectric.buildActivity(cn.zenrorel.service.app.ChatContainerActivity.class,
                cn.zenrorel.community.fragment.notes.CommentListFragment.buildPickIntent(context,
                        GSONUtil.buildGson().fromJson(POST, cn.zenrorel.service.bean.community.Post.class))).setup().get();
        waitUntil(() -> shows(comments, "Great") && shows(comments, "Which cement?"));
        assertFalse(comments.isFinishing());
    }

    /** A comment's 赞 is sent, and once the server answered it takes taps again (its row is reused for other comments). */
    @Test
    public void commentLikeTakesTapsAgainOnceAnswered() throws Exception {
        logIn();
        bindPhone();
        server.put("core/posts/77/simple", POST);
        server.post("core/posts/77/comments", "{\"id\":501,\"parent\":{\"id\":77},\"summary\":\"Great\",\"author\":" + AUTHOR + ",\"counter\":{\"like\":0},\"selfMark\":{},\"createdAt\":\"2024-03-01T10:00:00Z\"}");
        Activity comments = org.robolectric.Robolectric.buildActivity(cn.zenrorel.service.app.ChatContainerActivity.class,
                cn.zenrorel.community.fragment.notes.CommentListFragment.buildPickIntent(context,
                        GSONUtil.buildGson().fromJson(POST, cn.zenrorel.service.bean.community.Post.class))).setup().get();
        waitUntil(() -> shows(comments, "Great"));
        waitUntilAnswered();
        View row = find(comments.getWindow().getDecorView(), "Great");
        while (row.findViewById(R.id.support) == null) row = (View) row.getParent();
        View like = row.findViewById(R.id.support);
        tap(like);
        waitUntil(() -> received("POST", "posts/501/user-marks/like"));
        waitUntil(like::isEnabled);
    }

    /** A web post (an article): its page takes the room below the title bar above its likes and 写评论, and 赞 likes it. */
    @Test
    public void articleShowsItsPageAndLikes() throws Exception {
        logIn();
        String article = POST.replace("\"topic\":\"case.share\"", "\"topic\":\"article\"");
        server.post("core/posts", article);
        FragmentHelpCommunity.startNoteDetailUsuallyFragment(GSONUtil.buildGson().fromJson(article, PostV2.class));
        Activity detail = openStarted();
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> findShown(root, "写评论...") != null && isOnScreen(detail.findViewById(R.id.custom_webview)));
        waitUntilAnswered();
        assertTrue(whollyOnScreen(detail.findViewById(R.id.custom_webview)));
        bindPhone();
        tap(findShown(root, "赞"));
        waitUntil(() -> received("POST", "posts/77/user-marks/like"));
    }

    /** Poster: a post with a picture makes a share poster (海报) that lists the picture. */
    @Test
    public void posterListsThePostsPicture() throws Exception {
        Activity detail = openPost(POST.replace("\"text\":\"Nice crown\"}", "\"text\":\"Nice crown\",\"images\":[{\"fullSizeUrlV2\":\"file:///none.jpg\",\"title\":\"After\"}]}"));
        tap(shareChoice(detail, "海报"));
        Activity poster = openStarted();
        ViewGroup pictures = poster.findViewById(R.id.photo_items);
        waitUntil(() -> pictures.getChildCount() == 1);
        assertTrue(pictures.getChildAt(0).findViewById(R.id.image).isShown());
    }
}
