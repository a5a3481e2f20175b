/*
 * Holds one page of mall helper messages, with paging counters and items that each carry an
 * optional PayloadBean.
 */
package cn.zenrorel.service.bean;

import java.io.Serializable;
import java.util.List;

public class MallHelperMessageList implements Serializable{
    public int totalCount;
    public int pageCount;
    public int pageIndex;
    public List<ItemsBean> items;

    public static class ItemsBean implements Serializable {
        public int id;
        public String title;
        public long officeId;
        public int type;
        public String tid;
        public PayloadBean payload;
        public String createdAt;
    }

    public static class PayloadBean implements Serializable {
        /**
         * totalAmount is a long, and the class applies no unit or formatting to it.
         */
        public long totalAmount;
        public String tradeNo;
        public String desc;
        public String waybillCompany;
        public String waybillNo;
    }
}
