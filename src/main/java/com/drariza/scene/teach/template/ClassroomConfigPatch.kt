package com.drariza.scene.teach.template

import com.drariza.scene.teach.fragment.SceneClassroomFragment

/**
 * Sparse overlay for ClassroomConfig. A null field leaves the base value unchanged in applyPatch.
 */
class ClassroomConfigPatch {
    var classroomLayoutId: Int? = null
        private set
    var classroomFragmentCreator: ((template: SceneTemplateContainer, context: ClassroomContext?) -> SceneClassroomFragment)? = null
        private set
    var desc: String? = null
        private set

    var components: Set<ComponentDef<out Any>>? = null
        private set
    var removedComponentIds: Set<Int>? = null
        private set
    /**
     * Keyed by componentId. Each entry becomes that component's customConfig after adds and
     * removals.
     */
    var componentConfigs: Map<Int, BlockConfig<out Any>>? = null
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
                append("config: componentId=${it.key}, config=${it.value}")
            }
        }
        return sb.toString()
    }
}
