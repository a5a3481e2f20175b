package cn.zenrorel.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.util.GSONUtil;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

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
        // The detail collapses its comment editor, and so lays out again, on every layout while the
        // keyboard is taken as closed: frames run only as the clock moves, not all at once.
        ShadowChoreographer.setPaused(true);
        server.post("core/posts", post);
        server.post("core/posts/77/comments", "{\"id\":501,\"parent\":{\"id\":77},\"body\":\"Great\",\"author\":" + AUTHOR + ",\"counter\":{\"like\":0},\"selfMark\":{},\"createdAt\":\"2024-03-01T10:00:00Z\"}");
        server.post("core/posts/77/comments", "{\"id\":502,\"parent\":{\"id\":77},\"body\":\"How long?\",\"author\":" + AUTHOR + ",\"counter\":{\"like\":0},\"selfMark\":{},\"createdAt\":\"2024-03-01T10:00:00Z\"}");
        server.post("core/posts/77/comments", "{\"id\":503,\"parent\":{\"id\":502},\"body\":\"Two hours\",\"author\":" + AUTHOR + ",\"counter\":{\"like\":0},\"selfMark\":{},\"createdAt\":\"2024-03-01T10:00:00Z\"}");
        FragmentHelpCommunity.startNoteDetailNativeFragment(GSONUtil.buildGson().fromJson(post, PostV2.class));
        Activity detail = openStarted();
        waitUntil(() -> "Nice crown".equals(text(detail.getWindow().getDecorView(), R.id.content))
                && "3".equals(text(detail.getWindow().getDecorView(), R.id.post_comment)));
        return detail;
    }

    /** CO4: a post opened from the feed shows its text; a comment written under it is sent and then shown with the others. */
    @Test
    public void readPostAndComment() throws Exception {
        Activity detail = openPost();
        detail.findViewById(R.id.edit_comment).performClick();
        ((EditText) detail.findViewById(R.id.edit_cm)).setText("Well done");
        detail.findViewById(R.id.commit).performClick();
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("POST")
                && r.path.endsWith("posts/77/comments") && r.body.contains("Well done")));
        waitUntil(() -> "4".equals(text(detail.getWindow().getDecorView(), R.id.post_comment)) && shows(detail, "Well done"));
        assertFalse(detail.isFinishing());
    }

    /** CO4 rule: comments are counted with their replies, likes by the post's likers; a like adds one, is sent, and the post is then marked liked. */
    @Test
    public void commentsAndLikesCounted() throws Exception {
        Activity detail = openPost();
        assertEquals("2位医生觉得很赞", text(detail.getWindow().getDecorView(), R.id.praisors_num));
        bindPhone();
        // The post's own like button, not a comment row's (the rows use the same id).
        ViewGroup page = (ViewGroup) detail.findViewById(R.id.praisors_num).getParent();
        TextView like = null;
        for (int i = 0; i < page.getChildCount(); i++) if (page.getChildAt(i).getId() == R.id.support) like = (TextView) page.getChildAt(i);
        like.performClick();
        assertEquals("3位医生觉得很赞", text(detail.getWindow().getDecorView(), R.id.praisors_num));
        waitUntil(() -> received("POST", "posts/77/user-marks/like"));
        TextView liked = like;
        waitUntil(() -> "已赞".contentEquals(liked.getText()));
    }

    /** CO4 poster: a post with a picture makes a share poster (海报) that lists the picture. */
    @Test
    public void posterListsThePostsPicture() throws Exception {
        Activity detail = openPost(POST.replace("\"text\":\"Nice crown\"}", "\"text\":\"Nice crown\",\"images\":[{\"fullSizeUrlV2\":\"file:///none.jpg\",\"title\":\"After\"}]}"));
        detail.findViewById(R.id.tv_poster).performClick();
        Activity poster = openStarted();
        ViewGroup pictures = poster.findViewById(R.id.photo_items);
        waitUntil(() -> pictures.getChildCount() == 1);
        assertTrue(pictures.getChildAt(0).findViewById(R.id.image).isShown());
    }
}
