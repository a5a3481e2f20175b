/*
 * Gives Android view models a shared base that runs coroutines on the main thread and publishes
 * loading and request-event state through LiveData. Screens observe isLoading and eventBean;
 * subclasses launch work with launchUI and wrap network calls in request. request runs the call on
 * the IO dispatcher, switching back to Main to post START, then COMPLETED or FAILED, events into
 * eventBean. The scope is cancelled when the view model is cleared, so work started with launchUI
 * stops then.
 */
package cn.zenrorel.business.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import cn.zenrorel.service.bean.ResponseData
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

abstract class BaseVM(application: Application) : AndroidViewModel(application) {

    /**
     * SupervisorJob lets one failed child coroutine end without cancelling the other coroutines
     * launched in this scope.
     */
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Cancelling here stops any launchUI work still running once the owning screen is gone.
     */
    override fun onCleared() {
        uiScope.cancel()
        super.onCleared()
    }

    /**
     * Starts as false; startLoading and stopLoading set it with setValue, so they must be called
     * on the main thread.
     */
    val isLoading : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply {
            value = false
        }
    }

    /**
     * Null means no event has been posted yet; each update replaces it with a new EventBean
     * holding the current state and all three behaviors.
     */
    val eventBean : MutableLiveData<EventBean?> by lazy {
        MutableLiveData<EventBean?>().apply {
            value = null
        }
    }

    /**
     * 启动UI线程协程
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) =
        uiScope.launch(Dispatchers.Main) {
            // The block runs on Main, so it can touch LiveData directly and call the suspending
            // request.
            block()
        }

    /**
     * 结果回调统一处理.
     * UI线程执行
     * 底层会切换线程
     * 首先是变更页面的加载状态，开始、结束、出错
     * 然后是数据结果回调，成功、失败
     */
    suspend fun <T> request(
        startBehavior: EventBehaviorType = EventBehaviorType.INDICATOR,
        completedBehavior: EventBehaviorType = EventBehaviorType.NOTHING,
        failedBehavior: EventBehaviorType = EventBehaviorType.NOTHING,
        withOutEvent: Boolean = false, //是否不需要事件
        call: suspend () -> ResponseData<T>?
    ) : ResponseData<T>?{
        /**
         * 默认结果，请求失败且无错误内容时返回.
         */
        var result: ResponseData<T>? = object : ResponseData<T>() {}
        // The call and the event bookkeeping run on IO; asyncUpdateEventBean switches to Main for
        // each LiveData write.
        withContext(Dispatchers.IO) {
            try {
                asyncUpdateEventBean(
                    EventState.START,
                    startBehavior,
                    completedBehavior,
                    failedBehavior,
                    withOutEvent = withOutEvent
                )
                // A null from the call replaces the default, so request then returns null rather
                // than the empty object.
                result = call.invoke()
                asyncUpdateEventBean(
                    EventState.COMPLETED,
                    startBehavior,
                    completedBehavior,
                    failedBehavior,
                    withOutEvent = withOutEvent
                )
            } catch (exception: Exception) {
                // Any exception from the call is logged, reported as FAILED and not rethrown to
                // the caller.
                LogUtils.e(exception)
                asyncUpdateEventBean(
                    EventState.FAILED,
                    startBehavior,
                    completedBehavior,
                    failedBehavior,
                    withOutEvent = withOutEvent
                )
                // Only an HttpException has a body to parse; other failures, or an unreadable
                // body, leave the empty default as the result.
                if (exception is HttpException) {
                    getResponseError<T>(exception)?.let {
                        result = it
                    }
                }
            }
        }
        return result
    }

    /**
     * 开始进度条
     */
    fun startLoading() {
        isLoading.value = true
    }

    /**
     * 关闭进度条
     */
    fun stopLoading() {
        isLoading.value = false
    }

    /**
     * 初始化
     */
    abstract fun initData()

    /**
     * 开始事件
     * 根据behavior 来控制状态
     */
    fun startEvent(
        startBehavior: EventBehaviorType = EventBehaviorType.INDICATOR,
        completedBehavior: EventBehaviorType = EventBehaviorType.NOTHING,
        failedBehavior: EventBehaviorType = EventBehaviorType.NOTHING,
        message: String? = null,
        withOutEvent: Boolean = false
    ) = updateEventBean(EventState.START, startBehavior, completedBehavior, failedBehavior, message, withOutEvent)

    /**
     * 结束成功
     * 根据behavior 来控制状态
     */
    fun completeEvent(
        startBehavior: EventBehaviorType = EventBehaviorType.INDICATOR,
        completedBehavior: EventBehaviorType = EventBehaviorType.NOTHING,
        failedBehavior: EventBehaviorType = EventBehaviorType.NOTHING,
        message: String? = null,
        withOutEvent: Boolean = false
    ) = updateEventBean(EventState.COMPLETED, startBehavior, completedBehavior, failedBehavior, message, withOutEvent)

    /**
     * 结束失败
     * 根据behavior 来控制状态
     */
    fun failedEvent(
        startBehavior: EventBehaviorType = EventBehaviorType.INDICATOR,
        completedBehavior: EventBehaviorType = EventBehaviorType.NOTHING,
        failedBehavior: EventBehaviorType = EventBehaviorType.NOTHING,
        message: String? = null,
        withOutEvent: Boolean = false
    ) = updateEventBean(EventState.FAILED, startBehavior, completedBehavior, failedBehavior, message, withOutEvent)

    /**
     * Uses setValue, so it must run on the main thread; startEvent, completeEvent and failedEvent
     * call it directly from there.
     */
    private fun updateEventBean(
        state: EventState,
        startBehavior: EventBehaviorType,
        completedBehavior: EventBehaviorType,
        failedBehavior: EventBehaviorType,
        message: String? = null,
        withOutEvent: Boolean = false
    ) {
        // With withOutEvent set, observers see no change for this state.
        if (withOutEvent) {
            return
        }
        eventBean.value = EventBean(
            state,
            startBehavior,
            completedBehavior,
            failedBehavior,
            message
        )
    }

    /**
     * Lets request, which is running on IO, post events safely by doing the write on Main.
     */
    private suspend fun asyncUpdateEventBean(
        state: EventState,
        startBehavior: EventBehaviorType,
        completedBehavior: EventBehaviorType,
        failedBehavior: EventBehaviorType,
        message: String? = null,
        withOutEvent: Boolean = false
    ) {
        // Checked before the dispatcher switch, so a skipped event costs no thread hop.
        if (withOutEvent) {
            return
        }
        withContext(Dispatchers.Main){
            updateEventBean(
                state,
                startBehavior,
                completedBehavior,
                failedBehavior,
                message,
                withOutEvent
            )
        }
    }

    private fun <T> getResponseError(exception: HttpException): ResponseData<T>? {
        return try {
            // Yields null when the exception has no response or no error body, so request keeps
            // its default.
            val errorText = exception.response()?.errorBody()?.string()
            errorText?.let {
                val type = object : TypeToken<ResponseData<T>>() {}.type
                GsonUtils.fromJson<ResponseData<T>>(it, type)
            }
        } catch (e: Exception) {
            // A body that is not valid JSON for ResponseData is logged and dropped.
            LogUtils.e(e)
            null
        }
    }

}
