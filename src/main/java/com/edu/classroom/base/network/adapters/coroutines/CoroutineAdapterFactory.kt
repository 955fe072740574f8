/*
 * Adapts service methods declared to return Deferred<T>: get declines every other return type with
 * null so another factory may take it, and adapt starts the request at once on the IO dispatcher,
 * completing the returned Deferred with the response's e() value or with whatever the call throws.
 */
package com.edu.classroom.base.network.adapters.coroutines

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.r
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Service methods that return Deferred: the call runs on the IO dispatcher at once and completes
 * the Deferred with the body or the failure.
 */
class CoroutineAdapterFactory private constructor() : com.bytedance.retrofit2.c_2.a_2() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: r): Adapter<*>? {
        // A bare class, such as Deferred with no type argument, has nothing to read here, so it is
        // declined too.
        val parameterized = returnType as? ParameterizedType ?: return null
        if (parameterized.rawType != Deferred::class.java) {
            return null
        }
        // For Deferred<Foo> this is Foo, the type the converters must produce.
        val responseType = parameterized.actualTypeArguments[0]
        return object : Adapter<Deferred<Any?>> {
            override fun responseType(): Type = responseType

            @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
            override fun adapt(call: b_2<Any>): Deferred<Any?> {
                val deferred = CompletableDeferred<Any?>()
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        deferred.complete(call.execute().e())
                    } catch (t: Throwable) {
                        deferred.completeExceptionally(t)
                    }
                }
                return deferred
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(): CoroutineAdapterFactory = CoroutineAdapterFactory()
    }
}
