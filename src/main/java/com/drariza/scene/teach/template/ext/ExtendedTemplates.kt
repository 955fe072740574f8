package com.drariza.scene.teach.template.ext

import com.drariza.scene.teach.template.ModeConfigPatch
import com.drariza.scene.teach.template.TemplateConfig
import com.drariza.scene.teach.template.TemplateRegistry

/**
 * 扩展场景的模板注册表
 */
internal class ExtendedTemplates(
    modePatches: Map<Int, ModeConfigPatch>,
    templates: Set<TemplateConfig>,
) : TemplateRegistry(modePatches, templates) {

    /** 扩展场景覆写标准模板集合 */
    override fun getStandardTemplates(): Set<TemplateConfig> = setOf(
        BigTripleLiveTemplate(),
        SmallLiveTemplate(),
    )
}
