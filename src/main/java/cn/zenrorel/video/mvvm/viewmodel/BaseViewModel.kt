/*
 * Gives view models a main-thread coroutine scope that is cancelled when the view model is
 * cleared. launchUI runs a block in that scope, wraps any Exception into an Error posted to error,
 * and always posts to getFinally afterwards, so observers learn of both failure and completion.
 */
package cn.zenrorel.video.mvvm.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * SupervisorJob keeps one failed launch from cancelling the other launches in this scope.
     */
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCleared() {
        // Cancels every coroutine started by either launchUI overload.
        uiScope.cancel()
        super.onCleared()
    }
    private val errorData by lazy { MutableLiveData<Error>() }
    private val finallyData by lazy { MutableLiveData<Int>() }
    fun launchUI(
            block: suspend CoroutineScope.() -> Unit) = uiScope.launch(Dispatchers.Main) {
        try {
            block()
        } catch (e: Exception) {
            // Only the exception is recorded here; type stays null.
            val errorInfo = Error()
            errorInfo.value = e
            errorData.value = errorInfo
        } finally {
            // Runs after success and failure alike; the posted value is always 200.
            finallyData.value = 200
        }
    }
    fun launchUI(type: Int,  block: suspend CoroutineScope.() -> Unit) = uiScope.launch(Dispatchers.Main) {
        try {
            block()
        } catch (e: Exception) {
            val errorInfo = Error()
            errorInfo.value = e
            // This overload differs only by tagging the Error with the caller's type.
            errorInfo.type = type
            errorData.value = errorInfo
        } finally {
            finallyData.value = 200
        }
    }

    val error: LiveData<Error>
        get() = errorData

    fun getFinally(): LiveData<Int> {
        return finallyData
    }
}
