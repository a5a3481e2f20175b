/*
 * Declares the IM server's REST calls as Retrofit methods that return RxJava Observables; each
 * reply is wrapped in Response, and list replies are also wrapped in Value. Creator.create builds
 * the instance. It reads the base URL once from ImCache, adds an OkHttp interceptor that stamps
 * each request, parses reply bodies with CustomGsonConverterFactory and adapts calls with
 * RxJavaCallAdapterFactory. An instance keeps the URL it was built with, while the token is looked
 * up again for every request.
 */
package cn.zenrorel.imlib.net.Service;

import cn.zenrorel.imlib.ImCache;
import cn.zenrorel.imlib.bean.Resp;
import cn.zenrorel.imlib.net.CustomGsonConverterFactory;
import cn.zenrorel.imlib.net.bean.FileResp;
import cn.zenrorel.imlib.net.bean.NetContent;
import cn.zenrorel.imlib.net.bean.NetConversation;
import cn.zenrorel.imlib.net.bean.NetUser;
import cn.zenrorel.imlib.net.bean.Response;
import cn.zenrorel.imlib.net.bean.TokenResp;
import cn.zenrorel.imlib.net.bean.Value;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * HTTP side of the IM server, at ImCache's http url. Every request carries the user token.
 */
public interface API {

    @GET("api/im/token")
    Observable<Response<TokenResp>> getToken();

    @GET("api/im/conversations")
    Observable<Response<Value<NetConversation>>> getConversationList(@Query("keyword") String keyword);

    @GET("api/im/conversation")
    Observable<Response<NetConversation>> getConverstaion(@Query("userId") String userId);

    @GET("api/im/users/{id}")
    Observable<Response<NetUser>> getNetUser(@Path("id") String userId);

    /**
     * Both paged message calls take the cid as a path segment and a timeStamp query value; they
     * differ only in the path.
     */
    @GET("api/im/conversations/{cid}/messages")
    Observable<Response<Value<NetContent>>> getMessage(@Path("cid") long cid, @Query("timeStamp") long timeStamp);

    @GET("api/im/conversations/{cid}/history")
    Observable<Response<Value<NetContent>>> getHistory(@Path("cid") long cid, @Query("timeStamp") long timeStamp);

    /**
     * The upload is multipart: a "type" part given as a RequestBody, plus the file part built by
     * the caller.
     */
    @Multipart
    @POST("api/im/files")
    Observable<Response<FileResp>> update(@Part("type") RequestBody type, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("api/im/messages")
    Observable<Response<SendResult>> sendMessage(@FieldMap Map<String, String> message);

    /**
     * Reply of sendMessage: the server's ack of the message, null when it was not accepted.
     */
    class SendResult {
        public Resp.respAck imAck;
    }

    class Creator {
        public static API create() {
            String url = ImCache.getInstance().getHttpUrl();
            // The header name and the token are read from ImCache inside the interceptor, on each
            // request, so a changed token is used without rebuilding the API.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .addHeader(ImCache.getInstance().getTokenHeader(), ImCache.getInstance().getUserToken())
                            .build()))
                    .build();
            // Retrofit needs a base URL that ends in "/", so one is added when missing, e.g. a url
            // ending in "im" becomes one ending in "im/". The relative paths above then resolve
            // under it.
            return new Retrofit.Builder()
                    .baseUrl(url.endsWith("/") ? url : url + "/")
                    .client(client)
                    .addConverterFactory(CustomGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(API.class);
        }
    }
}
