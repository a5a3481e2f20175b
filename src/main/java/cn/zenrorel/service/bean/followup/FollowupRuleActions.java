/*
 * Describes one action of a followup rule: its subject, content reference or custom text, delay,
 * actor and ordering, the responsible doctor and provider, and a nested Plan of display text.
 */
package cn.zenrorel.service.bean.followup;

import java.io.Serializable;

public class FollowupRuleActions implements Serializable {

    public long id;
    public String subject;
    /**
     * Created eagerly, so plan is non-null unless something assigns null to it.
     */
    public Plan plan = new Plan();
    public long followupContentId;
    public String actor;
    public String customContent;
    public String delay;
    public String actorJob;
    public int showOrder;
    //责任人
    public String dutyDoctorName;
    public String dutyDoctorType;
    public long dutyDoctorId;
    public String dutyProviderType;
    public String dutyProviderName;
    public long dutyProviderId;

    public static class Plan  implements Serializable {

        public String person;
        public String doctor;
        public String item;
        public String data;
        public String contentTitle;
        public String content;
    }
}
