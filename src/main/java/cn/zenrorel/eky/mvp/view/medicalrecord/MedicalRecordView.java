/*
 * Callback through which a view receives a list of medical record template items.
 */
package cn.zenrorel.eky.mvp.view.medicalrecord;

import cn.zenrorel.service.bean.medicalrecord.MedicalRecordTemplateItem;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface MedicalRecordView extends View {
    void onResponseTemplates(List<MedicalRecordTemplateItem> templateItems);
}
