/*
 * Wraps a PresentContent in a PresentContentWrapper by passing it straight to the wrapper's
 * constructor, with no other conversion.
 */
package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.business_model.present.PresentContentWrapper
import com.bytedance.ep.rpc_idl.model.ep.apioperatorpresent.PresentContent

object PresentContentMapper {

    @JvmStatic
    fun toPresentModel(
        content: PresentContent
    ): PresentContentWrapper {
        return PresentContentWrapper(content)
    }
}
