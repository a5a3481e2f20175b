/*
 * Retrofit declaration of three dental-lab endpoints, all sent as POST and returning RxJava
 * Observables of ResponseData. Orders are fetched as a page, filtered by a request object sent as
 * the JSON body. Dealers and the order status configuration take no arguments.
 */
package cn.zenrorel.eky.mvp.model.dentallab;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.dentallab.DentalLabDealer;
import cn.zenrorel.service.bean.dentallab.DentalLabOrder;
import cn.zenrorel.service.bean.dentallab.DentalLabRequestParam;
import cn.zenrorel.service.bean.dentallab.DentalLabStatusConfig;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface DentallabService {

    @POST("proxy/v1/dental-lab/getOrderList")
    Observable<ResponseData<PageWrap<DentalLabOrder>>> getOrderList(@Body DentalLabRequestParam params);

    /**
     * This takes no parameter, so the POST goes out without a body argument.
     */
    @POST("proxy/v1/dental-lab/getDealer")
    Observable<ResponseData<PageWrap<DentalLabDealer>>> getDealer();

    @POST("proxy/v1/dental-lab/getOrderStatusConfig")
    Observable<ResponseData<DentalLabStatusConfig>> getOrderStatusConfig();
}
