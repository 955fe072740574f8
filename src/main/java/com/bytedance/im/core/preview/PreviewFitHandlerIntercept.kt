/*
 * Returns NewPreviewMsgNotifyHandler for NEW_PREVIEW_MSG_NOTIFY and null for every other command,
 * which leaves those commands to IMHandlerCenter's other handlers.
 */
package com.bytedance.im.core.preview

import com.bytedance.im.core.internal.link.handler.IMBaseHandler
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter
import com.bytedance.im.core.internal.queue.RequestItem
import com.bytedance.im.core.proto.IMCMD

internal object PreviewFitHandlerIntercept : IMHandlerCenter.FitHandlerIntercept {

    @Suppress("UNCHECKED_CAST")
    override fun fitHandler(imcmd: IMCMD, item: RequestItem): IMBaseHandler<Any>? {
        if (IMCMD.NEW_PREVIEW_MSG_NOTIFY ==imcmd) {
            return NewPreviewMsgNotifyHandler as IMBaseHandler<Any>
        }
        return null
    }

}
