/*
 * Runs suspend blocks on the main thread in a scope tied to this view model's lifetime. Each
 * block's caught Exception is published to error, and a completion code is published to finally.
 */
package cn.zenrorel.customer.mvvm.viewmodel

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

/**
 * Base view model that reports coroutine errors and completion through LiveData.
 */
open class BaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings; onCleared cancels the
     * whole scope.
     */
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCleared() {
        uiScope.cancel()
        super.onCleared()
    }

    private val mutableError by lazy { MutableLiveData<Exception>() }
    private val mutableFinally by lazy { MutableLiveData<Int>() }

    val error: LiveData<Exception>
        get() = mutableError

    val finally: LiveData<Int>
        get() = mutableFinally

    /**
     *    协程
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job =
            uiScope.launch(Dispatchers.Main) {
                try {
                    block()
                } catch (e: Exception) {
                    mutableError.value = e
                } finally {
                    // This runs whether block returns or throws, so observers of finally hear of
                    // every finished launch.
                    mutableFinally.value = 200
                }
            }

}
