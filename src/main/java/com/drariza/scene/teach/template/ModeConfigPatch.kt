package com.drariza.scene.teach.template

/**
 * Carries separate overlays for live and playback mode. Either one may be null.
 */
class ModeConfigPatch {
    var livePatch: ClassroomConfigPatch? = null
        private set
    var playbackPatch: ClassroomConfigPatch? = null
        private set

    override fun toString(): String {
        return "${hashCode()}: [liveConfig=$livePatch, playbackConfig=$playbackPatch]"
    }
}
