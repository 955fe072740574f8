/*
 * One process-wide list of open pages; container activities push themselves in onCreate and remove
 * themselves in onDestroy.
 */
package com.bytedance.ies.bullet.service.base.router.config

import com.bytedance.ies.bullet.service.base.UiInstance
import java.util.concurrent.CopyOnWriteArrayList

/** The pages open now, oldest first. */
class PageStack private constructor() {
    private val instances = CopyOnWriteArrayList<UiInstance>()

    /**
     * A copy, so callers may iterate while pages open and close.
     */
    fun getInstances(): List<UiInstance> = instances.toList()

    fun push(instance: UiInstance) {
        instances.add(instance)
    }

    fun remove(instance: UiInstance) {
        // Removes the first equal entry only.
        instances.remove(instance)
    }

    companion object {
        private val instance = PageStack()

        fun getInstance(): PageStack = instance
    }
}
