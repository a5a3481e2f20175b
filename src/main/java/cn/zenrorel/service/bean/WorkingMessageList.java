/*
 * One page of work messages: pageIndex, pageCount and totalCount describe the paging, and each
 * item carries an id, time text, title, type and a payload.
 */
package cn.zenrorel.service.bean;

import java.io.Serializable;
import java.util.List;

public class WorkingMessageList implements Serializable {

    public int pageCount;
    public int pageIndex;
    public int totalCount;
    public List<ItemsBean> items;

    public static class ItemsBean implements Serializable{

        public int id;
        public String at;
        public String title;
        public String type;
        public PayloadBean payload;

        /**
         * Holds date, month, title, content and link as plain strings, with no parsing here.
         */
        public static class PayloadBean {

            public String date;
            public String content;
            public String title;
            public String month;
            public String link;
        }
    }
}
