/*
 * Holds the process-wide report options and a set of scene keys taken from them, and answers which
 * extended scene applies and whether a scene should be reported. init must run first: it replaces
 * the options, using defaults when null, and fills the key set. findExtScene and shouldReport then
 * read both.
 */
package com.bytedance.ep.qualitystat.config

import android.content.Context
import com.bytedance.ep.qualitystat.QualityStatSwitch
import com.bytedance.ep.qualitystat.base.ContextHolder
import com.bytedance.ep.qualitystat.base.QualityLogger
import com.bytedance.ep.qualitystat.constants.ExtScene
import com.bytedance.ep.qualitystat.constants.Scene2
import com.bytedance.ep.qualitystat.constants.SystemScene
import com.bytedance.ep.qualitystat.constants.getReportScene

object ReportConfig {

    /**
     * Until init runs, this holds the default options.
     */
    var config = ReportOptions.defaultOptions()
        private set

    /**
     * Collects the extSceneMap keys and every sub-scene name; it is never cleared, so keys from
     * earlier init calls remain.
     */
    private val registeredScenes = mutableSetOf<String>()

    fun init(options: ReportOptions?, context: Context?) {
        this.config = options ?: ReportOptions.defaultOptions()
        // Both debug option sets are taken from the raw argument, so a null argument passes null
        // here even though config fell back to defaults.
        QualityStatSwitch.setOptions(options?.debugSwitchOptions)
        QualityStatSwitch.setOptions(options?.debugSwitchOverride)
        // Without a context, the holders stay uninitialised, but config and the scene keys are
        // still set below.
        if (context != null) {
            ContextHolder.init(context)
            SwitchHelper.init(this.config.enabled)
            ReporterHolder.init(options)
        } else {
            QualityLogger.warn("param context is null in ReportConfig.init")
        }
        this.config.extSceneMap?.also {
            registeredScenes.addAll(it.keys)
        }
        this.config.subScenes?.also { subScenes ->
            registeredScenes.addAll(subScenes.flatMap { it.subScenes })
        }
    }

    fun findExtScene(scene: Scene2): ExtScene {
        val map = config.extSceneMap
        if (map != null) {
            // Keys are tried from most to least specific, e.g. "a.b.d", then "a.b", then "a"; with
            // no hit, the whole config serves as the scene.
            return map[scene.scene] ?: map[scene.getReportScene()] ?: map[scene.mainScene] ?: config
        }
        return config
    }

    fun shouldReport(extScene: ExtScene? = null): Boolean {
        // mode 1 resolves the flag through SwitchHelper, other modes use it as configured
        val enabled = when (config.mode) {
            1 -> {
                SwitchHelper.resolve(config.enabled)
            }
            2 -> {
                config.enabled
            }
            else ->
                config.enabled
        }
        // When reporting is on, or no scene is given, the flag alone decides.
        if (extScene == null || enabled) {
            return enabled
        }
        // A SystemScene is reported while disabled whenever any scene key is registered at all.
        if (extScene is SystemScene) {
            return registeredScenes.any()
        }
        // Here enabled is false, so a substring test decides, e.g. key "a.b" matches scene
        // "a.b.detail".
        return enabled || registeredScenes.any {
            extScene.scene.contains(it)
        }
    }
}
