/*
 * Declares the chat server's REST calls as a Retrofit interface and builds its client.
 * Creator.create reads the http url from ImCache, adds an OkHttp interceptor that puts the token
 * header on each request, and plugs in the GSONUtil Gson for bodies and the RxJava adapter, so
 * each method returns an Observable. Single and group chats have parallel endpoints for history,
 * read, send and delete, each keyed by the conversation id in the path, and the caller picks the
 * one that matches the chat type.
 */
package cn.zenrorel.cmlib.net.Service;

import cn.zenrorel.cmlib.GSONUtil;
import cn.zenrorel.cmlib.ImCache;
import cn.zenrorel.cmlib.net.bean.NetContent;
import cn.zenrorel.cmlib.net.bean.NetConversation;
import cn.zenrorel.cmlib.net.bean.Response;
import cn.zenrorel.cmlib.net.bean.Value;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * HTTP side of the staff chat server, at ImCache's http url. Every request carries the user token.
 */
public interface API {

    /**
     * keyword is sent as the query parameter "keyword"; Retrofit leaves a null value out of the
     * url.
     */
    @GET("api/cm/conversations")
    Observable<Response<Value<NetContent>>> getConversationList(@Query("keyword") String keyword);

    /**
     * chatType and id fill the two path segments, so the caller decides which kind of conversation
     * is fetched.
     */
    @GET("api/cm/conversations/{chatType}/{id}")
    Observable<Response<NetConversation>> getConverstaion(@Path("chatType") String chatType, @Path("id") long id);

    @POST("api/cm/conversations")
    Observable<Response<NetConversation>> postConverstaion(@Body UserParams params);

    /**
     * lastMessageId is sent as a query parameter on each call; the group variant below takes the
     * same pair of arguments.
     */
    @GET("api/cm/single/{cid}/messages")
    Observable<Response<Value<NetContent>>> getHistory(@Path("cid") long cid, @Query("lastMessageId") long lastMessageId);

    @GET("api/cm/group/{cid}/messages")
    Observable<Response<Value<NetContent>>> getGroupHistory(@Path("cid") long cid, @Query("lastMessageId") long lastMessageId);

    @PUT("api/cm/single/{cid}/read")
    Observable<Response<Object>> clearSingleUnReadMessage(@Path("cid") long cid);

    @PUT("api/cm/group/{cid}/read")
    Observable<Response<Object>> clearGroupUnReadMessage(@Path("cid") long cid);

    /**
     * A multipart upload with two parts: the description text under the name "description", and
     * the file part, which carries its own part name and file name.
     */
    @Multipart
    @POST("api/cm/files")
    Observable<Response<String>> update(@Part("description") RequestBody description, @Part MultipartBody.Part file);

    @Multipart
    @POST("api/cm/files/audio")
    Observable<Response<String>> updateAudio(@Part("description") RequestBody description, @Part MultipartBody.Part file);

    /**
     * Each map entry becomes one field of the url-encoded form body, so the keys must be the field
     * names the server reads.
     */
    @FormUrlEncoded
    @POST("api/cm/single/messages")
    Observable<Response<NetContent>> sendMessage(@FieldMap Map<String, String> message);

    @FormUrlEncoded
    @POST("api/cm/group/messages")
    Observable<Response<NetContent>> sendGroupMessage(@FieldMap Map<String, String> message);

    @DELETE("api/cm/single/{cid}/messages")
    Observable<Response<HashMap<String, Boolean>>> delectSingleMessage(@Path("cid") long cid);

    @DELETE("api/cm/group/{cid}/messages")
    Observable<Response<HashMap<String, Boolean>>> delectGroupMessage(@Path("cid") long cid);

    /**
     * Body of postConverstaion: the contact to open a single chat with.
     */
    class UserParams {
        public String tenantId;
        public String name;
        public long tenantUserId;
        public long contactId;
    }

    class Creator {
        public static API create() {
            // The url is read once per create call, so a later change in ImCache only takes effect
            // in a new API instance.
            String url = ImCache.getInstance().getHttpUrl();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .addHeader(ImCache.getInstance().getTokenHeader(), ImCache.getInstance().getUserToken())
                            .build()))
                    .build();
            // Retrofit requires a base url that ends in '/', so one is added when missing; the
            // relative paths above then resolve under it.
            return new Retrofit.Builder()
                    .baseUrl(url.endsWith("/") ? url : url + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(GSONUtil.buildGson()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(API.class);
        }
    }
}
