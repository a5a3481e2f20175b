/*
 * Holds only a count of new patients, zero when none was filled in.
 */
package cn.zenrorel.service.bean;

/**
 * 一段时间内新增的患者数
 */
public class PatientsIncreased extends BaseBean {

    private int count;

    public int getCount() {
        return count;
    }
}
