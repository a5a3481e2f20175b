/*
 * Holds one page of messages: paging counters plus a list of ItemsBean, each carrying an optional
 * PayloadBean with extra details.
 */
package cn.zenrorel.service.bean;

import java.io.Serializable;
import java.util.List;

public class EkySecretaryMessageList implements Serializable{
    public int totalCount;
    public int pageCount;
    public int pageIndex;
    public List<ItemsBean> items;

    public static class ItemsBean implements Serializable {
        public int id;
        public String title;
        public String content;
        public String at;
        public String image;
        public int status;
        public String link;
        public String time;
        public PayloadBean payload;
    }

    /**
     * PayloadBean keeps separate iOS and Android URL strings and an int type code; nothing here
     * decides which fields apply for a given type.
     */
    public static class PayloadBean implements Serializable {
        public int type;
        public String appVersion;
        public String iOSUrl;
        public String androidUrl;
        public int postId;
    }
}
