package com.bytedance.ep.ttvideoplayer

import com.ss.ttvideoengine.net.TTVNetClient

/**
 * The network client the player hands the engine when the options ask for the app's own.
 */
internal class VideoNetClient : TTVNetClient()
