package com.bytedance.ies.bullet.service.schema.param

import android.net.Uri
import com.bytedance.ies.bullet.ui.common.BulletContainerView

/** The params every schema carries; the kit names come from the schema's uri. */
class CommonParamSchema {
    val kitNames = Param<List<String>>()

    fun <T> addParam(clazz: Class<T>, value: T) {
        if (clazz == Uri::class.java) {
            kitNames.value = BulletContainerView.kitTypeOf(value as Uri)?.let { listOf(it.name.lowercase()) }
        }
    }

    class Param<T> {
        var value: T? = null
    }
}
