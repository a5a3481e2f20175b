/*
 * Holds a single activity count, read-only and 0 when not filled.
 */
package cn.zenrorel.service.bean.community;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 活动的数量
 */
public class ActivityCount extends BaseBean {

    private int count;

    public int getCount() {
        return count;
    }
}
