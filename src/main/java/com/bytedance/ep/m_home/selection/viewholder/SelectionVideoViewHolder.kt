/*
 * Shows one selection feed card: a muted cover video plus the course title, teacher, lesson count
 * and price for a Goods item. bind picks the background from the tail position and records whether
 * the goods carry a video model. bindCoverVideo then hands that model to a VideoPlayerWrapper
 * attached to videoView and refreshes the end-slot cover layer. Player events come back through
 * handlePlayerEvent: a forwarded click acts like a tap on the card, and each finished playback
 * raises the item's span index, which both log builders report as video_finish_cnt.
 * ScrollVisibilityListener, attached in initPlayer, reacts as the media view scrolls in or out of
 * view.
 */
package com.bytedance.ep.m_home.selection.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.flag.GlobalSwitch
import com.bytedance.ep.basebusiness.recyclerview.BaseItemList
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.m_home.common.feed.GoodsFeedViewHolder
import com.bytedance.ep.m_home.common.page.CourseGoodsHelper
import com.bytedance.ep.m_home.databinding.VhSelectionVideoLayoutBinding
import com.bytedance.ep.m_home.scroll.RecyclerViewCallback
import com.bytedance.ep.m_home.selection.video.SlotCodes
import com.bytedance.ep.m_home.selection.player.CoverPlayerLayer
import com.bytedance.ep.m_home.selection.player.ProgressPlayerLayer
import com.bytedance.ep.m_home.selection.player.SelectionVideoLayer
import com.bytedance.ep.m_video.DefaultVideoPlayConfiger
import com.bytedance.ep.m_video.VideoEngineFactory
import com.bytedance.ep.m_video.common.VideoPlayerWrapper
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video.entity.getVideoEntity
import com.bytedance.ep.m_video.depend.PlayUrlProvider
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.ep.utils.logging.AppLogger
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.mediaview.SimpleMediaView

