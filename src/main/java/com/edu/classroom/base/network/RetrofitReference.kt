/*
 * Bound mutable property reference to the retrofit field of one ClassroomRetrofit. Get returns the
 * current Retrofit instance, and set swaps in another one on that same client object.
 */
package com.edu.classroom.base.network

import com.bytedance.retrofit2.Retrofit
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class RetrofitReference(client: ClassroomRetrofit) : MutablePropertyReference0Impl(client, ClassroomRetrofit::class.java, "retrofit", "getRetrofit()Lcom/bytedance/retrofit2/Retrofit;", 0) {
    override fun get(): Any? {
        return (this.receiver as ClassroomRetrofit).retrofit
    }

    override fun set(value: Any?) {
        (this.receiver as ClassroomRetrofit).retrofit = value as Retrofit
    }
}
