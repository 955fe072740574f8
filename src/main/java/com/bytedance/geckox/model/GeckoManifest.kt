package com.bytedance.geckox.model

/**
 *  通过manifest文件确定包内含有哪些文件
 */

data class GeckoManifest(
    val files: Map<String, GeckoMd5Check>
)
