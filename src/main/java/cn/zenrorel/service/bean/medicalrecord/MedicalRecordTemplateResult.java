package cn.zenrorel.service.bean.medicalrecord;

import java.util.List;

/**
 * 病历模板列表
 */
public class MedicalRecordTemplateResult {
    /**
     * 模板
     */
    public List<MedicalRecordTemplateItem> templates;

}
