package com.bytedance.im.core.preview

import com.bytedance.im.core.model.IMError
import com.bytedance.im.core.model.MessagePageData

/**
 * How often a ConvPreviewManager asks for newer messages while it is in use, in milliseconds.
 */
const val MSG_QUERY_INTERVAL: Long = 5000L

/**
 * Told of the messages a ConvPreviewManager loads or receives, and of its load failures.
 */
interface IPreviewMsgObserver {

    fun onNewMsg(pageData: MessagePageData)

    fun onLoadMsgError(error: IMError)
}
