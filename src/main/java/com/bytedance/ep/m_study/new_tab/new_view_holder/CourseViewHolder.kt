/*
 * Binds a live course card and handles its click and exposure logging. bind colors the card from
 * the highlighted flag or from a palette pair picked by index, fills the time, title and teacher
 * views, and sizes the card from the live-lesson, promoted and pinned flags. It then installs a
 * new CourseClickListener holding the item. The listener shows a toast, or notifies
 * StudyPageCallback and routes to the room schema, then logs course_click. onBecomeVisible logs
 * course_show, and both events share buildTrackParams and the item's rank.
 */
package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_study.R
import com.bytedance.ep.m_study.new_tab.video.DateFormatter
import com.bytedance.ep.m_study.new_tab.video.GridSize
import com.bytedance.ep.m_study.new_tab.widget.RoundRectDrawable
import com.bytedance.ep.m_study.tab.StudyPageCallback
import com.bytedance.ep.m_study.tab.viewholder.BaseCourseViewHolder
import com.bytedance.ep.rpc_idl.model.ep.service_common.RoomStatus
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.router.Router
import com.facebook.drawee.view.SimpleDraweeView

class CourseViewHolder(override val containerView: View) : BaseCourseViewHolder<CourseItem>(containerView) {

    /**
     * Holds a color, not a width: the outer background of highlighted cards, drawn with a 12 dp
     * corner radius.
     */
    private val normalCardWidth = ResourceUtils.getColor(R.color.modules_study_live_card_bg)
    /**
     * Color of the inner panel on highlighted cards, drawn with an 8 dp radius.
     */
    private val liveCardWidth = ResourceUtils.getColor(R.color.modules_study_live_card_inner_bg)
    /**
     * Seven outer and inner color pairs for non-highlighted cards. bind picks one by item.index
     * modulo the list size, so index 9 gives 9 % 7 = 2, the third pair.
     */
    private val colorList = arrayListOf<GridSize>(GridSize(ResourceUtils.getColor(R.color.modules_study_card_bg_palette_1), ResourceUtils.getColor(R.color.modules_study_card_inner_bg_palette_1)),
            GridSize(ResourceUtils.getColor(R.color.modules_study_card_bg_palette_2), ResourceUtils.getColor(R.color.modules_study_card_inner_bg_palette_2)),
            GridSize(ResourceUtils.getColor(R.color.modules_study_card_bg_palette_3), ResourceUtils.getColor(R.color.modules_study_card_inner_bg_palette_3)),
            GridSize(ResourceUtils.getColor(R.color.modules_study_card_bg_palette_4), ResourceUtils.getColor(R.color.modules_study_card_inner_bg_palette_4)),
            GridSize(ResourceUtils.getColor(R.color.modules_study_card_bg_palette_5), ResourceUtils.getColor(R.color.modules_study_card_inner_bg_palette_5)),
            GridSize(ResourceUtils.getColor(R.color.modules_study_card_bg_palette_6), ResourceUtils.getColor(R.color.modules_study_card_inner_bg_palette_6)),
            GridSize(ResourceUtils.getColor(R.color.modules_study_card_bg_palette_7), ResourceUtils.getColor(R.color.modules_study_card_inner_bg_palette_7)))

    /**
     * Created anew on every bind, so it acts on the item bound at that time. onValidClick runs for
     * the clicks that the DebouncedClickListener base lets through.
     */
    class CourseClickListener(
            private val item: CourseItem,
            private val holder: CourseViewHolder,
    ) : DebouncedClickListener() {
        override fun onValidClick(view: View) {
            // Only highlighted cards can open a room. Other cards show a not-in-progress toast and
            // still log the click.
            if (item.isHighlighted) {
                // An inactive or closed room shows its toast and returns early, so
                // reportCourseClick at the end is skipped for these two states.
                if (item.lessonInfo.roomStatus == RoomStatus.Inactive.value) {
                    ToastUtils.showToastResourceDefault(holder.containerView.context, R.string.live_room_inactive)
                    return
                } else if (item.lessonInfo.roomStatus == RoomStatus.Close.value) {
                    ToastUtils.showToastResourceDefault(holder.containerView.context, R.string.live_room_closed)
                    return
                } else item.lessonInfo.roomSchema?.takeIf {
                    it.isNotBlank()
                }?.let {
                    // lesson_id falls back to an empty string when lessonIdStr is null.
                    val callbackParam = hashMapOf<String, Any>(
                            "leave_way" to "today_course",
                            "course_id" to item.lessonInfo.courseId.toString(),
                            "lesson_id" to (item.lessonInfo.lessonIdStr ?: ""),
                            "course_type" to "live",
                    )
                    // Runs before the route opens. If no StudyPageCallback is found, the call is
                    // skipped and navigation goes ahead anyway.
                    holder.findDependency(StudyPageCallback::class.java)?.onStudyPageJumped(callbackParam)
                    // 进入直播间
                    val builder = Router.buildRoute(holder.containerView.context, it)
                    builder.withParam("enter_from_position", if (item.isLiveLesson) "live_lesson" else "live_course_calendar")
                    builder.withParam("enter_from", "study")
                    builder.open()
                }
            } else {
                ToastUtils.showToastResourceDefault(holder.containerView.context, R.string.live_not_in_progress)
            }
            // Reached for highlighted cards with any other room status and for all non-highlighted
            // cards.
            holder.reportCourseClick()
        }
    }

