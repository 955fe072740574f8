/*
 * Immutable play context of ids, danmaku count and fullscreen flag, Java-Serializable.
 */
package com.bytedance.ep.danmaku.api

import java.io.Serializable

data class DanmakuPlayParams constructor(
    val groupId: Long,
    val isFullscreen: Boolean,
    val danmakuCount: Long,
    val lessonId: Long,
    val courseId: Long
) : Serializable
