/*
 * Retrofit interface for the red-packet endpoints: two paged lists, an account summary, and two
 * POST actions that take a map of long values as the JSON body. Each call returns an Rx Observable
 * of a ResponseData wrapper.
 */
package cn.zenrorel.account.mvp.model;

import cn.zenrorel.account.bean.RedEnvelopes;
import cn.zenrorel.account.bean.RedEnvelopesAccount;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RedEnvelopesService {
    /**
     * Both paged calls send pageIndex and pageSize as query parameters and return the same
     * PageWrap type; only the path differs.
     */
    @GET("core/v1/redpacket")
    Observable<ResponseData<PageWrap<RedEnvelopes>>> getRedEnvelopesList(@Query("pageIndex") int pageIndex,
                                                                             @Query("pageSize") int pageSize);
    @GET("core/v1/redpacket/details")
    Observable<ResponseData<PageWrap<RedEnvelopes>>> getRedEnvelopesDetail(@Query("pageIndex") int pageIndex,
                                                                             @Query("pageSize") int pageSize);
    @GET("core/v1/redpacket/account")
    Observable<ResponseData<RedEnvelopesAccount>> getRedEnvelopesAccount();

    /**
     * The body holds the packet id under "id".
     */
    @POST("core/v1/redpacket/receive")
    Observable<ResponseData<Boolean>> receiveRedEnvelopes(@Body Map<String, Long> request);

    /**
     * The body holds "id" and "amount", both as longs.
     */
    @POST("core/v1/redpacket/withdrawDeposit")
    Observable<ResponseData<Boolean>> withdrawDeposit(@Body Map<String, Long> request);
}
