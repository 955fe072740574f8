package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.model.em.cloudplat.space.PreviewFileData

// PreviewFileUtils' members in the form the course materials' screens call them (data.getFileName()).
fun PreviewFileData.getFileName(): String = PreviewFileUtils.getFileName(this)

fun PreviewFileData.isSvgImage(): Boolean = PreviewFileUtils.isSvgImage(this)
