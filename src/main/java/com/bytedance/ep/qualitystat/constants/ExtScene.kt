/*
 * Adds an optional detail and match key to a scene; scene becomes "main.sub.detail" when the
 * detail is non-empty.
 */
package com.bytedance.ep.qualitystat.constants

interface ExtScene : Scene2 {

    val detailScene: String?
        get() = null

    override val scene: String
        get() = if (detailScene.isNullOrEmpty()) {
            getReportScene()
        } else {
            "${getReportScene()}.$detailScene"
        }

    val sceneMatchKey: String?
        get() = null
}
