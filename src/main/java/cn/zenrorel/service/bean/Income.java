package cn.zenrorel.service.bean;

/**
 * 收入统计项
 */
public class Income extends BaseBean {

}
