package com.bytedance.ep.qualitystat.constants

/**
 * The scenes of the quality stats' own time axis: the app as a whole (the default current scene),
 * the gaps between business events, and page changes.
 */
enum class SystemScene : ExtScene {
    App,
    Event,
    Page;

    override val mainScene: String
        get() = "System"

    override val subScene: String
        get() = name
}
