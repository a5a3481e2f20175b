/*
 * One content item such as news or a banner, with titles, link fields, three image URLs and an
 * optional activity config. Only mainTitle, url and noteUrl can be set, and noteUrl has a setter
 * but no getter.
 */
package cn.zenrorel.service.bean;

/**
 * 资讯、轮播图等一条内容，点击后打开url
 */
public class Note extends BaseBean {

    private long id;
    private String title;
    private String mainTitle;
    private String url;
    private String noteUrl;
    private String image;
    private String smallImage;
    private String coverImage;
    private Config config;
    /**
     * Marked transient, so Java serialization skips it and a restored object has it back at false.
     */
    public transient boolean hasUploadEvent;//本地用：是否已上报曝光

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNoteUrl(String noteUrl) {
        this.noteUrl = noteUrl;
    }

    public String getImage() {
        return image;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public Config getConfig() {
        return config;
    }


    /**
     * 活动配置，时间为"yyyy-MM-dd HH:mm:ss"。
     */
    public static class Config extends BaseBean {
        private String startTime;
        private String endTime;
        /**
         * The end flag is stored on its own; nothing here compares it with startTime or endTime.
         */
        private boolean isEnd;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public boolean isEnd() {
            return isEnd;
        }
    }
}
