/*
 * Retrofit declaration of the versioned imaging endpoints. getImagingList sends patient, category,
 * page index and page size as query parameters and returns a ResponseData page of
 * ImagingsAndApptItem. pageIndex is an int while pageSize is a long. getCategoryList takes no
 * arguments.
 */
package cn.zenrorel.eky.mvp.model.imaging;

import cn.zenrorel.service.bean.ImagingCategory;
import cn.zenrorel.service.bean.ImagingsAndApptItem;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface PhilipService {

    /**
     * 获取病人的影像订单
     *
     * @param patientId
     * @return
     */
    @GET("proxy/v2/imagings/list")
    Observable<ResponseData<PageCommonInfo<ImagingsAndApptItem>>> getImagingList(@Query("patientId") long patientId, @Query("categoryId") long categoryId, @Query("pageIndex") int pageIndex, @Query("pageSize") long pageSize);

    /**
     * 获取影像分类
     */
    @GET("proxy/v2/imagings/categoryList")
    Observable<ResponseData<ImagingCategory>> getCategoryList();
}
