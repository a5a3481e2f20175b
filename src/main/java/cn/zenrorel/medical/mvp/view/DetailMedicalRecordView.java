/*
 * Declares the callbacks that deliver a loaded medical record, an e-sign account and the list of
 * template models to the medical-record detail screen.
 */
package cn.zenrorel.medical.mvp.view;

import cn.zenrorel.medical.model.TemplateModel;
import cn.zenrorel.service.bean.account.EsignAccount;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface DetailMedicalRecordView extends View{
    void responseMedicalRecord(MedicalRecord medical_record);

    void responseEsignAccount(EsignAccount esignAccount);

    void responseTemplateEntity(List<TemplateModel> templateModels);
}
