/*
 * Pairs a component id with its default config and a mutable customConfig override that
 * ClassroomConfig.applyPatch may set. Equality compares componentId alone, and copy shares the
 * same default and custom config objects.
 */
package com.drariza.scene.teach.template

open class ComponentDef<T>(val componentId: Int, val defaultConfig: ComponentConfig<T>): Cloneable {
    var customConfig: BlockConfig<T>? = null

    fun copy(): ComponentDef<T> {
        return ComponentDef(componentId, defaultConfig).also {
            it.customConfig = customConfig
        }
    }

    public override fun clone(): ComponentDef<T> {
        return copy()
    }

    override fun toString(): String {
        return "componentId=$componentId: defaultConfig=$defaultConfig, customConfig=$customConfig"
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ComponentDef<*>) return false
        return componentId == other.componentId
    }
}
