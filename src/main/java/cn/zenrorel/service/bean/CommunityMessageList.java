/*
 * Holds one page of community messages, reusing NewMessageList's CommunityBean for the items,
 * together with total, page-count and page-index counters.
 */
package cn.zenrorel.service.bean;

import java.io.Serializable;
import java.util.List;

public class CommunityMessageList implements Serializable{
    public int totalCount;
    public int pageCount;
    public int pageIndex;
    public List<NewMessageList.ItemsBean.PayloadBeanX.CommunityBean> items;
}
