package com.edu.classroom.classvideo

/**
 * 搜集播放体验所需的数据
 * @property vid Media videoID
 */
data class PlayInfo(val vid: String, val success: Boolean?, val duration: Long?, val code: Int?)
