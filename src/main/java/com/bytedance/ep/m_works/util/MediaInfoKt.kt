/*
 * Null-safe checks that a MediaInfo is a video or an image and carries that payload; a null
 * receiver gives false.
 */
package com.bytedance.ep.m_works.util

import com.bytedance.ep.rpc_idl.model.ep.modelworks.MediaInfo
import com.bytedance.ep.rpc_idl.model.ep.works_common.MediaType

fun MediaInfo?.isVideoInfo() = this?.mediaType == MediaType.Video.value && this.video != null

fun MediaInfo?.isImageInfo() = this?.mediaType == MediaType.Image.value && this.image != null
