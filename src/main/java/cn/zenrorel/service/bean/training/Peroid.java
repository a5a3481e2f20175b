/*
 * Time span with public start and end fields.
 */
package cn.zenrorel.service.bean.training;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 培训的一个时间段，毫秒
 */
public class Peroid extends BaseBean {

    public long start;
    public long end;
}
