package com.bytedance.ep.rpc_idl.business_model.present

import com.bytedance.ep.rpc_idl.model.ep.apioperatorpresent.PresentContent

/**
 * 礼物
 **/
data class PresentContentWrapper(
        val presentContent: PresentContent,
        var hasReceived: Boolean = false,
        var buttonText: String = "领取",
        var buttonSchema: String = "",
        var buttonEnable: Boolean = true
) {
    /** Set once the dialog has given the button its own text and state. */
    var isButtonShown: Boolean = false
}
