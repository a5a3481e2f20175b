/*
 * Collects boolean feature switches, one public field per switch, each named in snake_case with a
 * saas_ or core_ prefix and ending in _v1 or _enable. Every field is a primitive boolean, so each
 * reads false until it is set, and no method here reads or combines them.
 */
package cn.zenrorel.service.bean.system;

public class VersionConfig {
    /**
     * 飞利浦“空间”成像仪对接
     */
    public boolean saas_philip_images_enable_v1;
    /**
     * 复诊
     */
    public boolean saas_revisit_v1;

    /**
     * e签宝 病历文书
     */
    public boolean saas_emr_esign_enable_v1;

    /**
     * e签宝 批量操作
     */
    public boolean saas_esign_batch_enable_v1;

    /**
     * 感控防疫
     */
    public boolean core_anti_disease_guarantee_enable;
    public boolean core_spec_misc_check_enable;
    public boolean saas_inventory_check_product_use_enable_v1;
    public boolean saas_charge_overdue_save_enable_v1;
    public boolean saas_charge_performance_config_enable_v1;
    /**
     * 临床统计看板部件 菜单展示
     */
    public boolean saas_staff_report_enable_v1;
    /**
     * 是否修改短信模版
     */
    public boolean saas_sms_template_v1;
    public boolean core_epidemic_situation_defend_temp_enable;
    public boolean saas_appt_patient_direct_checkin_v1;
    public boolean saas_followup_page_list_v1;
    public boolean saas_followup_plan_v1;
    public boolean saas_media_video_doc_patient_v1;
    public boolean saas_online_consult_create_patient_enable_v1;
    public boolean saas_patient_doc_enable_v1;
    public boolean saas_product_unit_op_enable_v1;
}
