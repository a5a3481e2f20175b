/*
 * Declares Retrofit endpoints for personal certification data, selected by the dataType query
 * parameter, and for a page of user profile templates, which takes no parameters.
 */
package cn.zenrorel.service.mvp.model.core;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.Template;
import cn.zenrorel.service.bean.certification.PersonalCertification;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IdentityService {
    @GET("core/v2/account/certification/personal")
    Observable<ResponseData<PersonalCertification>> getCertification(@Query("dataType") String type);

    @GET("core/v1/config/user-profile-templates")
    Observable<ResponseData<PageWrap<Template>>> getProfileTemplates();
}
