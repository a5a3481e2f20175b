package cn.zenrorel.shanyan.http;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 类介绍:利用重serApi形式实现网络请求
 */
public interface AuthenticationRequestApi {
    /**
     * 获取手机号码
     * (retrofit2对于使用@FormUrlEncoded的Post请求会自动转换成表单请求)
     */
    @FormUrlEncoded
    @POST("/flash/demo/mobileQuery/limit")
    Call<ResponseBody> getMobile(@FieldMap Map<String, String> params);

    /**
     * 验证token
     */
    @FormUrlEncoded
    @POST("/flash/demo/mobileValidate/limit")
    Call<ResponseBody> authentication(@FieldMap Map<String, String> params);
}
