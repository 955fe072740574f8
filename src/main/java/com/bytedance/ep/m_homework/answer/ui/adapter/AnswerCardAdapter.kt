/*
 * Adapter for the answering page that shows the answer text item at position 0, followed by one
 * view item per Material in AnswerCache.models. Every change is made to the adapter first and then
 * to AnswerCache through a callback, so adapter position always equals cache index + 1 and both
 * must stay in step. loadModels rebuilds the list from the cache and is needed before the other
 * methods. An observer set up in init rechecks, after each change notification, whether the list
 * holds exactly one item, and calls onSingleItemAdded or onSingleItemRemoved only when that state
 * flips.
 */
package com.bytedance.ep.m_homework.answer.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_homework.answer.ui.item.AnswerTextItem
import com.bytedance.ep.m_homework.model.Material
import com.bytedance.ep.m_homework.utils.AnswerCache
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 作答页面的adapter
 */
class AnswerCardAdapter(d: DependencyContainer, private val onSingleItemAdded: ((Int) -> Unit)?, private val onSingleItemRemoved: ((Int) -> Unit)?) : ItemList(d) {

    /**
     * Whether itemCount was 1 at the last check; it lets the callbacks fire on transitions only,
     * not on every notification.
     */
    private var hasSingleItem = false

    init {
        setHasStableIds(false)
        // Each override in this observer, including a, b and c, first calls super and then
        // updateSingleState, so the single-item flag follows every kind of change reported here.
        a(object : RecyclerView.AdapterDataObserver() {
            public override fun onChanged() {
                val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 13064)
                if (patchProxyResult.isSupported) {
                    return
                }
                super.onChanged()
                updateSingleState()
            }

            public override fun a(start: Int, count: Int) {
                val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(start, count), this, patchRedirect, false, 13067)
                if (patchProxyResult.isSupported) {
                    return
                }
                super.a(start, count)
                updateSingleState()
            }

            public override fun b(start: Int, count: Int) {
                val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(start, count), this, patchRedirect, false, 13068)
                if (patchProxyResult.isSupported) {
                    return
                }
                super.b(start, count)
                updateSingleState()
            }

            public override fun c(start: Int, count: Int) {
                val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(start, count), this, patchRedirect, false, 13065)
                if (patchProxyResult.isSupported) {
                    return
                }
                super.c(start, count)
                updateSingleState()
            }

            public override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(fromPosition, toPosition, itemCount), this, patchRedirect, false, 13066)
                if (patchProxyResult.isSupported) {
                    return
                }
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                updateSingleState()
            }

            public override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(positionStart, itemCount, payload), this, patchRedirect, false, 13069)
                if (patchProxyResult.isSupported) {
                    return
                }
                super.onItemRangeChanged(positionStart, itemCount, payload)
                updateSingleState()
            }
        })
    }

    companion object {
        @JvmStatic var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Example: the count goes 2 to 1, so the flag is false, onSingleItemAdded(1) fires and the
     * flag is set; a later 1 to 3 fires onSingleItemRemoved(3) and clears it. Further
     * notifications at the same count fire nothing. After loadModels a count of 1 means only the
     * text item is present.
     */
    private fun updateSingleState() {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 13096)
        if (patchProxyResult.isSupported) {
            return
        }
        if (itemCount == 1) {
            if (!this.hasSingleItem) {
                if (this.onSingleItemAdded != null) {
                    this.onSingleItemAdded.invoke(1)
                }
            }
            this.hasSingleItem = true
        } else {
            if (this.hasSingleItem) {
                if (this.onSingleItemRemoved != null) {
                    this.onSingleItemRemoved.invoke(itemCount)
                }
            }
            this.hasSingleItem = false
        }
    }

    /**
     * Clears everything, then adds the text item built from AnswerCache.content; when models is
     * null or empty, the list ends with just that item.
     */
    fun loadModels() {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 13088)
        if (patchProxyResult.isSupported) {
            return
        }
        clearItems()
        append(AnswerTextItem(AnswerCache.content))
        if (AnswerCache.models.isNullOrEmpty()) {
            return
        }
        for (material: Material in AnswerCache.models) {
            append(material.createViewItem())
        }
    }

    /**
     * Inserts after the cached models of the given types: with 2 such models the position is 2 + 1
     * = 3, the + 1 skipping the text item. The count is read before addAllAndSort runs, so it only
     * counts models that were already cached. With no types given nothing changes.
     */
    fun addModelsByType(models: List<Material>, vararg type: Int) {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(models, type), this, patchRedirect, false, 13090)
        if (patchProxyResult.isSupported) {
            return
        }
        if (type.isEmpty()) {
            return
        }
        val countByType: Int = AnswerCache.countByType(*type) + 1
        val arrayList: ArrayList<DiffableItem> = ArrayList()
        for (material: Material in models) {
            arrayList.add(material.createViewItem())
        }
        insertItems(countByType, arrayList) { AnswerCache.addAllAndSort(models) }
    }

    /**
     * i is an adapter position, not a cache index; the model leaves AnswerCache only when the
     * adapter removal happens.
     */
    fun removeModel(i: Int, model: Material) {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(i, model), this, patchRedirect, false, 13077)
        if (patchProxyResult.isSupported) {
            return
        }
        removeItemAt(i) { AnswerCache.removeModel(model) }
    }

    fun updateModel(model: Material, payload: Any?) {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(model, payload), this, patchRedirect, false, 13085)
        if (patchProxyResult.isSupported) {
            return
        }
        // The match uses lastIndexOf, so it depends on Material equality; a model not in the cache
        // gives -1 and nothing is updated.
        val lastIndexOf: Int = AnswerCache.models.lastIndexOf(model)
        if (lastIndexOf >= 0) {
            // The + 1 skips the text item: cache index 0 is adapter position 1.
            updateItemWithPayload(lastIndexOf + 1, model.createViewItem(), payload) { AnswerCache.updateModel(model) }
        }
    }

    private fun removeItemAt(pos: Int, updateInfo: (() -> Unit)?) {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(pos, updateInfo), this, patchRedirect, false, 13092)
        if (patchProxyResult.isSupported) {
            return
        }
        // A position at or past itemCount is ignored, and the cache callback is then skipped as
        // well, so adapter and cache stay the same length.
        val removed: Boolean = if (pos < itemCount) {
            removeAt(pos)
            true
        } else false
        if (removed) {
            updateInfo?.invoke()
        }
    }

    private fun updateItemWithPayload(pos: Int, newItem: DiffableItem, payload: Any?, updateInfo: (() -> Unit)?) {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(pos, newItem, payload, updateInfo), this, patchRedirect, false, 13094)
        if (patchProxyResult.isSupported) {
            return
        }
        // No range check here, so callers must pass a valid position; the cache callback runs
        // after the view update.
        update(pos, newItem, payload)
        updateInfo?.invoke()
    }

    private fun insertItems(pos: Int, list: List<DiffableItem>, updateInfo: (() -> Unit)?) {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(pos, list, updateInfo), this, patchRedirect, false, 13080)
        if (patchProxyResult.isSupported) {
            return
        }
        // A position at or past the end appends: with itemCount 3, position 3 goes to appendAll,
        // position 2 to insertAll.
        if (itemCount <= pos) appendAll(list)
        else insertAll(pos, list)
        updateInfo?.invoke()
    }
}
