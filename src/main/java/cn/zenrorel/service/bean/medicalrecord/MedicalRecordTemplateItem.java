/*
 * One medical record template entry, pairing a template code with its display name.
 */
package cn.zenrorel.service.bean.medicalrecord;

/**
 * 病历模板列表——项
 */
public class MedicalRecordTemplateItem {
    public String templateCode;
    public String templateName;

}
