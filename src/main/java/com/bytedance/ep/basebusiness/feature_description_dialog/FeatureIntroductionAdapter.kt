/*
 * Feeds a RecyclerView from a private list of FeatureIntroduction items. setData replaces the list
 * and triggers a full refresh, onCreateViewHolder inflates one of two item layouts, and
 * onBindViewHolder hands each item plus an icon to FeatureIntroductionViewHolder.bind. setData and
 * every overridden method first call PatchProxy.proxy with changeQuickRedirect. When the result
 * reports isSupported, the method returns that result, or returns at once, and skips its own body.
 */
package com.bytedance.ep.basebusiness.feature_description_dialog

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class FeatureIntroductionAdapter : RecyclerView.Adapter<FeatureIntroductionViewHolder>() {

    /**
     * The adapter owns this list, and setData copies elements into it, so later changes to the
     * caller's list are not seen here.
     */
    private val items = mutableListOf<FeatureIntroduction>()

    /**
     * Only three icons exist, so items past the third reuse them in turn.
     */
    private val icons: Array<Int> = arrayOf(
        AppResources.ResourceColors.firstFeatureIcon,
        AppResources.ResourceColors.secondFeatureIcon,
        AppResources.ResourceColors.thirdFeatureIcon,
    )

    fun setData(list: List<FeatureIntroduction>) {
        val patchRedirect = changeQuickRedirect
        val localResult = PatchProxy.proxy(arrayOf(list), this, patchRedirect, false, 789)
        if (localResult.isSupported) {
            return
        }
        items.clear()
        items.addAll(list)
        // A full refresh is used because the whole list was replaced, and the choice of the
        // single-item layout may have changed with the new size.
        notifyDataSetChanged()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getItemCount(): Int {
        val patchRedirect = changeQuickRedirect
        val localResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 792)
        if (localResult.isSupported) {
            return localResult.result as Int
        }
        return items.size
    }

    /**
     * The layout is chosen from items.size at the moment the holder is created, not from viewType
     * or position, so one choice holds for every row built at that time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureIntroductionViewHolder {
        val patchRedirect = changeQuickRedirect
        var holderInjectLocalResult: Any? = null
        val localResult = PatchProxy.proxy(arrayOf(parent, viewType), this, patchRedirect, false, 791)
        if (localResult.isSupported) {
            holderInjectLocalResult = localResult.result as FeatureIntroductionViewHolder
        }
        if (holderInjectLocalResult != null) {
            return holderInjectLocalResult as FeatureIntroductionViewHolder
        } else {
            return FeatureIntroductionViewHolder(
                LayoutInflater.from(parent.context).run {
                    // a lone item gets its own layout
                    if (items.size == 1) {
                        inflate(AppResources.LayoutIds.featureIntroductionSingleItem, parent, false)
                    } else {
                        inflate(AppResources.LayoutIds.featureIntroductionItem, parent, false)
                    }
                }
            )
        }
    }

    /**
     * With four items, position 3 gets icons[3 % 3] = icons[0], the first icon again.
     */
    override fun onBindViewHolder(holder: FeatureIntroductionViewHolder, position: Int) {
        val patchRedirect = changeQuickRedirect
        val localResult = PatchProxy.proxy(arrayOf(holder, position), this, patchRedirect, false, 790)
        if (localResult.isSupported) {
            return
        }
        // The icon is chosen by position, wrapping around icons.size (three).
        holder.bind(items[position], icons[position % icons.size])
    }

}
