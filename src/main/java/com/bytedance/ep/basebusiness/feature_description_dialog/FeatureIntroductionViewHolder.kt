/*
 * Binds one FeatureIntroduction to an item view. The three child views are looked up lazily on
 * first use and then cached. After the PatchProxy early return, bind sets the cover image from a
 * resource id and fills in the short and detailed texts.
 */
package com.bytedance.ep.basebusiness.feature_description_dialog

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView

class FeatureIntroductionViewHolder(
        container: View
) : RecyclerView.ViewHolder(container) {

    /**
     * findViewById runs only once per holder, on the first bind.
     */
    private val coverImage by lazy {
        itemView.findViewById<SimpleDraweeView>(AppResources.Ids.featureCover)
    }

    private val simpleDescView by lazy {
        itemView.findViewById<TextView>(AppResources.Ids.featureSimpleDesc)
    }

    private val detailDescView by lazy {
        itemView.findViewById<TextView>(AppResources.Ids.featureDetailDesc)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun bind(introduction: FeatureIntroduction, iconRes: Int) {
        val patchRedirect = changeQuickRedirect
        val localResult = PatchProxy.proxy(arrayOf(introduction, iconRes), this, patchRedirect, false, 805)
        if (localResult.isSupported) {
            return
        }
        coverImage.setActualImageResource(iconRes)
        // Null texts become empty strings, so a reused holder never keeps an earlier item's text.
        simpleDescView.text = introduction.simpleDesc ?: ""
        detailDescView.text = introduction.detailDesc ?: ""
    }

}
