package com.bytedance.ep.m_video

import android.content.Context
import com.ss.android.videoshop.api.IVideoEngineFactory
import com.ss.android.videoshop.entity.PlayConfig
import com.ss.ttvideoengine.TTVideoEngine

/**
 * Makes the video engine a media view plays with: of the type the view asks for, with the engine's
 * player log (option 3) on when [playerLogEnabled].
 */
class VideoEngineFactory(private val playerLogEnabled: Boolean) : IVideoEngineFactory {

    override fun newVideoEngine(context: Context, engineType: Int, playEntity: PlayConfig?): TTVideoEngine {
        val engine = TTVideoEngine(context.applicationContext, engineType)
        if (playerLogEnabled) {
            engine.setIntOption(3, 1)
        }
        return engine
    }
}
