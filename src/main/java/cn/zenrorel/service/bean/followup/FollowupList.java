/*
 * Holds one page of FollowupV2 records together with the total count, page index, page size and
 * page count as received.
 */
package cn.zenrorel.service.bean.followup;

import cn.zenrorel.service.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class FollowupList extends BaseBean implements Serializable {
    public int totalCount;
    public int pageIndex;
    public int pageSize;
    public int pageCount;
    public List<FollowupV2> items;
}
