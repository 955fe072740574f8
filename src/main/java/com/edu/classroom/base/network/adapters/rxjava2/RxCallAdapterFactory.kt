package com.edu.classroom.base.network.adapters.rxjava2

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.r
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import com.edu.classroom.base.network.adapters.rxjava2.retry.RetryWhenHandler
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Service methods that return Observable, Flowable, Single, Maybe or Completable: the call runs
 * when subscribed and gives its body; a method marked @Retry(n) retries network (IO) failures up
 * to n times with RetryWhenHandler's backoff.
 */
class RxCallAdapterFactory private constructor() : com.bytedance.retrofit2.c_2.a_2() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: r): Adapter<*>? {
        val raw = rawType(returnType)
        if (raw != Observable::class.java && raw != Flowable::class.java && raw != Single::class.java &&
            raw != Maybe::class.java && raw != Completable::class.java
        ) {
            return null
        }
        val responseType: Type = if (raw == Completable::class.java) {
            Void::class.java
        } else {
            val parameterized = returnType as? ParameterizedType
                ?: throw IllegalStateException("${raw.simpleName} return type must be parameterized")
            parameterized.actualTypeArguments[0]
        }
        val retries = annotations.filterIsInstance<Retry>().firstOrNull()?.value ?: 0
        return RxAdapter(raw, responseType, retries)
    }

    private class RxAdapter(
        private val raw: Class<*>,
        private val responseType: Type,
        private val retries: Int
    ) : Adapter<Any> {
        override fun responseType(): Type = responseType

        override fun adapt(call: b_2<Any>): Any {
            // Each subscription (and each retry) sends the request again on a copy of the call,
            // since a call runs once.
            val body = Observable.fromCallable { Optional(call.d().execute().e()) }
            val observable = if (retries > 0) body.retryWhen(RetryWhenHandler(retries)) else body
            return when (raw) {
                Flowable::class.java -> observable.toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                    .map { it.value!! }
                Single::class.java -> observable.singleOrError().map { it.value!! }
                Maybe::class.java -> observable.singleElement().filter { it.value != null }.map { it.value!! }
                Completable::class.java -> observable.ignoreElements()
                else -> observable.map { it.value!! }
            }
        }
    }

    /** A body that may be null (Rx streams carry no nulls). */
    private class Optional(val value: Any?)

    companion object {
        @JvmStatic
        fun create(): RxCallAdapterFactory = RxCallAdapterFactory()

        private fun rawType(type: Type): Class<*>? = when (type) {
            is Class<*> -> type
            is ParameterizedType -> type.rawType as? Class<*>
            else -> null
        }
    }
}
