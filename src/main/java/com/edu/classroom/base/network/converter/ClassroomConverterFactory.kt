/*
 * Converts Wire protocol messages to and from request and answer bodies: adapterOf finds the
 * ProtoAdapter of a Message subclass, and a converter is built only when one is found, so a null
 * return passes the type on to the next factory.
 */
package com.edu.classroom.base.network.converter

import com.bytedance.retrofit2.d.f
import com.bytedance.retrofit2.d.h
import com.bytedance.retrofit2.r
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import java.lang.reflect.Type

/**
 * The classroom's protocol messages (Wire) as request and answer bodies, in their protobuf
 * encoding; other types are left to the next converter factory.
 */
class ClassroomConverterFactory private constructor() : com.bytedance.retrofit2.f.a_2() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: r): Converter<h, *>? {
        val adapter = adapterOf(type) ?: return null
        // The stream from G_() is closed by use once decoding ends, whether it succeeds or throws.
        return Converter<h, Any> { body -> body.G_().use { adapter.decode(it) } }
    }

    override fun requestBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: r): Converter<*, f>? {
        val adapter = adapterOf(type) ?: return null
        return Converter<Any, f> { value -> f(MEDIA_TYPE, adapter.encode(value)) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun adapterOf(type: Type): ProtoAdapter<Any>? {
        // Only a plain class qualifies; a parameterized type such as List<Foo> is declined.
        if (type !is Class<*> || !Message::class.java.isAssignableFrom(type)) {
            return null
        }
        return ProtoAdapter.get(type as Class<Any>)
    }

    companion object {
        const val MEDIA_TYPE = "application/x-protobuf"

        @JvmStatic
        fun create(): ClassroomConverterFactory = ClassroomConverterFactory()
    }
}
