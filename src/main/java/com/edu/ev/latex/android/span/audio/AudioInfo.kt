package com.edu.ev.latex.android.span.audio

/**
 * 对应 <audio data-vid="" src="" data-name=""></audio>
 *      vid data-vid 字段
 *      playUrl 直接的地址
 *      name 文件名
 */
data class AudioInfo(var playUrl: String = "", var vid: String = "", var name: String = "")
