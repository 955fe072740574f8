/*
 * Bundles optional patches for the live and playback classroom configs; a null patch leaves that
 * mode unpatched. Both are fixed at construction.
 */
package com.drariza.scene.teach.template

class ModeConfigPatch(
    livePatch: ClassroomConfigPatch? = null,
    playbackPatch: ClassroomConfigPatch? = null
) {
    var livePatch: ClassroomConfigPatch? = livePatch
        private set
    var playbackPatch: ClassroomConfigPatch? = playbackPatch
        private set

    override fun toString(): String {
        return "${hashCode()}: [liveConfig=$livePatch, playbackConfig=$playbackPatch]"
    }
}
