/*
 * A RecyclerView that lets a caller discard the next state restore. markStateInvalid clears
 * stateValid. The next onRestoreInstanceState then hands null to super instead of the saved state.
 * It sets the flag back afterward, so later restores run normally.
 */
package com.bytedance.ep.uikit.widget.compat

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Skips restoring the saved state once after it has been marked invalid.
 */
class ViewPager2CompatRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * True means the next restore passes the saved state through.
     */
    private var stateValid = true

    fun markStateInvalid() {
        stateValid = false
    }

    public override fun onRestoreInstanceState(state: Parcelable?) {
        if (PatchProxy.proxy(arrayOf<Any?>(state), this, patchRedirect, false, 31092).isSupported) {
            return
        }
        LogHelper.AppLogger.debug("ViewPager2CompatRecyclerView", "ViewPager2CompatRecyclerView onRestoreInstanceState areStateValid = $stateValid")
        // If the proxy reports isSupported, the method returns early and the flag stays as it is.
        super.onRestoreInstanceState(if (stateValid) state else null)
        // Reset after each restore, so one markStateInvalid call affects only a single restore.
        stateValid = true
    }
}
