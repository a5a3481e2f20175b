/*
 * Retrofit interface that posts a batch of signing-document ids and returns an Rx Observable of
 * the wrapped submit result.
 */
package cn.zenrorel.account.mvp.model;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.account.EsignPatchSubmitResult;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface EsignListService {

    @POST("proxy/v1/esign/esignBatchSubmit")
    Observable<ResponseData<EsignPatchSubmitResult>> esignBatchSubmit(@Body HashMap hashMap);
}
