/*
 * Extension helpers that start a suspending request on a lifecycle or view-model scope and run it
 * on Dispatchers.Default. Start runs before the request, and end or success runs only after it
 * returns, back in the launching coroutine's context. The public helpers route failures to error
 * through the handler ErrorHandlers builds for the launch. The private helpers apply the same
 * pattern inside an existing scope.
 */
package com.bytedance.ep.basebusiness.utils.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.bytedance.ep.basebusiness.utils.ErrorHandlers
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The job is cancelled with the owner's lifecycle scope. If api throws, end is skipped because the
 * exception leaves the coroutine first.
 */
fun <T> LifecycleOwner.requestWithCallbacks(api: suspend CoroutineScope.() -> ApiResponse<T>, start: (() -> Unit)? = null, end: ((ApiResponse<T>) -> Unit)? = null, error: (Throwable) -> Unit) {
    val handlers = ErrorHandlers.exceptionHandler(error)
    this.lifecycleScope.launch(handlers) {
        start?.invoke()
        val response = withContext(Dispatchers.Default) {
            api()
        }
        end?.invoke(response)
    }
}

/**
 * The view model's request: api runs off the main thread, its result goes to success; a failure goes
 * to error. The job is cancelled with the view model.
 */
fun <T> ViewModel.requestWithCallbacks(api: suspend CoroutineScope.() -> T, success: ((T) -> Unit)? = null, error: (Throwable) -> Unit) {
    viewModelScope.launch(ErrorHandlers.exceptionHandler(error)) {
        val response = withContext(Dispatchers.Default) {
            api()
        }
        success?.invoke(response)
    }
}

/**
 * Same flow as the ApiResponse variant, but api may return any type R, such as plain data.
 */
fun <R> LifecycleOwner.requestForData(api: suspend CoroutineScope.() -> R, start: (() -> Unit)? = null, end: ((R) -> Unit)? = null, error: (Throwable) -> Unit) {
    val handlers = ErrorHandlers.exceptionHandler(error)
    this.lifecycleScope.launch(handlers) {
        start?.invoke()
        val data = withContext(Dispatchers.Default) {
            api()
        }
        end?.invoke(data)
    }
}

/**
 * Unlike the public helpers, this catches failures around await and passes them straight to error,
 * not through a context handler.
 */
private suspend fun <T> CoroutineScope.apiCallCoroutine(start: (() -> Unit)? = null, end: ((ApiResponse<T>) -> Unit)? = null, error: (Throwable) -> Unit, api: suspend CoroutineScope.() -> ApiResponse<T>) {
    start?.invoke()
    val job = async(Dispatchers.Default) {
        api()
    }
    try {
        val res = job.await()
        end?.invoke(res)
    } catch (e: Throwable) {
        error.invoke(e)
    }
}

private suspend fun CoroutineScope.multiApiCoroutine(start: (() -> Unit)? = null, handler: Map<suspend CoroutineScope.() -> ApiResponse<*>, ((ApiResponse<*>) -> Unit)>, error: (Throwable) -> Unit) {
    start?.invoke()
    if (handler.isEmpty()) {
        return
    }
    // Start every request concurrently, then deliver each result to its own callback
    val keyMaps = hashMapOf<suspend CoroutineScope.() -> ApiResponse<*>, Deferred<ApiResponse<*>>>()
    handler.entries.forEach {
        keyMaps[it.key] = async(Dispatchers.Default) {
            it.key.invoke(this)
        }
    }
    if (keyMaps.isEmpty()) {
        return
    }
    // Results are awaited in the hash map's iteration order, not the order of handler. A failed
    // request goes to error, and the loop continues with the rest.
    keyMaps.entries.forEach {
        try {
            val res = it.value.await()
            handler[it.key]?.invoke(res)
        } catch (e: Throwable) {
            error.invoke(e)
        }
    }
}

/**
 * There is no error callback, so an exception from api propagates to the caller and end is not
 * called.
 */
private suspend fun CoroutineScope.scopeCallCoroutine(start: (() -> Unit)? = null, end: (() -> Unit)? = null, api: suspend CoroutineScope.() -> Unit) {
    start?.invoke()
    withContext(Dispatchers.Default) {
        api()
    }
    end?.invoke()
}