    override fun getTabName(): String = "living"

    /**
     * item may be null here, so an unbound holder yields an empty id. This id fills course_id in
     * both log events.
     */
    override fun getCourseId(): String {
        return item?.lessonInfo?.courseId?.toString() ?: ""
    }

    /**
     * Attach and detach reach the base class's onVisibilityChanged as true and false.
     */
    override fun onAttached() {
        onVisibilityChanged(true)
    }

    override fun onDetached() {
        onVisibilityChanged(false)
    }

    /**
     * Appended to both course_show and course_click. source_position is live_lesson only when the
     * bound item is a live lesson, otherwise live_course_calendar, which is also the value when no
     * item is bound.
     */
    private fun buildTrackParams(): Map<String, Any> {
        return mapOf(
                "source_tab" to "study",
                "source_scene" to "live_notice",
                "source_position" to (if (item?.isLiveLesson == true) "live_lesson" else "live_course_calendar"),
        )
    }

    /**
     * Lesson fields are added only when an item is bound, and rank_index falls back to 0.
     */
    override fun onBecomeVisible() {
        LogEvent.EventBuilder.obtain("course_show")
                .apply {
                    item?.lessonInfo?.let {
                        addString("course_name", it.title)
                                .addString("course_id", getCourseId())
                                .addLong("update_lesson_cnt", it.numSiblings)
                                .addLong("total_lesson_cnt", it.numSiblings)
                    }
                }
                .addString("event_page", findDependency(PageInfoProvider::class.java)?.pageName)
                .addString("tab", getTabName())
                .addInt("rank_index", item?.rank ?: 0)
                .addAll(buildTrackParams())
                .flush()
    }

    /**
     * Called by CourseClickListener after the click is handled. It sends the same fields as
     * course_show.
     */
    override fun reportCourseClick() {
        LogEvent.EventBuilder.obtain("course_click")
                .apply {
                    item?.lessonInfo?.let {
                        addString("course_name", it.title)
                                .addString("course_id", getCourseId())
                                .addLong("update_lesson_cnt", it.numSiblings)
                                .addLong("total_lesson_cnt", it.numSiblings)
                    }
                }
                .addString("event_page", findDependency(PageInfoProvider::class.java)?.pageName)
                .addString("tab", getTabName())
                .addInt("rank_index", item?.rank ?: 0)
                .addAll(buildTrackParams())
                .flush()
    }

