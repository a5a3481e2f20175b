package cn.zenrorel.service.bean;

/**
 * 员工
 */
public class Staff extends BaseBean {

}
