/*
 * A single POST that sends a string map as the JSON body to switch the account's office and
 * returns LoginInfo wrapped in ResponseData.
 */
package cn.zenrorel.eky.mvp.model.main;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.logon.LoginInfo;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginService {
    @POST("core/v3/account/switch-saas-account-office")
    Observable<ResponseData<LoginInfo>> switchSassAccountOffice(@Body Map<String, String> account);
}
