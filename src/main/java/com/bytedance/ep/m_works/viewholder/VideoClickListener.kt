/*
 * Receives taps on a video entry along with its position.
 */
package com.bytedance.ep.m_works.viewholder

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video

interface VideoClickListener {
    fun onVideoClick(position: Int, video: Video?)
}
