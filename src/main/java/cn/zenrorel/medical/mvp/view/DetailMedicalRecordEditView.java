/*
 * Declares the callbacks that deliver results to the medical-record edit screen: a saved record
 * with a notice flag, updated check images with an inference switch, a deleted record, a page of
 * appointments with a total count, and template models.
 */
package cn.zenrorel.medical.mvp.view;

import cn.zenrorel.medical.model.InspectModel;
import cn.zenrorel.medical.model.TemplateModel;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface DetailMedicalRecordEditView extends View{
    void resposeSave(MedicalRecord medical_record, boolean notice_status);
    void resposeUpdateImage(List<InspectModel.Images> checkImages, boolean autoInferenceSwitches);

    void resposeDelete(MedicalRecord medical_record);

    void responseAppointments(List<Appointment> appointmentList, Appointment appointment, int totalCount);

    void responseTemplateEntity(List<TemplateModel> templateModels);
}
