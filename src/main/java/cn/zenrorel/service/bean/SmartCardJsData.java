/*
 * A call that arrives from the smart card web page over the JS bridge: uid identifies the call,
 * method names the action and data carries its arguments. There are no setters, so these fields
 * can only be filled by reflection, as a JSON parser does.
 */
package cn.zenrorel.service.bean;

/**
 * 智能名片网页通过JS桥发来的调用：method为要调用的方法，data为参数
 */
public class SmartCardJsData extends BaseBean {

    /**
     * Goes back unchanged in SmartCardResponsData.uid so the page can match the reply to this
     * call.
     */
    private String uid;
    private String method;
    private CardJsData data;

    public String getUid() {
        return uid;
    }

    public String getMethod() {
        return method;
    }

    public CardJsData getData() {
        return data;
    }

    /**
     * One flat set of optional arguments shared by all methods; the fields a call does not use
     * stay null or 0.
     */
    public static class CardJsData extends BaseBean {
        private String type;
        private String title;
        private String description;
        private String from;
        private String link;
        private String cover;
        /**
         * Position and size as ints, 0 when absent; no unit is fixed here.
         */
        private int x;
        private int y;
        private int width;
        private int height;
        private String number;
        private long customerId;
        private String trackLink;
        private String followLink;
        private String webPageUrl;
        private String appletsId;
        private String path;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getFrom() {
            return from;
        }

        public String getLink() {
            return link;
        }

        public String getCover() {
            return cover;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getNumber() {
            return number;
        }

        public long getCustomerId() {
            return customerId;
        }

        public String getTrackLink() {
            return trackLink;
        }

        public String getFollowLink() {
            return followLink;
        }

        public String getWebPageUrl() {
            return webPageUrl;
        }

        public String getAppletsId() {
            return appletsId;
        }

        public String getPath() {
            return path;
        }
    }
}
