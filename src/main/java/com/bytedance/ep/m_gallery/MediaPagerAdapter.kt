/*
 * Adapts a list of MediaModel to pager pages: an image view, a GalleryVideoView, or an empty View
 * when a model has neither. setPrimaryItem tracks which page is showing. On each page change, it
 * first saves the playback position and play state of the page being left. Then it tries to play
 * the new page's video, or pauses the activity's VideoContext if it cannot. The positions and
 * status getters save the visible page before returning their maps, which are keyed by page index.
 * setMedias must run before pages are created, because it fills the list and seeds the start
 * positions that new video views resume from.
 */
package com.bytedance.ep.m_gallery

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.ep.GalleryOperation
import com.bytedance.ep.i_gallery.GalleryVideoLastStatus
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.m_gallery.image.GalleryImageLoader
import com.bytedance.ep.m_gallery.video.videoshop.GalleryVideoView
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.alvabex.touchtileimageview.BasePagerAdapter
import com.ss.android.videoshop.context.VideoContext

class MediaPagerAdapter(
    private val activity: Activity,
    private val galleryOperation: GalleryOperation
) : BasePagerAdapter() {

    /**
     * The order of this list defines the page indices used as keys in playPositions and
     * lastStatuses.
     */
    private val medias = ArrayList<MediaModel>()

    /**
     * instantiateItem returns the page view itself, so the key object and the view are the same.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    /**
     * The object last passed to setPrimaryItem. Playback and recording work only when it is a
     * GalleryVideoView.
     */
    private var currentItem: Any? = null

    /**
     * -1 means no page has been shown yet. The recording methods skip any position outside the
     * list.
     */
    private var currentPosition = -1

    private var playbackEnabled = true

    /**
     * 是否允许播放
     *
     * @param playbackEnabled 允许自动播放视频
     */
    fun setPlaybackEnabled(playbackEnabled: Boolean) {
        this.playbackEnabled = playbackEnabled
    }

    /**
     * Returns true once playback is scheduled, not once it starts. The ready callback checks that
     * the position is still current, so a video that becomes ready after the user swipes away does
     * not start.
     */
    fun playVideoAt(position: Int = currentPosition): Boolean {
        if (!playbackEnabled) {
            return false
        }

        val videoView = currentItem as? GalleryVideoView ?: return false

        videoView.setReadyToPlay {
            if (currentPosition == position) {
                videoView.play()
            }
        }

        return true
    }

    fun setMedias(medias: List<MediaModel>) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not affect the pages.
        this.medias.clear()
        this.medias.addAll(medias)
        // Seeded before notifyDataSetChanged, so views created by the refresh already see their
        // start positions.
        initPlayPositions()
        notifyDataSetChanged()
    }

    override fun getCount() = medias.size

    private val playPositions = HashMap<Int, Long>()

    /**
     * Recording first means the returned map includes the live position of the video on screen,
     * not just the one saved at the last page change.
     */
    val positions: HashMap<Int, Long>
        get() {
            recordPlayPosition()
            return playPositions
        }

    private val lastStatuses = HashMap<Int, GalleryVideoLastStatus>()

    val status: HashMap<Int, GalleryVideoLastStatus>
        get() {
            recordLastStatus()
            return lastStatuses
        }

    /**
     * Only video models get an entry. Image pages have none, and createItemView falls back to 0
     * for them.
     */
    private fun initPlayPositions() {
        medias.forEachIndexed { index, mediaModel ->
            mediaModel.videoModel?.let {
                playPositions[index] = mediaModel.videoPlayStartPosition
            }
        }
    }

    private fun recordPlayPosition() {
        if (currentPosition < 0 || currentPosition >= medias.size) {
            return
        }

        medias[currentPosition].videoModel?.let {
            val videoView = currentItem as? GalleryVideoView
            // Stores 0 when the current item is not a video view.
            playPositions[currentPosition] = videoView?.getCurrentPosition() ?: 0
        }
    }

    private fun recordLastStatus() {
        if (currentPosition < 0 || currentPosition >= medias.size) {
            return
        }
        medias[currentPosition].videoModel?.let {
            val videoView = currentItem as? GalleryVideoView
            // When there is no inner video view, the play and pause flags both default to false.
            val status = GalleryVideoLastStatus()
            val s = videoView?.videoView
            status.arePlaying = s?.isPlaying() ?: false
            status.arePause = s?.isPaused() ?: false
            status.arePlaying = s?.isPlaying() ?: false
            lastStatuses[currentPosition] = status
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return createItemView(container, position)
    }

    private fun createImageView(image: Image, canDownload: Boolean): View {
        val loader = GalleryImageLoader.Factory.create(activity)
        loader.showImage(image, canDownload)
        return loader.rootView
    }

    fun createItemView(container: ViewGroup, position: Int): View {
        val image = medias[position].imageModel
        val video = medias[position].videoModel

        // For example, if page 2's video was left at 15000, recreating page 2 resumes at 15000, in
        // the units returned by getCurrentPosition.
        val playPosition = playPositions[position] ?: 0L

        val canDownload = medias[position].canDownload
        val playSecondsLimit = medias[position].videoPlaySecondsLimit

        // An image takes priority when a model has both an image and a video.
        val itemView = when {
            image != null -> createImageView(image, canDownload)
            video != null -> {
                createVideoView(video, canDownload, playSecondsLimit, playPosition)
            }
            else -> View(activity)
        }

        // -1 is MATCH_PARENT, so the page fills the container in both width and height.
        container.addView(itemView, -1, -1)
        itemView.tag = position

        return itemView
    }

    /**
     * The old page must be recorded before currentItem is replaced, or the new page's view would
     * be read under the old index. For example, moving from 1 to 2 records page 1 with page 1's
     * view, then sets the item, plays at 2, and sets currentPosition to 2.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        if (currentPosition != position) {
            recordPlayPosition()
            recordLastStatus()
        }

        currentItem = obj

        if (currentPosition != position) {
            // When the new page has no video or playback is disabled, the shared video context is
            // paused so the previous page's video stops.
            if (!playVideoAt(position)) {
                (VideoContext.getVideoContext(activity)).pauseVideo()
            }
        }

        currentPosition = position
    }

    /**
     * Only View objects are removed, and every object instantiateItem returns is one.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as? View)?.let {
            container.removeView(obj)
        }
    }


    private fun createVideoView(
        video: VideoModel,
        canDownload: Boolean,
        playSecondsLimit: Long,
        playPosition: Long
    ): View {
        // The view is bound with the saved start position and the download and seconds-limit
        // settings from its MediaModel.
        val view = GalleryVideoView(activity, galleryOperation)
        view.bindVideo(video, canDownload, playSecondsLimit, playPosition)
        return view
    }
}
