/*
 * Abstract interceptor whose subclasses must supply a header map. The enabled flag defaults to
 * true.
 */
package com.edu.classroom.base.network

import com.bytedance.retrofit2.c.a_2

abstract class BaseInterceptor(private var enabled: Boolean = true) : a_2 {

    abstract fun getHeaders(): HashMap<String, String>
}
