package cn.zenrorel.service.util;

import java.util.List;

/**
 * Tracking events of writing and sharing community posts.
 */
public class CommunityPostEventBuilder {

    /**
     * way: where the video came from, e.g. "本地选择".
     */
    public static void videoImport(String way) {
        new EventBuilder("VideoImport").put("import_way", way).postEvent();
    }

    /**
     * isEdit: an existing post was edited (postId) rather than a new one written.
     */
    public static void postvideoCase(boolean isEdit, String postId) {
        new EventBuilder("PostvideoCase").put("is_edit", isEdit).put("postID", postId).postEvent();
    }

    public static void addvideoTag(List<?> tags) {
        new EventBuilder("AddvideoTag").put("tags", String.valueOf(tags)).postEvent();
    }

    public static void anonymoushelp(boolean anonymous) {
        new EventBuilder("Anonymoushelp").put("is_anonymous", anonymous).postEvent();
    }

    public static void videoInstruction(boolean hasInstruction) {
        new EventBuilder("VideoInstruction").put("has_instruction", hasInstruction).postEvent();
    }

    /**
     * channel: where the free-gift page was shared, e.g. "朋友圈", "微信", "生成海报".
     */
    public static void Freegiftshare(Object userId, Object resource, String channel) {
        new EventBuilder("Freegiftshare").put("user_id", userId).put("resource", resource).put("share_channel", channel).postEvent();
    }
}
