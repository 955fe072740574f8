/*
 * Pairs a template id with its base container config, plus an optional mode patch.
 */
package com.drariza.scene.teach.template

/**
 * 模板配置
 *
 * [templateId] 模板id
 * [defaultConfig] 模板基础配置
 */
open class TemplateConfig internal constructor(
    val templateId: Int,
    val defaultConfig: ContainerConfig
) {
    /**
     * Only TemplateRegistry sets this, for standard templates, from its patch map.
     */
    internal var customConfig: ModeConfigPatch? = null

    override fun toString(): String {
        return "templateId=$templateId, defaultConfig=$defaultConfig, customConfig=$customConfig"
    }
}