class SelectionVideoViewHolder(override val containerView: View) :
  GoodsFeedViewHolder<SelectionVideoCell>(containerView),
  View.OnClickListener, RecyclerViewCallback {
  // The binding is created reflectively through its static bind method
  private val viewBinding = lazy {
    InflateBindMethods.getBindMethod(VhSelectionVideoLayoutBinding::class.java)
      .invoke(null, itemView) as VhSelectionVideoLayoutBinding
  }

  /**
   * Reading this forces the lazy binding; init reads it, so binding happens when the holder is
   * constructed.
   */
  private val viewBind get() = viewBinding.value
  override fun isVideoCell(): Boolean = true
  /**
   * False until the first bind; afterwards true only if the last bound goods had a video model.
   */
  override fun isLoadingEnabled(): Boolean = videoAvailable

  /**
   * Assigned in bind after the null-goods check, so an item with null goods keeps the previous
   * item's value.
   */
  private var videoAvailable = false


  /**
   * Root, avatar and name all share onClick, which tells them apart by view identity.
   */
  init {
    viewBind.root.setOnClickListener(this)
    viewBind.goodsInfoContainer.teacherAvatar.setOnClickListener(this)
    viewBind.goodsInfoContainer.teacherName.setOnClickListener(this)
    // Runs once per holder; later binds only swap the video model and cover.
    initPlayer()
  }

  override fun getFooterView(): View = viewBind.videoView

  private fun initPlayer() {
    val videoView = viewBind.videoView

    videoView.setUseActiveLayers(true)
    videoView.setVideoEngineFactory(VideoEngineFactory(true))
    videoView.setPlayUrlConstructor(PlayUrlProvider())
    // Three layers are added here. bindCoverVideo later casts the end-slot layer to CoverPlayerLayer, so
    // that slot must hold the CoverPlayerLayer added here.
    videoView.a(ProgressPlayerLayer(), SelectionVideoLayer(), CoverPlayerLayer())

    // handlePlayerEvent returns true only for the forwarded click, marking it handled.
    videoView.setLayerEventListener { handlePlayerEvent(it) }
    videoView.setAttachListener(ScrollVisibilityListener())
  }

  /**
   * isVideoCell always returns true in this class, so the three video fields are always added.
   */
  override fun buildLogParams(): HashMap<String, Any?> = super.buildLogParams().apply {
    if (isVideoCell()) {
      val videoEntity = viewBind.videoView.playEntity.getVideoEntity()
      put("video_duration", videoEntity?.videoDuration)
      // Any negative position is logged as 0.
      put("progress_time", viewBind.videoView.currentPosition.coerceAtLeast(0))
      // The span index counts finished playbacks (see handlePlayerEvent); null when no item is
      // bound.
      put("video_finish_cnt", this@SelectionVideoViewHolder.item?.getSpanIndex())
    }
  }

  /**
   * Adds the same fields as buildLogParams; a null result from super stays null, and
   * bindCoverVideo then falls back to an empty map.
   */
  override fun buildEventParams(uiCompute: Boolean): HashMap<String, Any?>? {
    return super.buildEventParams(uiCompute)?.apply {
      val videoEntity = viewBind.videoView.playEntity.getVideoEntity()
      put("video_duration", videoEntity?.videoDuration)
      put("progress_time", viewBind.videoView.currentPosition.coerceAtLeast(0))
      put("video_finish_cnt", this@SelectionVideoViewHolder.item?.getSpanIndex())
    }
  }

  override fun attachRecyclerView(recyclerView: RecyclerView?) {
    if (viewBind.videoView.i()) return
    viewBind.videoView.g()
  }

  // 7004: click forwarded from a layer, 102: one playback finished
  private fun handlePlayerEvent(event: g): Boolean {
    when (event.g()) {
      7004 -> {
        // Passing the video view makes onClick take the lesson-detail branch and report the event.
        viewBind.videoView.let { onClick(it) }
        return true
      }
      102 -> {
        // After another finished playback a span index of 2 becomes 3, and the next log reports
        // video_finish_cnt 3.
        item?.apply { setSpanIndex(getSpanIndex() + 1) }
      }
    }
    // Every event except the forwarded click, including a finished playback, returns false.
    return false
  }

  private fun bindCoverVideo(goods: Goods) {
    // A missing cover video or model gives a null model, which the wrapper still receives.
    val videoModel = ResolutionSelector.getClosestResolution(goods.coverVideo?.videoModel)
    VideoPlayerWrapper().apply {
      setMediaView(viewBind.videoView)
      this.videoModel = videoModel
      setSceneName(videoModel?.mediaInfo?.optString("vid"))
      setMute(true)
      setEnableBackground(GlobalSwitch.isEnabled())
      // Uses only the first cover URL; an empty string if there is none.
      setCoverUrl(goods.coverVideo?.coverImage?.urlList?.firstOrNull()?.url ?: "")
      setBizType("ep_home_video")
      setPartnerTag("ep_home_selected_video")
      // The duration is multiplied by 1000 and truncated: 12.5 becomes 12500, and a missing
      // duration gives 0.
      videoEntity?.videoDuration = ((goods.coverVideo?.duration ?: 0.0) * 1000).toLong()
      attachPlayerToView()
      // buildEventParams is called here, after attachPlayerToView, so the progress and duration
      // it logs belong to the entity of this bind.
      @Suppress("UNCHECKED_CAST")
      videoEntity?.videoLoggerExtra = (buildEventParams(false) ?: HashMap()) as HashMap<String, Any>
    }

    viewBind.videoView.setVideoPlayConfiger(DefaultVideoPlayConfiger())
    (viewBind.videoView.b(SlotCodes.getEndSlot()) as CoverPlayerLayer).updateCover()
  }

  /**
   * Avatar or name opens the teacher profile, video view or root opens lesson detail, and any
   * other view is ignored.
   */
  override fun onClick(view: View) {
    if (view == viewBind.goodsInfoContainer.teacherAvatar
      || view == viewBind.goodsInfoContainer.teacherName
    ) {
      CourseGoodsHelper.openTeacherProfile(context2, item?.goodsFeedCell?.goods, buildLogParams().apply {
        put("path_start_position", "teacher_profile")
      })
    } else if (view != viewBind.videoView && view != viewBind.root) {
      return
    } else {
      CourseGoodsHelper.openLessonDetail(context2, item?.goodsFeedCell?.goods, viewBind.videoView, buildLogParams())
      // Only the lesson-detail path reports; the teacher-profile path does not.
      reportEvent(false)
    }
  }

  override fun bind(item: SelectionVideoCell) {
    super.bind(item)
    // Only a tail value of 0 selects the last style; any other value, or an adapter that is not a
    // BaseItemList, gets the normal style.
    if ((bindingAdapter as? BaseItemList)?.getIsTail(bindingAdapterPosition) == 0) {
      itemView.background = ResourceUtils.getDrawable(HomeResource.HomeDisplayConfig.lastStyle)
    } else {
      itemView.background = ResourceUtils.getDrawable(HomeResource.HomeDisplayConfig.normalStyle)
    }

    // With null goods the video and text fields keep whatever the previously bound item set, since
    // holders are reused.
    val goods = item.goodsFeedCell.goods ?: return
    videoAvailable = goods.coverVideo?.videoModel != null

    bindCoverVideo(goods)

    val courseInfo = goods.courseInfo
    // With null courseInfo the text fields keep their old values, but the price below is still
    // set.
    if (courseInfo != null) {
      viewBind.goodsInfoContainer.title.text = courseInfo.title ?: ""
      viewBind.goodsInfoContainer.teacherAvatar.setImageURI(courseInfo.mainTeacher?.avatar)
      viewBind.goodsInfoContainer.teacherName.text = courseInfo.mainTeacher?.name
      // For example, a lessonNum of 12 shows 共12节.
      viewBind.goodsInfoContainer.lessonCount.text = "共${courseInfo.lessonNum}节"
      viewBind.goodsInfoContainer.selectedTag.visibility = if (courseInfo.mainTeacher?.teacher?.hasSelected == true) View.VISIBLE else View.GONE

      // The intro is hidden when null, empty or whitespace only.
      if (courseInfo.mainTeacher?.intro.isNullOrBlank()) {
        viewBind.goodsInfoContainer.intro.visibility = View.GONE
      } else {
        viewBind.goodsInfoContainer.intro.visibility = View.VISIBLE
        viewBind.goodsInfoContainer.intro.text = courseInfo.mainTeacher?.intro
      }
    }

    val price = CourseGoodsHelper.getPrice(goods)
    viewBind.goodsInfoContainer.goodsPrice.setPrice(price)
  }

  /**
   * Both parameters are ignored; the video view alone decides, through i(), whether k() runs.
   */
  override fun onVisibilityChanged(recyclerView: RecyclerView?, isVisible: Boolean) {
    if (!viewBind.videoView.i()) return
    viewBind.videoView.k()
  }


  internal class ScrollVisibilityListener : com.ss.android.videoshop.api.stub.b_2() {

    /**
     * One rect is reused for every callback instead of being allocated each time.
     */
    private val visibleRect = Rect()

    override fun a(simpleMediaView: SimpleMediaView?, isShow: Boolean) {
      if (simpleMediaView == null) {
        return
      }
      // Release happens only when the view leaves the screen and it has not played to its end. Otherwise a view
      // that is still shown falls through to the visibility-ratio check below.
      if (!isShow && !simpleMediaView.isCompleted()) {
        AppLogger.debug(TAG, "onScrollVisibilityChange release simpleMediaView show:" +
          simpleMediaView.isShown)
        simpleMediaView.n()
      } else if (simpleMediaView.i()) {
        simpleMediaView.getGlobalVisibleRect(visibleRect)
        // The height is converted to double so the division is fractional: 300 of 600 px visible
        // gives 0.5, which is below 0.6, so k() runs.
        if (visibleRect.height() / simpleMediaView.height.toDouble() < 0.6) {
          simpleMediaView.k()
        }
      }
    }
  }

  companion object {
    /**
     * Log tag for the release message in ScrollVisibilityListener.
     */
    private const val TAG = "SelectionVideoViewHolder"
  }
}
