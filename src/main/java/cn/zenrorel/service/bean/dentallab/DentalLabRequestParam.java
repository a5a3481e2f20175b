/*
 * Write-only set of filters for paging through lab orders: page position and size, a time range,
 * keywords, order status and dealer name. It has setters only; callers fill in the conditions they
 * want before the request is sent.
 */
package cn.zenrorel.service.bean.dentallab;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 加工单列表的查询条件，为null的条件不提交
 */
public class DentalLabRequestParam extends BaseBean {

    /**
     * Being primitive ints, the page fields can't be null, so the null rule above never applies to
     * them; unset, they are 0.
     */
    private int pageIndex;
    private int pageSize;
    private String startTime;
    private String endTime;
    private String keywords;
    private String orderStatus;
    private String dealerName;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }
}
