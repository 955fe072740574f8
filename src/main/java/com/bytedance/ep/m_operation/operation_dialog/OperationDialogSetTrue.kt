/*
 * A singleton no-argument function that writes true to OperationDialogState's shared showing flag,
 * unless PatchProxy reports that it handled the call.
 */
package com.bytedance.ep.m_operation.operation_dialog

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object OperationDialogSetTrue : Lambda<Unit>(0), Function0<Unit>
{
    override fun invoke()
    {
        if(PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16354).isSupported) return 
        // OperationDialogSetFalse updates this same flag with false, so calls to the two must stay
        // in order.
        OperationDialogState.Companion.getShowingFlag().update(true)
        
    }
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    
}
