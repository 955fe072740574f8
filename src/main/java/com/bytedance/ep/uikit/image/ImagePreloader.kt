/*
 * Remembers, per ordered list of image URLs, which SimpleDraweeViews were loaded with it together
 * with their request options and loader, so preloadImages can later re-issue the load to those
 * views. Every public call does its work on the main thread, posting it when called from
 * elsewhere, so the cache map and cachedCount are only touched there. loadImages records a view,
 * releaseView forgets it, and preloadImages hands each live view for a key back to FrescoHelper
 * and empties that key's list. Views are held weakly, and dead references are pruned whenever a
 * list is scanned.
 */
package com.bytedance.ep.uikit.image

import android.os.Handler
import android.os.Looper
import com.bytedance.ep.image.ImageItem
import com.facebook.drawee.view.SimpleDraweeView
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * 图片预加载：按图片地址列表缓存加载过图片的视图，预加载时为这些视图重新显示图片
 */
object ImagePreloader {
    /**
     * Cap on cachedCount across all keys; reaching it before an add evicts whole keys, oldest
     * inserted first.
     */
    private const val MAX_CACHE_COUNT = 64
    /**
     * Cap per key: a fifth view for the same URL list pushes out the earliest recorded one.
     */
    private const val MAX_LRU_COUNT = 4

    /**
     * Insertion-ordered, so the first entries are the keys added earliest; using a key again does
     * not move it.
     */
    private val cache = linkedMapOf<ImageKey, LinkedList<CachedView>>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Total CachedView nodes across all lists; each add increments it and each removal decrements
     * it.
     */
    private var cachedCount = 0

    @Volatile
    private var loadingDisabled = false

    fun preloadImages(
        imageUrlInfoList: List<ImageItem>
    ) {
        if (loadingDisabled) return
        runOnMainThread {
            val key = ImageKey(imageUrlInfoList)
            // Each live view for the key is posted for reload and removed, dead references are
            // dropped, and an empty list stays in the map; a key with no entry does nothing.
            // viewRef.get() is read when the posted task runs, so it can be null by then.
            cache[key]?.apply {
                removeCachedViews(this, null) { reloadView ->
                    mainHandler.post {
                        FrescoHelper.showImagesWithRequest(
                            reloadView.viewRef.get(),
                            imageUrlInfoList,
                            reloadView.requestBuilder,
                            reloadView.controllerBuilder
                        )
                    }
                }
            }
        }
    }

    /**
     * On the main looper the action runs at once; on any other thread, including one with no
     * looper, it is queued and the caller returns before it runs.
     */
    private fun runOnMainThread(action: () -> Unit) {
        val curLooper = Looper.myLooper()
        // 外部线程或子线程直接抛到主线程
        if (curLooper != Looper.getMainLooper()) {
            mainHandler.post {
                action()
            }
            return
        }

        action()
    }

    fun releaseView(view: SimpleDraweeView) {
        if (loadingDisabled) return
        runOnMainThread {
            // Removes the view from every key's list and prunes dead references on the way; other
            // live views stay.
            cache.forEach { (_, list) ->
                removeCachedViews(list, view, null)
            }
        }
    }

    fun loadImages(
        view: SimpleDraweeView,
        imageUrlInfoList: List<ImageItem>,
        imageRequestBuilder: ImageRequestOptions?,
        draweeControllerBuilder: ImageLoader?
    ) {
        if (loadingDisabled) return
        runOnMainThread {
            val key = ImageKey(imageUrlInfoList)
            val list = cache[key] ?: LinkedList<CachedView>().apply {
                cache[key] = this
            }
            // Prunes collected views first so they do not count against MAX_LRU_COUNT.
            removeCachedViews(list, null, null)

            if (list.size >= MAX_LRU_COUNT) {
                --cachedCount
                list.removeFirst()
            }

            // Evicts keys from the oldest until one that held views is removed, dropping empty
            // lists on the way; with sizes 0, 0, 3 at the front, three keys go and cachedCount
            // falls by 3.
            if (cachedCount >= MAX_CACHE_COUNT) {
                val iterator = cache.iterator()
                var shrink = 0
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    shrink = entry.value.size
                    cachedCount -= shrink
                    iterator.remove()

                    if (shrink != 0) {
                        break
                    }
                }
                // If the current key was among those evicted, its list, already subtracted from
                // the count, is cleared and reinserted at the end so the new view is still
                // recorded.
                if (cache[key] !== list) {
                    list.clear()
                    cache[key] = list
                }
            }
            ++cachedCount
            list.add(CachedView(WeakReference(view), imageRequestBuilder, draweeControllerBuilder))
        }
    }

    // 移除已回收或指定的视图；有回调时，其余视图先交给回调再移除
    private fun removeCachedViews(values: LinkedList<CachedView>, view: SimpleDraweeView?, onRemove: ((CachedView) -> Unit)?) {
        // A node goes when its view is collected or is the given view; otherwise, with no onRemove
        // it stays, and with onRemove it is handed over and then removed too.
        values.iterator().apply {
            while (hasNext()) {
                val node = next()
                val nodeView = node.viewRef.get()
                if (nodeView != null && nodeView != view) {
                    onRemove?.invoke(node) ?: continue
                }
                --cachedCount
                remove()
            }
        }
    }

    /**
     * The weak reference lets a recorded view be collected; the two builders are replayed on
     * reload.
     */
    private class CachedView(
        val viewRef: WeakReference<SimpleDraweeView>,
        val requestBuilder: ImageRequestOptions?,
        val controllerBuilder: ImageLoader?
    )

    /**
     * Two keys match when their URL lists match element by element in order; other ImageItem
     * fields are ignored.
     */
    private class ImageKey(private val list: List<ImageItem>) {

        val imageUrlInfos: List<ImageItem>
            get() = list

        /**
         * Mixes URL hashes in order, so [a, b] gives (31 + h(a)) * 31 + h(b) and usually differs
         * from [b, a]; an empty list hashes to 1.
         */
        override fun hashCode(): Int {
            var result = 1
            for (item in list) {
                result = result * 31 + (item.url.hashCode())
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (other !is ImageKey) return false
            if (imageUrlInfos.size != other.imageUrlInfos.size) return false
            for (i in imageUrlInfos.indices) {
                if (imageUrlInfos[i].url != other.imageUrlInfos[i].url) {
                    return false
                }
            }
            return true
        }
    }
}
