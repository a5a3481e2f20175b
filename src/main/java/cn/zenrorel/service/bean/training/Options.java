/*
 * Holds the list of training filters as one public field.
 */
package cn.zenrorel.service.bean.training;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

/**
 * 培训列表的筛选条件
 */
public class Options extends BaseBean {

    public List<Option> options;
}
