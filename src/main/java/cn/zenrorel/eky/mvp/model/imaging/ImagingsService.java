/*
 * Two Retrofit GET calls that return bare lists with no ResponseData wrapper. One fetches imaging
 * orders by patient id as a query parameter. The other fetches a patient's appointments with the
 * id in the path, which is the same path that AppointmentService.getPatientAppts uses.
 */
package cn.zenrorel.eky.mvp.model.imaging;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ImagingsService {

    /**
     * 获取病人的影像订单
     *
     * @param patientId
     * @return
     */
    @GET("proxy/imagings")
    Observable<List<Imaging>> getImaginsOfPatient(@Query("patientId") long patientId);

    /**
     * 获取病人的预约
     *
     * @param patient
     * @return
     */
    @GET("proxy/patients/{id}/appts")
    Observable<List<Appointment>> getApptOfPatient(@Path("id") long patient);
}
