/*
 * A singleton no-argument function that writes false to OperationDialogState's shared showing
 * flag, unless PatchProxy reports that it handled the call.
 */
package com.bytedance.ep.m_operation.operation_dialog

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object OperationDialogSetFalse : Lambda<Unit>(0), Function0<Unit>
{
    override fun invoke()
    {
        if(PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16355).isSupported) return 
        // OperationDialogSetTrue updates this same flag, so whichever of the two runs last decides
        // its value.
        OperationDialogState.Companion.getShowingFlag().update(false)
        
    }
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    
}
