package com.bytedance.ep.qualitystat.data

import com.bytedance.ep.qualitystat.constants.ExtScene
import com.bytedance.ep.qualitystat.constants.QualityScene
import com.bytedance.ep.qualitystat.constants.Scene2

/**
 * A scene with its detail (e.g. "refresh" or "load_more" of a list) and the key that pairs a start
 * with its end. Equal values are the same scene, so a start and an end built apart match.
 */
data class QualityRequestParams(
    override val mainScene: String,
    override val subScene: String,
    override val detailScene: String? = null,
    override val sceneMatchKey: String? = null
) : ExtScene {

    constructor(scene: Scene2, detailScene: String?, sceneMatchKey: String? = null) :
            this(scene.mainScene, scene.subScene, detailScene, sceneMatchKey)

    constructor(scene: QualityScene, detailScene: String? = null, sceneMatchKey: String? = null) :
            this(scene.mainScene, scene.subScene, detailScene, sceneMatchKey)
}
