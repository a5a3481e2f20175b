/*
 * Retrofit endpoint that fetches the medical-record layout templates for one office, sending
 * officeId as a query parameter.
 */
package cn.zenrorel.eky.mvp.model.medicalrecord;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.medicalrecord.MedicalRecordTemplateResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MedicalRecordService {
    @GET("proxy/v2/medical-record/layout-templates")
    Observable<ResponseData<MedicalRecordTemplateResult>> getTemplates(@Query("officeId") long officeId);
}
