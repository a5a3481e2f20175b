package cn.zenrorel.service.bean;

/**
 * 勋章
 */
public class Medal extends BaseBean {

}
