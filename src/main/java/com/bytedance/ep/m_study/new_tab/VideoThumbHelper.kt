/*
 * Turns a playback position into a crop rectangle inside a sprite sheet of video thumbnails and
 * returns it as an ImageResourceInfo. getThumbImageInfo picks a thumbnail entry, derives a tile
 * index from the position, and then encodes the tile's pixel bounds in an image key whose prefix
 * depends on AppConfig.isReady().
 */
package com.bytedance.ep.m_study.new_tab

import android.content.Context
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.rpc_idl.model.ep.apicommon.ImageType
import com.bytedance.ep.rpc_idl.model.ep.openapi.ImageResourceInfo
import com.ss.ttvideoengine.model.VideoThumbInfo

object VideoThumbHelper {
    private fun computeThumbIndex(position: Long, info: VideoThumbInfo?): Int {
        // Without thumbnail info the index is 0. Otherwise the position is divided by the double
        // read at key 8 and truncated, so 25000 / 10000.0 gives 2.
        if (info == null) return 0
        val interval = info.getValueDouble(8)
        return (position / interval).toInt()
    }

    fun findThumbInfo(position: Long, thumbInfoList: List<VideoThumbInfo>?): VideoThumbInfo? {
        // The position is ignored: the result is the first entry, or null for a null or empty
        // list.
        if (thumbInfoList == null || thumbInfoList.isEmpty()) return null
        return thumbInfoList.firstOrNull()
    }

    fun getThumbImageInfo(context: Context?, position: Long, thumbInfoList: List<VideoThumbInfo>): ImageResourceInfo {
        val info = findThumbInfo(position, thumbInfoList)
        val index = computeThumbIndex(position, info)
        return buildSpriteImage(context, info, index)
    }

    private fun buildSpriteImage(context: Context?, info: VideoThumbInfo?, index: Int): ImageResourceInfo {
        // Missing thumbnail info or a missing context yields a default ImageResourceInfo.
        if (info == null || context == null) return ImageResourceInfo()
        val col = info.getValueInt(5)
        val row = info.getValueInt(6)
        val w = info.getValueInt(3)
        val h = info.getValueInt(4)
        // 按缩略图序号在雪碧图中计算裁剪区域
        val total = col * row
        val count = if (total >= 1) total else 1
        var i = index % count
        if (i >= count) i = count - 1
        val x0 = i % col * w
        val y0 = i / col * h
        val x1 = x0 + w
        val y1 = y0 + h
        val key = if (AppConfig.isReady()) {
            "tplv-4vmikqj5pb-video-history:$x0:$y0:$x1:$y1:40"
        } else {
            "tplv-rn64tuskym-video-history:$x0:$y0:$x1:$y1:40"
        }
        return ImageResourceInfo(info.mUri, 2036854775L, false, ImageType.PNG.value, key)
    }
}
