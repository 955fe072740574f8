/*
 * Resolves which ClassroomConfig a template uses and serves scene data, component configs and
 * fragments from it. setLive picks the live or playback resolution and stores it in finalConfig,
 * which every other member reads. setLive must therefore run first, or those members throw
 * UninitializedPropertyAccessException.
 */
package com.drariza.scene.teach.template

import com.drariza.scene.base.fragment.SceneComponentFragment
import com.drariza.scene.teach.fragment.SceneClassroomFragment
import com.drariza.scene.teach.log.TeachLog

open class ClassroomTemplateController(private val template: TemplateConfig) : SceneTemplateContainer {
    private lateinit var finalConfig: ClassroomConfig
    private val factory = ComponentFactory()

    override val sceneType: Int
        get() = finalConfig.classroomLayoutId

    override val descriptors: Map<Int, ComponentDef<*>>
        get() = finalConfig.components

    override val classroomFragment: SceneClassroomFragment
        get() = finalConfig.classroomFragmentCreator(this, template.defaultConfig.serverConfig)

    /**
     * defaultConfig.localConfig->customConfig.liveConfig(overlay)
     */
    private fun resolveLiveConfig() = template.defaultConfig.localConfig.liveConfig
            .applyPatch(template.customConfig?.livePatch)

    /**
     * defaultConfig.localConfig->[resolveLiveConfig]->customConfig.playbackConfig(overlay)
     */
    private fun resolvePlaybackConfig(): ClassroomConfig {
        // With no playback config defined, playback falls back to the live resolution, so the live
        // patch applies and the playback patch is ignored.
        return template.defaultConfig.localConfig.playbackConfig
                ?.applyPatch(template.customConfig?.playbackPatch)
                ?: resolveLiveConfig()
    }

    override fun getComponent(id: Int): BlockConfig<*> {
        // An id missing from the resolved components throws NullPointerException here, and the
        // same holds in getComponentFragment.
        return factory.resolveConfig(finalConfig.components[id]!!)
    }

    override fun getComponentFragment(id: Int): SceneComponentFragment {
        return factory.createFragment(finalConfig.components[id]!!)
    }

    override fun setLive(live: Boolean) {
        finalConfig = if (live) resolveLiveConfig()
                    else resolvePlaybackConfig()

        TeachLog.d("use live: $live")
        TeachLog.d(finalConfig.toString())
    }
}
