package cn.zenrorel.service.bean;

/**
 * 切换诊所后的登录结果
 */
public class LoginResult extends BaseBean {

}
