package cn.zenrorel.service.bean;

/**
 * 医生在当前诊所的权限
 */
public class DoctorPermission extends BaseBean {

}
