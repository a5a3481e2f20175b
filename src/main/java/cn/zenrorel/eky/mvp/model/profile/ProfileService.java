/*
 * Retrofit declarations for profile calls: skill tags, university lists, the grant list and
 * update, exclusive consultants and complaint feedback, each emitting a ResponseData envelope
 * through an rx Observable. The update and complain calls send a raw HashMap as the request body,
 * so callers choose its keys.
 */
package cn.zenrorel.eky.mvp.model.profile;

import cn.zenrorel.service.AuthorityBean;
import cn.zenrorel.service.bean.BmsConsultants;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.University;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ProfileService {

    @GET("core/v2/user/skillTags")
    Observable<ResponseData> getSkills();

    @POST("core/v2/user/skillTag")
    Observable<ResponseData> PostSkillTag();

    @GET("core/v1/config/universitys")
    Observable<ResponseData<PageWrap<University>>> getUniversitys();

    /**
     * Overload of getUniversitys that takes paging strings and hits proxy/v2/systemSettingItems
     * with an untyped payload; Retrofit leaves out any query parameter whose value is null.
     */
    @GET("proxy/v2/systemSettingItems")
    Observable<ResponseData> getUniversitys(@Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize);


    @POST("core/v1/grant/list")
    Observable<ResponseData<PageWrap<AuthorityBean>>> authiorityList();


    @POST("core/v1/grant/update")
    Observable<ResponseData<AuthorityBean>> update(@Body HashMap map);


    //专属顾问
    @GET("core/v1/bms/consultants")
    Observable<ResponseData<PageWrap<BmsConsultants>>> getExclusiveConsultants();

    /**
     * 客诉反馈
     */
    @POST("core/v2/user/complain")
    Observable<ResponseData>complain(@Body HashMap map);
}
