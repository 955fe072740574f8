/*
 * Combines player callbacks and app foreground callbacks into one listener type.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config

import com.zaltatro.cast.common.source.IPlayerListener
import com.bytedance.ep.utils.ActivityUtils

interface DurationCounterHost : IPlayerListener, ActivityUtils.AppForegroundListener
