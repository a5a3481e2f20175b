/*
 * Runs a suspending service call on the IO dispatcher and returns its ResponseData unchanged, so
 * every subclass shares one threading rule.
 */
package cn.zenrorel.video.mvvm.data

import cn.zenrorel.service.bean.ResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class BaseRepository {

    /**
     * 多个服务可以使用
     */
    suspend fun <T> request(call: suspend () -> ResponseData<T>): ResponseData<T> {
        return withContext(Dispatchers.IO) {
            call()
        }
    }
}
