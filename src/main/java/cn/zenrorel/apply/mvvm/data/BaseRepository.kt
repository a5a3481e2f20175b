/*
 * Gives repositories one helper that runs a suspend service call on the IO dispatcher and returns
 * its ResponseData unchanged.
 */
package cn.zenrorel.apply.mvvm.data

import cn.zenrorel.service.bean.ResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class BaseRepository {
    suspend fun <T> request(call: suspend () -> ResponseData<T>): ResponseData<T> {
        return withContext(Dispatchers.IO) { call() }
    }
}
