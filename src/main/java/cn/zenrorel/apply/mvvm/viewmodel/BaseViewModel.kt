/*
 * Runs coroutine work on the main thread for view models and reports outcomes through two
 * observable streams. Views observe error for wrapped exceptions and finally for a completion code
 * after each launch, while onCleared cancels every job started by launchUI.
 */
package cn.zenrorel.apply.mvvm.viewmodel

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

    private val errorLiveData by lazy {
        MutableLiveData<Error>()
    }

    private val finallyLiveData by lazy {
        MutableLiveData<Int>()
    }

    /**
     * SupervisorJob keeps one failed child from cancelling its sibling launches.
     */
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCleared() {
        // Cancelling here stops pending jobs after the view model is cleared.
        uiScope.cancel()
        super.onCleared()
    }

    val error : LiveData<Error> get() {
        return this.errorLiveData
    }

    val finally : LiveData<Int> get() {
        return this.finallyLiveData
    }

    // Runs the block on the main thread; exceptions are posted to error, and 200 is always posted to finally
    fun launchUI(block: suspend CoroutineScope.()->Unit) : Job{
        return uiScope.launch(Dispatchers.Main){
            try{
                block()
            }catch (e: Exception){
                val err = Error()
                err.value = e
                // Assigning value directly needs the main thread, which the Main dispatcher
                // guarantees.
                errorLiveData.value = err
            }finally {
                this@BaseViewModel.finallyLiveData.value = 200
            }
        }
    }

    // Same as above, but tags the error with the given type and posts that type to finally
    fun launchUI(type:Int, block: suspend CoroutineScope.()->Unit) : Job{
        return uiScope.launch(Dispatchers.Main){
            try{
                block()
            }catch (e: Exception){
                val err = Error()
                err.value = e
                err.type = type
                errorLiveData.value = err
            }finally {
                // For example, launchUI(3) posts 3 on success or failure, so observers can tell
                // concurrent launches apart.
                this@BaseViewModel.finallyLiveData.value = type
            }
        }
    }
}
