/*
 * A lazily created singleton that serves as Fresco's trimmable registry and as an Android
 * ComponentCallbacks2. Caches add themselves as MemoryTrimmable. onTrimMemory maps the system
 * level to a Fresco trim type and passes it to each registered trimmable. onLowMemory only logs
 * and counts.
 */
package com.edu.classroom.courseware.api.imagepipeline.cache

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable

/**
 * 监听系统内存
 */
class MemoryTrimmableRegistry private constructor() : ComponentCallbacks2,
    com.facebook.common.memory.MemoryTrimmableRegistry {

    // 内存低警告次数
    private var lowMemoryCount = 0

    // 内存裁剪次数
    private var trimMemoryCount = 0

    // 监听回调列表
    private val callbacks by lazy {
        arrayListOf<MemoryTrimmable>()
    }

    // 监听内存
    override fun onLowMemory() {
        CoursewareLogger.i(
            "CoursewareMemoryTrimmableRegistry#onLowMemory lowMemoryCount:$lowMemoryCount"
        )
        lowMemoryCount++
    }

    /**
     * Null is ignored; a trimmable added twice is held twice and trimmed twice per callback.
     */
    override fun registerMemoryTrimmable(trimmable: MemoryTrimmable?) {
        trimmable?.let {
            callbacks.add(it)
        }
    }

    override fun unregisterMemoryTrimmable(trimmable: MemoryTrimmable?) {
        callbacks.remove(trimmable)
    }

    // 监听内存
    override fun onTrimMemory(level: Int) {
        CoursewareLogger.i(
            "CoursewareMemoryTrimmableRegistry#onLowMemory " +
                    "trimMemoryCount:${trimMemoryCount} level:$level"
        )
        // 在后台有更高的裁剪标准
        val trimType = if (level > ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            // Levels above TRIM_MEMORY_UI_HIDDEN (20), such as BACKGROUND (40) or COMPLETE (80),
            // pick the background type; 20 itself and the running levels 5, 10 and 15 pick the
            // foreground type.
            MemoryTrimType.OnSystemLowMemoryWhileAppInBackground
        } else {
            MemoryTrimType.OnSystemLowMemoryWhileAppInForeground
        }
        callbacks.forEach { it.trim(trimType) }
        trimMemoryCount++
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // ignore
    }

    // 单例持有
    companion object {
        /**
         * Kotlin lazy is synchronized by default, so concurrent first calls to getInstance share
         * one instance.
         */
        private val instanceHolder = lazy { MemoryTrimmableRegistry() }
        fun getInstance(): MemoryTrimmableRegistry = instanceHolder.value
    }
}
