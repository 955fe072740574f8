/*
 * Builds a map from template id to ClassroomTemplateController once, at construction. Standard
 * templates are added first, with any patch, then the custom ones. Later calls hand out the stored
 * controller with its live flag set for the requested scene.
 */
package com.drariza.scene.teach.template

import com.drariza.scene.teach.config.TemplateRegistry as SceneConfigManager
import com.drariza.scene.teach.template.ext.TemplateIds
import com.drariza.scene.teach.template.ext.custom.EpStudentLiveTemplate
import com.drariza.scene.teach.template.ext.custom.EpTeacherLiveTemplate
import com.edu.classroom.core.Scene

/**
 * 模板注册类
 */
internal abstract class TemplateRegistry(
    customModeConfig: Map<Int, ModeConfigPatch>?,
    customTemplateList: Set<TemplateConfig>?
) {

    /**
     * Holds one controller per id, and the same instance is returned on every lookup.
     */
    private val templates = mutableMapOf<Int, SceneTemplateContainer>()

    init {
        // 注册标准模板（不允许二次替换的模板）
        getStandardTemplates().forEach {
            // A null map or an id missing from it leaves customConfig null.
            it.customConfig = customModeConfig?.get(it.templateId)
            templates[it.templateId] = ClassroomTemplateController(it)
        }
        customTemplateList?.forEach {
            val id = it.templateId
            // 若尝试替换标准模板，抛出异常
            if (templates.containsKey(id)) {
                throw RuntimeException("tempalteId=$id is standard template, should not be replaced!")
            }
            templates[id] = ClassroomTemplateController(it)
        }
    }

    fun getTemplateForScene(templateId: Int, scene: Scene): SceneTemplateContainer {
        // An unregistered id fails here with a NullPointerException.
        val result = templates[templateId]!!
        // Only Live and Playback change the flag. Other scenes keep whatever the shared controller
        // was last set to.
        when (scene) {
            Scene.Live -> result.setLive(true)
            Scene.Playback -> result.setLive(false)
            else -> {

            }
        }
        return result
    }

    abstract fun getStandardTemplates(): Set<TemplateConfig>

    companion object {

        // 按模板id注册对应的扩展模板
        fun registerExtTemplate(templateId: Int) {
            // Ids other than the two EP ones register nothing.
            if (templateId == TemplateIds.EP_STUDENT_LIVE.templateId) {
                SceneConfigManager.getInstance().registerTemplate(EpStudentLiveTemplate())
            } else if (templateId == TemplateIds.EP_TEACHER_LIVE.templateId) {
                SceneConfigManager.getInstance().registerTemplate(EpTeacherLiveTemplate())
            }
        }
    }

}
