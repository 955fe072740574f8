/*
 * Holds a punch-card banner row that, on tap, reads the current course detail from a
 * PlayerStateProvider, reports the click and opens a schema built from the course's activity
 * entrance. Construction sets the click listener and asks PunchCardManager2 to fetch details. The
 * detail callback is registered only while the view is attached and is removed on detach.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import androidx.core.view.updateLayoutParams
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardManager
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardManager2
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardReporter
import com.bytedance.ep.m_video_lesson.root.PlayerStateProvider
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetPunchCardDetailResponse
import com.bytedance.router.j

class PunchCardViewHolder(
  containerView: View,
) : BaseItemViewHolder<CourseFooterDelegate>(containerView) {

  companion object {
    @JvmStatic
    fun onBannerClick(holder: PunchCardViewHolder, view: View?) {
      val dependency =
        holder.findDependency(PlayerStateProvider::class.java) ?: return
      val courseDetail = dependency.getCourseDetail() ?: return
      val courseInfoText = courseDetail.course?.courseInfo?.toString()
      val courseId = courseDetail.course?.courseInfo?.courseId?.toString()
      PunchCardReporter.trackRelatedClick(courseInfoText, courseId)
      val schema = PunchCardManager2.buildUrlWithSource(
        courseDetail.activityEntrance,
        "video_play_detail_page_banner",
        "video_play_detail_page_banner",
      )
      // An empty schema means nothing is opened, even though the click has already been reported.
      if (schema.isNotEmpty()) {
        j.a(holder.containerView.context, schema)
            .a()
      }
    }
  }

  private val itemView = containerView

  init {
    itemView.setOnClickListener {
      onBannerClick(
        this,
        it,
      )
    }
    PunchCardManager2.fetchDetail()
  }

  override val containerView: View
    get() = itemView

  // Once punch card details are available the banner is collapsed and the balls are shown instead
  private val punchCardCallback: (GetPunchCardDetailResponse?, Long,) -> Unit =
    { response, _ ->
      if (response != null && response.punchCardDetail != null) {
        PunchCardManager.setBallShown(true)
        PunchCardManager.showBalls()
        // Height 0 keeps the item in the adapter while it takes no space; a null response or
        // detail leaves the row unchanged.
        containerView.updateLayoutParams {
          this.height = 0
        }
      }
    }

  override fun onAttached() {
    super.onAttached()
    // The same stored lambda instance is added here and removed in onDetached, which relies on
    // punchCardCallback being a field rather than a getter that would return a new lambda each
    // time.
    PunchCardManager2.addListener(punchCardCallback)
  }

  override fun onDetached() {
    super.onDetached()
    PunchCardManager2.removeListener(punchCardCallback)
  }

}
