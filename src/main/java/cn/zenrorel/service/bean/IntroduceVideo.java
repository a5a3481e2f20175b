/*
 * Holds a video entry in public fields. The nested VidAuth groups a cloudVideoId with its play
 * auth, history record id and token strings, apart from the entry itself.
 */
package cn.zenrorel.service.bean;

public class IntroduceVideo extends BaseBean{
        public long id;
        public String name;
        public String category;
        public String cloudVideoId;
        public String url;
        public String path;
        public long duration;
        public String coverImgUrl;
        public String uid;
        public boolean isFavorite;
        public String desc;

        public static class VidAuth {
                public String cloudVideoId;
                public String playAuth;
                public String playHistoryRecordId;
                public String mtsHlsUriToken;
        }

        public String sourceType;
}
