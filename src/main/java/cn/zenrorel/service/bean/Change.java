/*
 * One changed field of a log entry: its name and new value, read-only.
 */
package cn.zenrorel.service.bean;

/**
 * 操作记录中一个字段的变更
 */
public class Change extends BaseBean {

    private String field;
    private String newValue;

    public String getField() {
        return field;
    }

    public String getNewValue() {
        return newValue;
    }
}
