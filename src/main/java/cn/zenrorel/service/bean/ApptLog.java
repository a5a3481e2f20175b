/*
 * One log line of an appointment: the action, who acted, when as text, and the list of changed
 * fields.
 */
package cn.zenrorel.service.bean;

import java.util.List;

/**
 * 预约的一条操作记录
 */
public class ApptLog extends BaseBean {

    private String action;//如"新增预约"、"修改预约"
    private String who;
    private String when;
    private List<Change> changes;

    public String getAction() {
        return action;
    }

    public String getWho() {
        return who;
    }

    public String getWhen() {
        return when;
    }

    /**
     * Returns the stored list itself, which is null if none was filled in.
     */
    public List<Change> getChanges() {
        return changes;
    }
}
