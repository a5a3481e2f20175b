/*
 * One page of message items with paging counters. Each Item holds a message's title, content,
 * link, logo and category. Times and tenant id are strings, the office id is a long, and Item is
 * serializable like the page.
 */
package cn.zenrorel.service.bean;

import java.io.Serializable;
import java.util.List;

public class BmsMessageList implements Serializable {
    public int pageCount;
    public int pageIndex;
    public int totalCount;

    public List<Item> items;

    public static class Item implements Serializable {
        public String title;
        public String content;
        public String link;
        public String createdAt;
        public String logoUrl;
        public String category;
        public String createTime;

        public long officeId;

        public String tenantId;
    }

}
