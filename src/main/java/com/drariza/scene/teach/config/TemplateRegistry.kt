/*
 * A process-wide registry of template configs. Registration only adds to templateSet, and clear
 * empties both templateSet and the templates map.
 */
package com.drariza.scene.teach.config

import com.drariza.scene.teach.template.ModeConfigPatch
import com.drariza.scene.teach.template.TemplateConfig

class TemplateRegistry private constructor(){

  val templates: MutableMap<Int, ModeConfigPatch> = mutableMapOf()
  val templateSet: MutableSet<TemplateConfig> = mutableSetOf()

  fun clear() {
    templates.clear()
    templateSet.clear()
  }

  fun registerTemplate(template: TemplateConfig) : Int {
    templateSet.add(template)
    return template.templateId
  }

  fun findTemplate(templateId: Int) : TemplateConfig? {
    templateSet.forEach {
      // The set keeps insertion order, so if two stored configs share an id, the one registered
      // first is returned.
      if (it.templateId == templateId) return it
    }
    return null

  }

  companion object {
    private var instance = TemplateRegistry()

    @JvmStatic
    fun getInstance(): TemplateRegistry {
      return instance
    }
  }
}
