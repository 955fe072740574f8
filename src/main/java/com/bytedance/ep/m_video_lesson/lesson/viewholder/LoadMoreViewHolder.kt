/*
 * Shows a load-more row whose text, when tapped, is replaced by a playing Lottie spinner while an
 * OpenAllLessonListPageHost dependency is asked to page lessons in the item's direction, and the
 * click is then logged. State lives on the LoadMoreItem: bind reapplies its isLoading flag, so a
 * recycled or rebound holder shows text or spinner to match the item.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.category.listing.OpenAllLessonListPageHost
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.rpc_idl.model.ep.service_common.ListDirection

internal class LoadMoreViewHolder(containerView: View) :
  BaseItemViewHolder<LoadMoreItem>(containerView) {

  companion object {
    @JvmStatic
    fun onLoadMoreClick(holder: LoadMoreViewHolder, item: LoadMoreItem, view: View?) {
      // The spinner is shown before the host lookup, so it appears even when no host is found;
      // item.isLoading is set only when one is, so a later rebind of that item brings the text
      // back.
      holder.updateLoadingState(true)
      val pageLoader = holder.lessonPageLoader
      if (pageLoader != null) {
        item.isLoading = true
        pageLoader.pageLoadLessons(item.direction)
        // Backward is logged as "left"; every other direction is logged as "right".
        if (item.direction == ListDirection.Backward) {
          holder.logClick("left")
        } else {
          holder.logClick("right")
        }
      }
    }
  }

  private val tvLoadMore by lazy {
    containerView.findViewById<TextView>(R.id.tv_load_more)
  }
  private val loadingView by lazy {
    containerView.findViewById<LottieAnimationView>(R.id.loading_view)
  }
  private val itemView = containerView
  override val containerView: View
    get() = itemView

  private val lessonPageLoader
    get() = findDependency(OpenAllLessonListPageHost::class.java)

  private fun logClick(direction: String) {
    LessonLogger.fromContext(context2)?.logLessonLoadMore(direction)
  }

  private fun updateLoadingState(isLoading: Boolean) {
    // Text and spinner are shown one at a time; the animation is paused rather than cancelled when
    // the spinner is hidden.
    if (isLoading) {
      tvLoadMore.setVisibility(View.GONE)
      loadingView.setVisibility(View.VISIBLE)
      loadingView.playAnimation()
    } else {
      tvLoadMore.setVisibility(View.VISIBLE)
      loadingView.setVisibility(View.GONE)
      loadingView.pauseAnimation()
    }
  }

  override fun bind(item: LoadMoreItem) {
    super.bind(item)

    updateLoadingState(item.isLoading)
    tvLoadMore.setOnClickListener {
      onLoadMoreClick(this, item, it)
    }
  }
}
