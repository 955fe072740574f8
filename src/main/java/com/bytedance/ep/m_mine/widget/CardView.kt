/*
 * Shows a card whose icon, title and red dot are set from outside. The init block inflates the
 * card layout straight into this view, and each setter then looks up its child by id and updates
 * it. Every setter first hands its arguments to PatchProxy and returns without touching the views
 * when the result is supported, so a loaded patch can replace its body.
 */
package com.bytedance.ep.m_mine.widget

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

@Suppress("PropertyName")
class CardView : ConstraintLayout {

    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet)

    init {
        // attachToRoot is true, so the inflated children sit directly under this view, where the
        // setters' findViewById lookups can find them.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.cardViewLayout, this, true)
    }

    fun setIcon(@DrawableRes icon: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(icon), this, changeQuickRedirect, false, 14858).isSupported) {
            return
        }

        val image = findViewById<ImageView>(ResourceIds.Ids.cardIcon)
        image.setImageResource(icon)
    }

    fun setTitle(content: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(content), this, changeQuickRedirect, false, 14856).isSupported) {
            return
        }

        findViewById<TextView>(ResourceIds.Ids.cardTitle).text = content
    }

    fun setTitle(content: SpannableString) {
        if (PatchProxy.proxy(arrayOf<Any?>(content), this, changeQuickRedirect, false, 14857).isSupported) {
            return
        }

        findViewById<TextView>(ResourceIds.Ids.cardTitle).text = content
    }

    fun setRedDotVisibility(isVisible: Boolean) {
        // booleans are handed to the patch proxy as bytes
        if (PatchProxy.proxy(arrayOf<Any?>((if (isVisible) 1 else 0).toByte()), this, changeQuickRedirect, false, 14859).isSupported) {
            return
        }

        // GONE rather than INVISIBLE, so a hidden dot gives up its layout space.
        findViewById<ImageView>(ResourceIds.Ids.cardRedDot).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    companion object {
        // set by the hotfix framework when a patch for this class is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
