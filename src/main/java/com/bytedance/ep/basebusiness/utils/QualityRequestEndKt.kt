package com.bytedance.ep.basebusiness.utils

import com.bytedance.ep.qualitystat.constants.QualityScene

/** What a request's failed end tells: its error message, set in reportRequestEndByError's block. */
class QualityRequestEndInfo {
    var errorMsg: String? = null
}

/** Ends the scene's request as an error (reportError); the block sets the error message. */
fun QualityScene.reportRequestEndByError(block: (QualityRequestEndInfo.() -> Unit)? = null) {
    val info = QualityRequestEndInfo()
    block?.invoke(info)
    reportError(null) { builder -> info.errorMsg?.let { builder.addExtra("error_msg", it) } }
}
