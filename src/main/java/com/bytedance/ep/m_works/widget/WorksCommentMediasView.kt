/*
 * Lays out a comment's images and videos as a non-scrolling grid and opens the gallery when one is
 * tapped. setData builds the grid lazily on first call, stores the list, picks one column for a
 * single entry and three otherwise, and feeds the adapter with video cover and image items,
 * dropping every other kind. Both click listeners registered in the dependency container forward
 * their index through handleItemClick to openGallery. openGallery rebuilds a gallery list from the
 * stored mediaInfos and starts the gallery service at that index.
 */
package com.bytedance.ep.m_works.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.i_gallery.MediaModelList
import com.bytedance.ep.m_works.util.isImageInfo
import com.bytedance.ep.m_works.util.isVideoInfo
import com.bytedance.ep.m_works.viewholder.ImageClickListener
import com.bytedance.ep.m_works.viewholder.ImageItem
import com.bytedance.ep.m_works.viewholder.VideoClickListener
import com.bytedance.ep.m_works.viewholder.VideoCoverItem
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modelworks.MediaInfo
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.decoration.GridSpacingItemDecoration
import com.bytedance.flutter.vessel.utils.GsonUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager

class WorksCommentMediasView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    /**
     * Set on the first setData so init runs once; running it again would add a second spacing
     * decoration and replace the adapter and layout manager.
     */
    private var initialized = false

    /**
     * Last list passed to setData, kept so openGallery can rebuild the gallery list on a click;
     * null until then or when null is passed.
     */
    private var mediaInfos: List<MediaInfo>? = null

    private fun init() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 24068).isSupported) {
            return
        }
        // Three columns by default; vertical scrolling is turned off so the grid does not scroll
        // on its own.
        layoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Both listeners ignore the Video or Image argument and pass only the index i, so the
        // gallery item is found purely by position in the filtered list.
        val dependencyContainer = DependencyContainer()
        dependencyContainer.register(
            VideoClickListener::class.java,
            object : VideoClickListener {

                override fun onVideoClick(i: Int, video: Video?) {
                    if (PatchProxy.proxy(
                            arrayOf(java.lang.Integer.valueOf(i), video),
                            this,
                            changeQuickRedirect,
                            false,
                            24064
                        ).isSupported
                    ) {
                        return
                    }
                    handleItemClick(this@WorksCommentMediasView, i)
                }
            })
        dependencyContainer.register(
            ImageClickListener::class.java,
            object : ImageClickListener {

                override fun onImageClick(i: Int, image: Image?) {
                    if (PatchProxy.proxy(
                            arrayOf(java.lang.Integer.valueOf(i), image),
                            this,
                            changeQuickRedirect,
                            false,
                            24065
                        ).isSupported
                    ) {
                        return
                    }
                    handleItemClick(this@WorksCommentMediasView, i)
                }
            })
        // The adapter is built from this container, so it receives the two registered listeners.
        adapter = ItemList(dependencyContainer)
        addItemDecoration(GridSpacingItemDecoration(3, ResourceUtils.dpToPxInt(4), false))
    }

    private fun openGallery(index: Int) {
        if (PatchProxy.proxy(arrayOf(java.lang.Integer.valueOf(index)), this, changeQuickRedirect, false, 24067).isSupported) {
            return
        }
        // The gallery list keeps only video and image entries, as the grid does, so a click index
        // points at the same gallery item.
        val mediaList = mediaInfos?.filter { it.isVideoInfo() || it.isImageInfo() }?.map {
            MediaModel().apply {
                when {
                    // A Video becomes a VideoModel by serialising it to JSON and parsing that
                    // back, so fields carry over where their JSON names match; an entry that is
                    // both kinds becomes a video, the same choice setData makes.
                    it.isVideoInfo() -> videoModel = GsonUtils.gson.fromJson(
                        GsonUtils.toJson(it.video),
                        VideoModel::class.java
                    )
                    it.isImageInfo() -> imageModel = it.image
                }
            }
        }
        // If mediaInfos is null, mediaList is null too and only the index is set.
        val media = MediaModelList().apply {
            initialIndex = index
            this.mediaList = mediaList
        }
        val params = GalleryParams().apply {
            this.media = media
        }

        // The gallery service is looked up on every click rather than held by the view.
        ServiceManager.getService(IGalleryService::class.java).startGallery(
            context,
            params
        )
    }

    fun setData(mediaInfos: List<MediaInfo>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(mediaInfos), this, changeQuickRedirect, false, 24066).isSupported) {
            return
        }
        if (!initialized) {
            initialized = true
            init()
        }
        this.mediaInfos = mediaInfos

        // Counts every entry before non-media ones are filtered out: one entry gives one column
        // with its item flagged single, while null gives false and three columns.
        val isSingleMedia = mediaInfos?.size == 1
        layoutManager.let {
            (it as? GridLayoutManager)?.spanCount = if (isSingleMedia) 1 else 3
        }

        // setNewData gets only video and image items in source order, so positions line up with
        // openGallery's filtered list; a null list clears the grid with an empty one.
        adapter.let {
            (it as? ItemList)?.setNewData(
                mediaInfos?.mapNotNull { mediaInfo ->
                    when {
                        mediaInfo.isVideoInfo() -> VideoCoverItem(mediaInfo.video, isSingleMedia)
                        mediaInfo.isImageInfo() -> ImageItem(mediaInfo.image, isSingleMedia)
                        else -> null
                    }
                } ?: emptyList()
            )
        }
    }

    companion object {

        // Hot-fix redirect hook, set by patches at runtime
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Static route from both listeners to the private openGallery; its hook check passes a
         * null target and true for the static flag.
         */
        private fun handleItemClick(view: WorksCommentMediasView, position: Int) {
            if (PatchProxy.proxy(arrayOf(view, java.lang.Integer.valueOf(position)), null, changeQuickRedirect, true, 24069).isSupported) {
                return
            }
            view.openGallery(position)
        }
    }
}
