/*
 * Declares Retrofit endpoints for office setup data: the preset of the office given by officeId,
 * work times, the provider, the staff list and permission strings, plus app base information.
 */
package cn.zenrorel.service.mvp.model.preset;

import cn.zenrorel.service.bean.AppBaseInfo;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.WorkTime;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PresetService {
  @GET("proxy/v2/officePreset")
  Observable<ResponseData<Preset>> getPreset(@Query("officeId") long officeId);

  @GET("proxy/v2/workTimes")
  Observable<ResponseData<List<WorkTime>>> getWorkTimes();

  @GET("proxy/provider")
  Observable<Doctor> getProvider();

  @GET("proxy/staffs")
  Observable<List<Doctor>> getStaffs();

  @GET("proxy/v2/permissions")
  Observable<ResponseData<List<String>>> getPermission();

  /**
   * Unlike the other methods this returns a Retrofit Call rather than an Observable, so nothing is
   * sent until the caller executes or enqueues it, and no Rx scheduling applies.
   */
  @POST("core/v2/app/baseInfo")
  Call<ResponseData<AppBaseInfo>> getBaseInfo();
}
