/*
 * Declares the Retrofit endpoints of the smart cabinet service. Every endpoint is a POST under
 * BASE_PATH, and each one returns its payload wrapped in ResponseData. Callers get an instance
 * through create. They call the four suspend methods from a coroutine, but the Call returned by
 * lastChange must be executed or enqueued explicitly.
 */
package cn.zenrorel.business.cabinet.api

import android.content.Context

import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.business.cabinet.bean.CabinetOfficeItem
import cn.zenrorel.business.cabinet.bean.DetailItem
import cn.zenrorel.business.cabinet.bean.SearchHistoryParam
import cn.zenrorel.business.cabinet.bean.StockPagingData
import cn.zenrorel.business.cabinet.bean.StockQueryParam
import cn.zenrorel.business.cabinet.bean.TerminalLastChangeData
import cn.zenrorel.business.cabinet.bean.TerminalOpenParam
import cn.zenrorel.business.cabinet.bean.TerminalOpenResult
import cn.zenrorel.service.bean.ResponseData
import cn.zenrorel.service.mvp.Creator

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 *
 * 智能药柜能力
 *
 */
interface CabinetApi {

    /**
     * Sends no request body, so no paging parameters go out even though the result is a
     * CommonPagingBean.
     */
    @POST(value = "$BASE_PATH/officeList")
    suspend fun getOfficeList(): ResponseData<CommonPagingBean<CabinetOfficeItem>>

    /**
     * 查询指定诊所，指定库存的商品列表
     *
     * @param param 查询一个诊所，所有库存的商品列表
     */
    @POST(value = "$BASE_PATH/inventory/products")
    suspend fun searchStock(@Body param: StockQueryParam): ResponseData<StockPagingData>

    /**
     * 按照给定条件，查询商品出入库历史记录
     *
     * @param param 存药记录的查询条件，分页参数
     */
    @POST(value = "$BASE_PATH/inventory/order-item/search")
    suspend fun searchHistory(@Body param: SearchHistoryParam): ResponseData<CommonPagingBean<DetailItem>>

    /**
     * 开关门（锁）
     *
     * @param param 开门指令
     */
    @POST(value = "$BASE_PATH/terminal/open")
    suspend fun terminalOpen(@Body param: TerminalOpenParam): ResponseData<TerminalOpenResult>

    /**
     * 终端类设备更新检查
     */
    @POST(value = "$BASE_PATH/terminal/lastChange")
    fun lastChange(): Call<ResponseData<TerminalLastChangeData>>

    companion object {

        // Delegates to createWithToken on Creator's instance for this context and returns its
        // result without caching it.
        fun create(context: Context): CabinetApi = Creator.getInstance(context).createWithToken(CabinetApi::class.java)

        // Has no leading slash, so Retrofit resolves each path against the base URL's own path.
        private const val BASE_PATH = "proxy/v1/intelligent-cabinet"

    }
}
