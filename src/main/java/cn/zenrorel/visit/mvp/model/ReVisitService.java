/*
 * Declares the Retrofit endpoints for visit records: listing, detail, create, edit, cancel and
 * delete. It also covers the office's providers, projects, settings, field rules, tags and a
 * patient summary. Each method returns an RxJava Observable of a ResponseData wrapper, and the
 * presenters subscribe to it. List-like payloads come inside Wrap, whose items field the
 * presenters read. Paths are relative, so the base URL comes from whatever builds the instance.
 */
package cn.zenrorel.visit.mvp.model;

import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.visit.bean.Item;
import cn.zenrorel.visit.bean.MyPatientTag;
import cn.zenrorel.visit.bean.ProjectsList;
import cn.zenrorel.visit.bean.ReVisitList;
import cn.zenrorel.visit.bean.Require;
import cn.zenrorel.visit.bean.RevisitDetail;
import cn.zenrorel.visit.bean.RevisitSystemSetting;
import cn.zenrorel.visit.bean.Tags;
import cn.zenrorel.visit.bean.Wrap;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ReVisitService {
  //获取回访项目列表
  @GET("proxy/revisit/transactions")
  Observable<ResponseData<ProjectsList>> visitItems(
          @Query("officeId") long officeId);
  //回访人列表
  @GET("proxy/revisit/providers")
  Observable<ResponseData<Wrap<Item>>> providerList(
          @Query("officeId") String officeId);
  //回访列表
  @GET("proxy/revisit/list")
  Observable<ResponseData<ReVisitList>> revisitList(
          @Query("pageIndex") String pageIndex
          ,@Query("pageSize") String pageSize
          ,@Query("state") String state
          ,@Query("patientId") String patientId
          ,@Query("providerIds") String providerIds
          ,@Query("officeId") String officeId
          ,@Query("startDate") String startDate
          ,@Query("endDate") String endDate
          ,@Query("searchTimeType") String searchTimeType
          );
  //获取回访设置项
  @GET("proxy/revisit/systemSettingItems")
  Observable<ResponseData<RevisitSystemSetting>> systemSettingItems(
          @Query("officeId") long officeId
  );
  //获取回访详情
  @GET("proxy/revisit/{id}")
  Observable<ResponseData<RevisitDetail>> visitDetail(@Path("id") long id);

  //创建回访计划
  @POST("proxy/revisit/create")
  Observable<ResponseData<RevisitDetail>> revisitBuild(@Body RevisitDetail revisitDetail);

  //编辑回访计划
  @PUT("proxy/revisit/edit")
  Observable<ResponseData<RevisitDetail>> revisitEdit(@Body RevisitDetail revisitDetail);

  //取消回访
  @PUT("proxy/revisit/{id}")
  Observable<ResponseData> revisitCancle(@Path("id") String id,
                                         @Query("officeId") long officeId);

  //删除回访
  @DELETE("proxy/revisit/{id}")
  Observable<ResponseData> delete(@Path("id") String id,
                                  @Query("officeId") long officeId);

  //获取我的标签
  @GET("proxy/revisit/user/private-tags")
  Observable<ResponseData<Wrap<String>>> myTags(
          @Query("officeId") long officeId);

  //保存标签
  @POST("proxy/v2/user/privateTags")
  Observable<ResponseData> saveTags(
          @Body MyPatientTag tagName);

  //获取标签
  @GET("proxy/v3/patients/patientTags")
  Observable<ResponseData<List<Tags>>> revisitTagList(
          @Query("officeId") long officeId);

  //获取回访字段设置
  @GET("proxy/revisit/fields/setting")
  Observable<ResponseData<Wrap<Require>>> revisitFields(@Query("officeId") long officeId);

  //获取患者信息
  @GET("proxy/v2/patients/{id}/simple")
  Observable<ResponseData<Patient>> patient(
          @Path("id") long patientId);

}
