/*
 * Runs a suspend request on Dispatchers.IO and hands its nullable ResponseData back to the calling
 * coroutine unchanged.
 */
package cn.zenrorel.customer.mvvm.data

import cn.zenrorel.service.bean.ResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class BaseRepository {
    suspend fun <T> request(call: suspend () -> ResponseData<T>?): ResponseData<T>? {
        return withContext(Dispatchers.IO) { call() }
    }
}
