/*
 * A medical record template: a name, a category and nine text sections covering complaint,
 * history, past history, oral and other checks, diagnosis, treatment plan, treatment and advice.
 * All eleven fields are strings with getters only, so each stays null unless filled in from
 * outside.
 */
package cn.zenrorel.service.bean;

/**
 * 病历模板
 */
public class MedicalRecordTemplate extends BaseBean {

    private String templateName;
    /**
     * The getter keeps the trailing underscore, so callers use getCategory_().
     */
    private String category_;
    private String chiefComplaint;
    private String history;
    private String pastHistory;
    private String oralCheck;
    private String otherCheck;
    private String diagnose;
    private String treatmentPlan;
    private String treatment;
    private String advice;

    public String getTemplateName() {
        return templateName;
    }

    public String getCategory_() {
        return category_;
    }

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public String getHistory() {
        return history;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public String getOralCheck() {
        return oralCheck;
    }

    public String getOtherCheck() {
        return otherCheck;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public String getTreatmentPlan() {
        return treatmentPlan;
    }

    public String getTreatment() {
        return treatment;
    }

    public String getAdvice() {
        return advice;
    }
}
