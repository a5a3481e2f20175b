/*
 * Describes one followup rule in a template: its name, numeric type and mode codes, default,
 * disabled, inactive and advice flags, and its lists of actions and conditions.
 */
package cn.zenrorel.service.bean.followup;

import cn.zenrorel.service.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class PlanTemplateItem extends BaseBean implements  Serializable{

    public long id;
    public String ruleName;
    public int ruleSubType;
    public int timeMode;
    public String category;
    public int followupType;
    /**
     * A String here, unlike the int showOrder in FollowupRuleActions.
     */
    public String showOrder;
    public int ruleType;
    public int creationMode;
    public boolean isDefault;
    public int templateId;
    public boolean isDisabled;
    public boolean isInActive;
    public int actionCount;
    public boolean isSendAdvice;
    public List<FollowupRuleActions> followupRuleActions;
    public List<FollowupRuleConds> followupRuleConds;
}
