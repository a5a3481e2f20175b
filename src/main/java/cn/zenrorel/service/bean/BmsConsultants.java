/*
 * Consultant record with public fields, inheriting JSON conversion and copying from BaseBean.
 */
package cn.zenrorel.service.bean;

public class BmsConsultants extends BaseBean {
    public long consultantId;
    public String consultantName;
    public String phoneNumer;
    public String positonName;
}
