/*
 * Holds one classroom setup: the scene layout id, the classroom fragment factory, a description
 * and the component definitions keyed by component id. applyPatch layers a ClassroomConfigPatch
 * over this config to give a new one. copy and clone give a config with separate definition
 * copies. The builder must have its fragment creator and component set assigned before build, or
 * the constructor throws UninitializedPropertyAccessException.
 */
package com.drariza.scene.teach.template

import com.drariza.scene.teach.fragment.SceneClassroomFragment

class ClassroomConfig private constructor(builder: ClassroomConfigBuilder) : Cloneable {
    val classroomId = builder.classroomId
    val classroomLayoutId = builder.classroomLayoutId
    val classroomFragmentCreator = builder.classroomFragmentCreator
    val desc = builder.desc
    val components: Map<Int, ComponentDef<out Any>>

    init {
        // If two definitions share a component id, the one met later in the set wins the map slot.
        components = builder.components.map { it.componentId to it }.toMap()
    }

    fun copy(): ClassroomConfig {
        return ClassroomConfigBuilder().apply {
            this.classroomId = this@ClassroomConfig.classroomId
            this.classroomLayoutId = this@ClassroomConfig.classroomLayoutId
            this.classroomFragmentCreator = this@ClassroomConfig.classroomFragmentCreator
            // Each definition is copied, so setting customConfig on the copy's definitions leaves
            // this config's definitions untouched.
            this.components = this@ClassroomConfig.components.values.map { it.copy() }.toSet()
        }.build()
    }

    public override fun clone(): ClassroomConfig {
        return copy()
    }

    override fun toString(): String {
        val sb = StringBuilder().apply {
            appendLine("\n${hashCode()}\nclassroomLayoutId=$classroomLayoutId")
            appendLine("classroomFragmentCreator=$classroomFragmentCreator")
            appendLine("desc=$desc")
            components.values.forEach {
                appendLine("add: $it")
            }
        }
        return sb.toString()
    }

    fun applyPatch(patch: ClassroomConfigPatch?): ClassroomConfig {
        if (patch == null) return this

        return ClassroomConfigBuilder().apply {
            classroomLayoutId = patch.classroomLayoutId ?: this@ClassroomConfig.classroomLayoutId
            classroomFragmentCreator = patch.classroomFragmentCreator ?: this@ClassroomConfig.classroomFragmentCreator
            desc = patch.desc ?: this@ClassroomConfig.desc

            // Insertion order is kept. A replaced id stays in its slot and new ids go to the end,
            // so components 1,2,3 patched with 2 and 4 and with id 1 removed end up ordered 2,3,4.
            val viewDescs = LinkedHashMap<Int, ComponentDef<out Any>>()
            this@ClassroomConfig.components.values.forEach {
                viewDescs[it.componentId] = it
            }
            //增/更
            patch.components?.forEach {
                viewDescs[it.componentId] = it
            }
            //删
            patch.removedComponentIds?.forEach {
                viewDescs.remove(it)
            }
            //配置
            patch.componentConfigs?.let { configs ->
                configs.forEach {
                    (viewDescs[it.key] as? ComponentDef<Any>)?.customConfig = it.value as? BlockConfig<Any>
                }
            }

            // Component configs were applied after removals, so a config for a removed or unknown
            // id is dropped. A matching config is written onto the definition object itself, the
            // same instance held by this config or by the patch.
            components = viewDescs.values.toSet()
        }.build()
    }

    class ClassroomConfigBuilder {
        var classroomId: Int = 0
        var classroomLayoutId: Int = 0
        lateinit var classroomFragmentCreator: (template: SceneTemplateContainer, context: ClassroomContext?) -> SceneClassroomFragment
        var desc = ""
        lateinit var components: Set<ComponentDef<out Any>>

        internal fun build(): ClassroomConfig {
            return ClassroomConfig(this)
        }
    }
}
