/*
 * Binds one gift course row in a recycler list: bind fills the title, schedule, lesson count,
 * teachers, price, claim deadline and claim button from the item's wrapper, and passes the teacher
 * part to bindTeachers. The button state comes from one of two sources. When isButtonShown is set,
 * the wrapper's own button fields decide it; otherwise the present's canReceive flag and failure
 * reason decide it. A tap is routed through onReceiveClick to a CourseReceiveCallback found with
 * findDependency. Each method first asks PatchProxy whether the call is handled elsewhere and
 * returns at once if so.
 */
package com.bytedance.ep.m_mine.platformgivingdialog

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.ep.m_mine.TimeFormatter
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.operator_present.ReceivePresentFailedReason
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.ep.utils.setLeftMargin
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView

class CourseGivingViewHolder(override val containerView: View) :
    BaseItemViewHolder<PresentCourseGiftItem>(containerView) {

    /**
     * Starts as null and is handed to every PatchProxy.proxy call in this class.
     */
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Read once from the inflated layout so bind can restore the original margin after a recycled
     * holder had it set to 0 for a combination or video course; falls back to 0 when the params
     * carry no margins.
     */
    private val singleCourseCountLeftMargin =
        (containerView.findViewById<TextView>(ResourceIds.Ids.singleCourseCount).layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0

    /**
     * Picks between an avatar strip and a single named teacher. A teacherInfoList with more than
     * one entry shows up to three avatars and hides the name. A null course, null list or
     * one-entry list shows the main teacher's avatar and name instead.
     */
    private fun bindTeachers(courseInfo: CourseInfo?) {
        if (PatchProxy.proxy(arrayOf(courseInfo), this, quickRedirect, false, 14715).isSupported) {
            return
        }
        val teachers = courseInfo?.teacherInfoList
        if (teachers != null && teachers.size > 1) {
            containerView.findViewById<TextView>(ResourceIds.Ids.teacherName).visibility = View.GONE
            // Each branch sets the visibility of every avatar and of the extra count, because a
            // recycled holder may still show views left from an earlier row.
            when (teachers.size) {
                2 -> {
                    containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarFirst)
                        .setImageURI(teachers[0].avatar)
                    containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarSecond)
                        .setImageURI(teachers[1].avatar)
                    containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarFirst).visibility =
                        View.VISIBLE
                    containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarSecond).visibility =
                        View.VISIBLE
                    containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarThird).visibility = View.GONE
                    containerView.findViewById<TextView>(ResourceIds.Ids.teacherExtraCount).visibility = View.GONE
                }
                3 -> {
                    containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarFirst)
                        .setImageURI(teachers[0].avatar)
                    containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarSecond)
                        .setImageURI(teachers[1].avatar)
                    containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarThird)
                        .setImageURI(teachers[2].avatar)
                    containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarFirst).visibility =
                        View.VISIBLE
                    containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarSecond).visibility =
                        View.VISIBLE
                    containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarThird).visibility =
                        View.VISIBLE
                    containerView.findViewById<TextView>(ResourceIds.Ids.teacherExtraCount).visibility = View.GONE
                }
                else -> {
                    // Four or more teachers reach this branch; with five, the first three avatars
                    // are shown and the extra count reads +2.
                    containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarFirst)
                        .setImageURI(teachers[0].avatar)
                    containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarSecond)
                        .setImageURI(teachers[1].avatar)
                    containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarThird)
                        .setImageURI(teachers[2].avatar)
                    // Remaining teachers beyond the three avatars are shown as a count
                    containerView.findViewById<TextView>(ResourceIds.Ids.teacherExtraCount).text = "+${teachers.size - 3}"
                    containerView.findViewById<TextView>(ResourceIds.Ids.teacherExtraCount)
                        .visibility = View.VISIBLE
                    containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarFirst).visibility =
                        View.VISIBLE
                    containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarSecond).visibility =
                        View.VISIBLE
                    containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarThird).visibility =
                        View.VISIBLE
                }
            }
        } else {
            // A null mainTeacher passes null through to both the avatar and the name.
            containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarFirst)
                .setImageURI(courseInfo?.mainTeacher?.avatar)
            containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarSecond).visibility = View.GONE
            containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.teacherAvatarThird).visibility = View.GONE
            containerView.findViewById<TextView>(ResourceIds.Ids.teacherExtraCount).visibility = View.GONE
            containerView.findViewById<TextView>(ResourceIds.Ids.teacherName).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ResourceIds.Ids.teacherName).text =
                courseInfo?.mainTeacher?.name
        }
    }

    /**
     * Sets every view on each call because holders are reused. Missing course data falls back to
     * empty text, zero times or a zero course id.
     */
    override fun bind(item: PresentCourseGiftItem) {
        if (PatchProxy.proxy(arrayOf(item), this, quickRedirect, false, 14716).isSupported) {
            return
        }
        super.bind(item)
        val presentCourseGiftWrapper = item.presentContentWrapper
        containerView.findViewById<TextView>(ResourceIds.Ids.courseTitle).text =
            presentCourseGiftWrapper.presentContent.cellData?.courseInfo?.title ?: ""

        // Combination and video courses get no schedule: the time text is blank and the lesson
        // count's left margin drops to 0.
        val isClassCombination =
            presentCourseGiftWrapper.presentContent.cellData?.courseInfo?.courseType == CourseType.CombinationCourse.value
        val isVideo = presentCourseGiftWrapper.presentContent.cellData?.courseInfo?.courseType == CourseType.VideoCourse.value

        containerView.findViewById<TextView>(ResourceIds.Ids.courseTime).text = if (isClassCombination || isVideo) {
            containerView.findViewById<TextView>(ResourceIds.Ids.singleCourseCount).setLeftMargin(0)
            ""
        } else {
            containerView.findViewById<TextView>(ResourceIds.Ids.singleCourseCount).setLeftMargin(singleCourseCountLeftMargin)
            // Missing times default to 0; the stored values are multiplied by 1000 before
            // DateTimeUtils.toDate and then formatted as a range.
            val startTime = presentCourseGiftWrapper.presentContent.cellData?.courseInfo?.startTime ?: 0L
            val endTime = presentCourseGiftWrapper.presentContent.cellData?.courseInfo?.endTime ?: 0L
            val startDate = DateTimeUtils.toDate(startTime * 1000)
            val endDate = DateTimeUtils.toDate(endTime * 1000)
            TimeFormatter.formatDateRange(startDate, endDate)
        }

        // Only live and video courses get a lesson-count string; every other type, combination
        // included, gets empty text.
        containerView.findViewById<TextView>(ResourceIds.Ids.singleCourseCount).text =
            when (presentCourseGiftWrapper.presentContent.cellData?.courseInfo?.courseType) {
                CourseType.LiveCourse.value -> {
                    containerView.resources?.getString(
                        ResourceIds.StringRes.liveLessonCount,
                        (presentCourseGiftWrapper.presentContent.cellData?.courseInfo?.presetLessonNum).toString()
                    )
                }
                CourseType.VideoCourse.value -> {
                    containerView.resources?.getString(
                        ResourceIds.StringRes.videoLessonCount,
                        (presentCourseGiftWrapper.presentContent.cellData?.courseInfo?.presetLessonNum).toString()
                    )
                }
                else -> {
                    ""
                }
            }

        bindTeachers(presentCourseGiftWrapper.presentContent.cellData?.courseInfo)

        // Decimals are shown only when the price is not a whole multiple of 100
        val price = presentCourseGiftWrapper.presentContent.price
        // With price 1999 the remainder is 99, so the float division shows 19.99; with 2000 the
        // remainder is 0 and the integer division shows 20.
        containerView.findViewById<TextView>(ResourceIds.Ids.coursePrice).text =
            if (price.toFloat() % 100.0F > 0.0F) (price.toFloat() / 100.0F).toString() else (price / 100).toString()

        val deadline = presentCourseGiftWrapper.presentContent.receiveDealine
        val leftTime = TimeFormatter.formatCountdown(deadline)
        // Without a countdown text, the absolute deadline is shown instead
        val receiveDeadline = if (leftTime == "") {
            val deadlineTime = TimeFormatter.formatTimestamp(deadline)
            containerView.resources?.getString(
                ResourceIds.StringRes.receiveDeadlineDate,
                deadlineTime
            )
        } else {
            containerView.resources?.getString(
                ResourceIds.StringRes.receiveTimeLeft,
                leftTime
            )
        }
        containerView.findViewById<TextView>(ResourceIds.Ids.receiveDeadline).text = receiveDeadline

        // When isButtonShown is true, the wrapper's buttonText and buttonEnable drive the button;
        // otherwise canReceive and cannotReceiveReason decide its text and state.
        val button = containerView.findViewById<Button>(ResourceIds.Ids.receiveButton)

        if (presentCourseGiftWrapper.isButtonShown) {
            // A wrapper text equal to this literal is replaced by the localized receive string;
            // any other text is shown as given.
            if (presentCourseGiftWrapper.buttonText == "领取") {
                button.text = ResourceUtils.getString(ResourceIds.StringRes.receive)
            } else {
                button.text = presentCourseGiftWrapper.buttonText
            }
            if (!presentCourseGiftWrapper.buttonEnable) {
                button.setBackgroundResource(ResourceIds.DrawableRes.receiveButtonDisabled)
                button.isClickable = false
            } else {
                button.setBackgroundResource(ResourceIds.DrawableRes.receiveButtonEnabled)
                button.isClickable = true
            }
        } else {
            if (presentCourseGiftWrapper.presentContent.canReceive) {
                button.text = ResourceUtils.getString(ResourceIds.StringRes.receive)
                button.setBackgroundResource(ResourceIds.DrawableRes.receiveButtonEnabled)
                button.isClickable = true
            } else {
                // Each known failure reason maps to its own label and an unknown reason leaves the
                // button blank; every case in this branch ends with a disabled button.
                when (presentCourseGiftWrapper.presentContent.cannotReceiveReason) {
                    ReceivePresentFailedReason.Expired.value -> {
                        button.text = ResourceUtils.getString(ResourceIds.StringRes.receiveExpired)
                    }
                    ReceivePresentFailedReason.Received.value -> {
                        button.text = ResourceUtils.getString(ResourceIds.StringRes.receiveReceived)
                    }
                    ReceivePresentFailedReason.Received.value -> {
                        button.text = ResourceUtils.getString(ResourceIds.StringRes.receiveReceivedOther)
                    }
                    ReceivePresentFailedReason.Purchased.value -> {
                        button.text = ResourceUtils.getString(ResourceIds.StringRes.receivePurchased)
                    }
                    ReceivePresentFailedReason.HasReceivedOne.value -> {
                        button.text = ResourceUtils.getString(ResourceIds.StringRes.receiveHasReceivedOne)
                    }
                    else -> {
                        button.text = ""
                    }
                }
                button.setBackgroundResource(ResourceIds.DrawableRes.receiveButtonDisabled)
                button.isClickable = false
                // Clears the flag on the wrapper the item holds, so a later bind of the same item
                // skips the wrapper's button fields and goes by canReceive again.
                presentCourseGiftWrapper.isButtonShown = false
            }
        }

        // setOnClickListener makes a view clickable, so the state chosen above is saved here and
        // restored afterwards to keep a disabled button from taking taps.
        val clickable = button.isClickable
        containerView.findViewById<Button>(ResourceIds.Ids.receiveButton).setOnClickListener {
            this@CourseGivingViewHolder.onReceiveClick(item, it)
        }
        button.isClickable = clickable
    }

    /**
     * Looks up a CourseReceiveCallback through findDependency and passes it the course id, or 0
     * when the course data is missing; without a callback the tap does nothing.
     */
    private fun onReceiveClick(item: PresentCourseGiftItem, view: View) {
        if (PatchProxy.proxy(arrayOf(this, item, view), null, quickRedirect, true, 14717).isSupported) {
            return
        }
        val courseReceiveCallback = findDependency(CourseReceiveCallback::class.java)
        if (courseReceiveCallback != null) {
            courseReceiveCallback.doClickEventToReceiveCourse(item.presentContentWrapper.presentContent.cellData?.courseInfo?.courseId ?: 0L)
        }
    }
}
