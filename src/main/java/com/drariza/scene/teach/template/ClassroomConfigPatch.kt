/*
 * Carries optional changes for ClassroomConfig.applyPatch; a null field leaves the matching
 * setting as it is. Every setter is private, so the values are fixed at construction.
 */
package com.drariza.scene.teach.template

import com.drariza.scene.teach.fragment.SceneClassroomFragment

class ClassroomConfigPatch(
    classroomLayoutId: Int? = null,
    classroomFragmentCreator: ((template: SceneTemplateContainer, context: ClassroomContext?) -> SceneClassroomFragment)? = null,
    desc: String? = null,
    components: Set<ComponentDef<out Any>>? = null,
    removedComponentIds: Set<Int>? = null,
    componentConfigs: Map<Int, BlockConfig<out Any>>? = null
) {
    var classroomLayoutId: Int? = classroomLayoutId
        private set
    var classroomFragmentCreator: ((template: SceneTemplateContainer, context: ClassroomContext?) -> SceneClassroomFragment)? = classroomFragmentCreator
        private set
    var desc: String? = desc
        private set

    /**
     * Definitions that add a component or replace the existing one with the same componentId.
     */
    var components: Set<ComponentDef<out Any>>? = components
        private set
    /**
     * Removals run after additions, so an id listed both here and in components ends up absent.
     */
    var removedComponentIds: Set<Int>? = removedComponentIds
        private set
    /**
     * Keyed by component id. Each value becomes that definition's customConfig, but only for ids
     * still present after additions and removals.
     */
    var componentConfigs: Map<Int, BlockConfig<out Any>>? = componentConfigs
        private set

    override fun toString(): String {
        val sb = StringBuilder().apply {
            appendLine("\nclassroomLayoutId=$classroomLayoutId")
            appendLine("classroomFragmentCreator=$classroomFragmentCreator")
            appendLine("desc=$desc")
            components?.forEach {
                appendLine("add: $it")
            }
            removedComponentIds?.forEach {
                appendLine("remove: $it")
            }
            componentConfigs?.forEach {
                appendLine("config: componentId=${it.key}, config=${it.value}")
            }
        }
        return sb.toString()
    }
}
