/*
 * Component fragment that reads its own id back from its fragment tag, which formatTag builds as a
 * fixed prefix plus the number. It removes itself by publishing an uninstall request carrying that
 * id.
 */
package com.drariza.scene.base.fragment

import com.drariza.scene.base.BaseLogger

open class SceneComponentFragment(layoutId: Int) : SceneBaseFragment(layoutId) {

    fun uninstallMyself() {
        val componentId = parseComponentId(tag)
        // Null when the tag is missing, lacks the prefix, or has a non-integer suffix;
        // "component_fmt_5" parses to 5.
        if (componentId == null) {
            BaseLogger.instance.e("componentId of component to uninstall should not be null!")
            return
        }
        requestUninstallComponent(componentId)
    }

    companion object {
        fun formatTag(componentId: Int): String = TAG_PREFIX + componentId.toString()

        private fun parseComponentId(tag: String?): Int? =
            tag?.takeIf { it.startsWith(TAG_PREFIX) }?.removePrefix(TAG_PREFIX)?.toIntOrNull()

        private const val TAG_PREFIX = "component_fmt_"
    }
}
