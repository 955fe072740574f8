/*
 * One holder's claim on a user's video texture: who holds it, a priority where larger numbers win,
 * and the callback to notify.
 */
package com.edu.classroom.texture_manager

import com.edu.classroom.playback.IPlaybackVideoProvider

data class VideoTextureObserver(val uid: String,
                                val tag: String,//标识谁持有
                                val priority: Int,//数字越大优先级越高
                                val textureCallback: TextureCallback,
                                val videoType: IPlaybackVideoProvider.VideoTag? = null//视频类型
)
