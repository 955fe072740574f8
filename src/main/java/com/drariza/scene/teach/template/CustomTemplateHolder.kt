package com.drariza.scene.teach.template

/**
 * Takes the custom template id the room is entered with and registers the extension template of
 * that id, so the classroom screen finds it in the scene's template registry.
 */
internal object CustomTemplateHolder {
    fun update(templateId: Int) {
        TemplateRegistry.registerExtTemplate(templateId)
    }
}
