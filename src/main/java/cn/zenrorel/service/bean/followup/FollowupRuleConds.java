/*
 * Describes one condition attached to a followup rule, as a type and value pair tied to the rule
 * through followupRuleId.
 */
package cn.zenrorel.service.bean.followup;

import java.io.Serializable;

public class FollowupRuleConds  implements Serializable {

    /**
     * id : 121
     * followupRuleId : 113
     * condType : filter
     * condValue : 无复诊计划
     */

    public long id;
    public long followupRuleId;
    public String condType;
    public String condValue;
}
