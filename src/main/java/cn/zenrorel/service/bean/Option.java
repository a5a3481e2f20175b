/*
 * Holds option flags and reportDayCount as public fields; every flag defaults to false and the
 * count to 0 until assigned.
 */
package cn.zenrorel.service.bean;

/**
 * 医院配置项
 */
public class Option extends BaseBean {

    public boolean isAppointmentMePatient;//是否仅查看预约我的患者
    public boolean isReportDayLimited;//是否启用报表过滤
    public boolean isMyDepartmentPatient;
    public boolean isEnableProtectPatientContact;//是否限制手机号查看
    public boolean isSensitiveAmountAllowed;//是否允许查看营收敏感数据
    public boolean isDepartmentLevel;

    public boolean isPersonLevel;
    public boolean isMyPatient;
    public int reportDayCount;
}
