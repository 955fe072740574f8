/*
 * Single SceneLogger instance named "rtc" that the pull scene logs through.
 */
package com.drariza.scene.rtc

import com.drariza.scene.base.log.SceneLogger

object RtcLog : SceneLogger("rtc")
