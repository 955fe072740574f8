/*
 * Remembers, per list of image URLs, the views whose load failed with their request and controller
 * builders, so tryReload for the same URLs can rebind them through ImageBinder. Every public call
 * returns early while paused; otherwise its work runs on the main thread, the only place the map
 * and pendingCount change. startLoad clears a view's stale records, loadFailed adds one under
 * per-key and total caps, and tryReload consumes a key's live records.
 */
package com.evsaria.android.uikit.image

import android.os.Handler
import android.os.Looper
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.image.ImageUrlInfo
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import java.util.LinkedList

internal object ImageReloader {

    private val mainHandler = Handler(Looper.getMainLooper())

    //记录加载失败的view及其request、controller builder
    private class ReloadValue(val simpleDraweeView: WeakReference<SimpleDraweeView>, val requestBuilder: ImageRequestBuilder2?, val controllerBuilder: DraweeControllerBuilder?)

    /**
     * Equality and hash use only each element's url, in order, so lists with the same urls match
     * even if other ImageUrlInfo fields differ.
     */
    private class UrlListKey(private val list: List<ImageUrlInfo>) {
        override fun equals(other: Any?): Boolean {
            if (other is UrlListKey && list.size == other.list.size) {
                for (i in list.indices) {
                    if (list[i].url != other.list[i].url) {
                        return false
                    }
                }
                return true
            }
            return false
        }

        override fun hashCode(): Int {
            var result = 1
            for (imageUrlInfo in list) {
                // A null url counts as 0, matching equals, where two null urls compare equal.
                result = 31 * result + (imageUrlInfo.url?.hashCode() ?: 0)
            }
            return result
        }
    }

    private const val DEFAULT_MAX_SIZE_PER_KEY = 4
    private const val DEFAULT_MAX_PENDING_COUNT = 64
    /**
     * Total of records across all lists; every add increments it and every removal decrements it.
     */
    private var pendingCount = 0
    private val reloadValues = LinkedHashMap<UrlListKey, LinkedList<ReloadValue>>()

    //view已回收或与view相同的条目会被移除；其余条目在执行action后同样移除，无action时保留
    private fun reloadEntries(list: LinkedList<ReloadValue>, view: SimpleDraweeView? = null, action: ((ReloadValue) -> Unit)? = null) {
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val reloadValue = iterator.next()
            val entryView = reloadValue.simpleDraweeView.get()
            if (entryView != null && entryView != view) {
                // apply yields the non-null action, so with an action the entry falls through to
                // removal; with none, continue keeps it.
                action?.apply { invoke(reloadValue) } ?: continue
            }
            pendingCount--
            iterator.remove()
        }
    }

    @Volatile
    private var paused = false

    private fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post(action)
        }
    }

    fun startLoad(simpleDraweeView: SimpleDraweeView) {
        if (paused) {
            return
        }
        runOnMainThread {
            for ((_, values) in reloadValues) {
                // Drops this view's earlier failure records, plus any whose view was collected,
                // under every key.
                reloadEntries(values, simpleDraweeView)
            }
        }
    }

    fun loadFailed(simpleDraweeView: SimpleDraweeView, imageUrlInfoList: List<ImageUrlInfo>, imageRequestBuilder: ImageRequestBuilder2?, draweeControllerBuilder: DraweeControllerBuilder?) {
        if (paused) {
            return
        }
        runOnMainThread {
            val listKey = UrlListKey(imageUrlInfoList)
            var values = reloadValues[listKey]
            if (values == null) {
                values = LinkedList()
                reloadValues[listKey] = values
            }
            reloadEntries(values)
            // At 4 records the oldest goes first, so after the add a key holds at most 4.
            if (values.size >= DEFAULT_MAX_SIZE_PER_KEY) {
                pendingCount--
                values.removeFirst()
            }
            //超过上限时从最早的key开始移除，直到移除了一个非空的list
            if (pendingCount >= DEFAULT_MAX_PENDING_COUNT) {
                // Iteration follows insertion order, and a key that fails again keeps its old
                // position; e.g. an empty first list then one of 3 at pendingCount 64 are both
                // removed, leaving 61 before the add.
                val iterator = reloadValues.iterator()
                while (iterator.hasNext()) {
                    val size = iterator.next().value.size
                    pendingCount -= size
                    iterator.remove()
                    if (size != 0) {
                        break
                    }
                }
            }

            // The new entry is always recorded; if its list was just removed from the map, a fresh
            // list is put in its place.
            values = reloadValues.getOrPut(listKey) { LinkedList() }
            pendingCount++
            values.add(ReloadValue(WeakReference(simpleDraweeView), imageRequestBuilder, draweeControllerBuilder))
        }
    }


    fun tryReload(imageUrlInfoList: List<ImageUrlInfo>) {
        if (paused) {
            return
        }
        runOnMainThread {
            reloadValues[UrlListKey(imageUrlInfoList)]?.let {
                reloadEntries(it, null) { reloadView ->
                    //每个view的重新加载单独post到主线程
                    mainHandler.post {
                        // get() runs only when the posted block runs, after the current pass over
                        // the list, so the view may be null by then.
                        ImageBinder.bindImage(reloadView.simpleDraweeView.get(), imageUrlInfoList, reloadView.requestBuilder, reloadView.controllerBuilder)
                    }
                }
            }
        }
    }
}