    /**
     * Each branch below sets backgrounds, animation visibility, texts, layout params and the
     * listener, so a reused holder carries none of these over from its previous item.
     */
    override fun bind(item: CourseItem) {
        super.bind(item)

        // Highlighted cards use the fixed live colors and play both Lottie animations. The else
        // branch hides and cancels them, because an earlier highlighted binding may have left them
        // playing.
        if (item.isHighlighted) {
            containerView.findViewById<ConstraintLayout>(R.id.modules_study_cl_live_course_card)
                    .setBackground(RoundRectDrawable(normalCardWidth, ResourceUtils.dpToPx(12)))
            containerView.findViewById<LottieAnimationView>(R.id.modules_study_lottie_living).apply {
                visibility = View.VISIBLE
                playAnimation()
            }
            containerView.findViewById<LottieAnimationView>(R.id.modules_study_lottie_living_tag).apply {
                visibility = View.VISIBLE
                playAnimation()
            }
            containerView.findViewById<ConstraintLayout>(R.id.modules_study_cl_live_course_inner)
                    .setBackground(RoundRectDrawable(liveCardWidth, ResourceUtils.dpToPx(8)))
        } else {
            // index must be zero or more, since a negative remainder is not a valid list position.
            val gridSize = colorList[item.index % colorList.size]
            containerView.findViewById<LottieAnimationView>(R.id.modules_study_lottie_living).apply {
                visibility = View.GONE
                cancelAnimation()
            }
            containerView.findViewById<ConstraintLayout>(R.id.modules_study_cl_live_course_card)
                    .setBackground(RoundRectDrawable(gridSize.getColumns(), ResourceUtils.dpToPx(12)))
            containerView.findViewById<ConstraintLayout>(R.id.modules_study_cl_live_course_inner)
                    .setBackground(RoundRectDrawable(gridSize.getRows(), ResourceUtils.dpToPx(8)))
            containerView.findViewById<LottieAnimationView>(R.id.modules_study_lottie_living_tag).apply {
                cancelAnimation()
                visibility = View.GONE
            }
        }

        // The start and end times, the three text views and the highlighted flag go to
        // DateFormatter.bindLiveTime, which fills in the time texts.
        val cardStartTime = item.lessonInfo.startTime
        val cardEndTime = item.lessonInfo.endTime
        val dateTv = containerView.findViewById<TextView>(R.id.modules_study_tv_live_course_time)
        val startTimeTv = containerView.findViewById<TextView>(R.id.modules_study_tv_date)
        val endTimeTv = containerView.findViewById<TextView>(R.id.modules_study_tv_week)
        DateFormatter.bindLiveTime(cardStartTime, cardEndTime, dateTv, startTimeTv, endTimeTv, item.isHighlighted)

        containerView.findViewById<TextView>(R.id.modules_study_tv_live_course_title).text = item.lessonInfo.title

        val avatar = containerView.findViewById<SimpleDraweeView>(R.id.modules_study_sdv_teacher_avatar)
        // A missing main teacher gives an empty URI and an empty name, which replace the previous
        // item's values.
        avatar.setImageURI(item.lessonInfo.mainTeacher?.avatar ?: "")

        containerView.findViewById<TextView>(R.id.modules_study_tv_teacher_name).text = item.lessonInfo.mainTeacher?.name ?: ""

        // Live lessons are 310 dp wide with a 10 dp right margin, or full width with no margin
        // when promoted. Other cards are full width, with a 66 dp bottom margin when pinned and 16
        // dp otherwise. Every case is 104 dp tall.
        if (item.isLiveLesson) {
            containerView.findViewById<ConstraintLayout>(R.id.modules_study_cl_live_course_card)
                    .layoutParams = LinearLayout.LayoutParams(
                    if (item.isPromoted) ViewGroup.LayoutParams.MATCH_PARENT else ResourceUtils.dpToPxInt(310),
                    ResourceUtils.dpToPxInt(104)
            ).apply {
                setMargins(
                        ResourceUtils.dpToPxInt(0),
                        ResourceUtils.dpToPxInt(0),
                        if (item.isPromoted) ResourceUtils.dpToPxInt(0) else ResourceUtils.dpToPxInt(10),
                        ResourceUtils.dpToPxInt(0))
            }
        } else {
            if (item.isPinned)
                containerView.findViewById<ConstraintLayout>(R.id.modules_study_cl_live_course_card)
                        .layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ResourceUtils.dpToPxInt(104)
                ).apply {
                    setMargins(ResourceUtils.dpToPxInt(0), ResourceUtils.dpToPxInt(0), ResourceUtils.dpToPxInt(0), ResourceUtils.dpToPxInt(66))
                }
            else containerView.findViewById<ConstraintLayout>(R.id.modules_study_cl_live_course_card)
                    .layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ResourceUtils.dpToPxInt(104)
            ).apply {
                setMargins(ResourceUtils.dpToPxInt(0), ResourceUtils.dpToPxInt(0), ResourceUtils.dpToPxInt(0), ResourceUtils.dpToPxInt(16))
            }
        }


        // Replaces the listener from any earlier bind, so a click acts on the item bound last.
        containerView.setOnClickListener(CourseClickListener(item, this))
    }
}
