/*
 * Receives taps on an image entry along with its position.
 */
package com.bytedance.ep.m_works.viewholder

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image

interface ImageClickListener {
    fun onImageClick(position: Int, image: Image?)
}
