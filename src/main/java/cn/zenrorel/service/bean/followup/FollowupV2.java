/*
 * Extends Followup with category, channel, notes, executor, subject, execute time and creator,
 * plus a PlanTemplateItem stored as its followupRule.
 */
package cn.zenrorel.service.bean.followup;

import cn.zenrorel.service.bean.Followup;

public class FollowupV2 extends Followup {

    public String category;
    public String channel;
    public String notes;
    public String executorName;
    public String subject;
    public String executeTime;
    public String creatorName;
    public PlanTemplateItem followupRule;
}
