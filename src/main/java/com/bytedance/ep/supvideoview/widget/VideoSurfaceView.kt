package com.bytedance.ep.supvideoview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

/** The surface a player draws video into when the config asks for a SurfaceView. */
class VideoSurfaceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SurfaceView(context, attrs)
