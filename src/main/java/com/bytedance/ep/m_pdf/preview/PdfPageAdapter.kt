/*
 * Shows each page of a PdfRenderer as a bitmap in an ImageView item, one item per page. On bind,
 * the adapter looks up the page in a 12-entry LRU cache keyed by position. On a miss, it launches
 * a main-scope coroutine that renders the page on a single-thread dispatcher. The result is shown
 * only if the holder still has that position, and it is cached either way. release() cancels
 * pending renders, closes the dispatcher and evicts the cache, which recycles every cached bitmap.
 */
package com.bytedance.ep.m_pdf.preview

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.collection.LruCache
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_pdf.R
import com.bytedance.ep.m_pdf.util.renderPage
import java.util.concurrent.Executors
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfPageAdapter(
    private val renderer: PdfRenderer,
    private val width: Int
) : RecyclerView.Adapter<PdfPageAdapter.PageViewHolder>() {

    /**
     * View updates after rendering resume here on the main thread, and release() cancels the
     * scope.
     */
    private val scope = MainScope()
    /**
     * A single thread makes page opening and rendering run one at a time, since PdfRenderer allows
     * only one open page at once.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    // Rendered pages by position; bitmaps evicted from the cache are recycled
    private val bitmapCache =
        object : LruCache<Int, Bitmap>(12) {
            // Recycling happens only for real evictions, from size overflow or evictAll, not for
            // remove or for a put that replaces a bitmap.
            override fun entryRemoved(
                evicted: Boolean,
                key: Int,
                oldValue: Bitmap,
                newValue: Bitmap?
            ) {
                if (evicted) {
                    oldValue.recycle()
                }
            }

            // Each bitmap counts as 1, so the cache holds at most 12 pages whatever their pixel
            // size.
            override fun sizeOf(key: Int, value: Bitmap) = 1

            // Returning null makes get return null on a miss, which triggers a render in
            // onBindViewHolder.
            override fun create(key: Int): Bitmap? = null
        }

    override fun getItemCount() = renderer.pageCount

    class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Clearing the image keeps a reused view from briefly showing its old page.
         */
        fun clearBitmap() {
            (itemView as? ImageView)?.setImageBitmap(null)
        }

        fun setBitmap(bitmap: Bitmap) {
            // Resize the item to the page height before showing it
            if ((itemView as? ImageView)?.height != bitmap.height) {
                (itemView as? ImageView)?.run {
                    // Only the height is changed to match the bitmap. This assumes the parent
                    // gives MarginLayoutParams.
                    val params = layoutParams as ViewGroup.MarginLayoutParams
                    params.height = bitmap.height
                    layoutParams = params
                }
            }
            (itemView as? ImageView)?.setImageBitmap(bitmap)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.page_item, parent, false)
        return PageViewHolder(view)
    }

    fun release() {
        scope.cancel()
        dispatcher.close()
        // evictAll reports evicted=true, so each cached bitmap is recycled here.
        bitmapCache.evictAll()
    }

    override fun onViewRecycled(holder: PageViewHolder) {
        super.onViewRecycled(holder)
        holder.clearBitmap()
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val cachedBitmap = bitmapCache.get(position)
        if (cachedBitmap == null) {
            scope.launch {
                val bitmap = withContext(dispatcher) {
                    // A render failure becomes null and the coroutine returns without caching, so
                    // the next bind of that position tries again.
                    runCatching {
                        renderer.openPage(position).renderPage(width)
                    }.getOrNull()
                } ?: return@launch
                // The holder may have been rebound to another position while rendering, so the
                // bitmap is only shown if the holder still holds this position.
                if (holder.adapterPosition == position) holder.setBitmap(bitmap)
                // The bitmap is cached even when the holder has moved on. For example, scrolling
                // away from page 5 mid-render and back gives a cache hit.
                bitmapCache.put(position, bitmap)
            }
        } else {
            // A cache hit is shown at once without launching a coroutine.
            holder.setBitmap(cachedBitmap)
        }
    }
}
