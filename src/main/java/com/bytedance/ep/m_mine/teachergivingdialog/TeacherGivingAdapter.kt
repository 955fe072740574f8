/*
 * Feeds a RecyclerView whose rows are described by a list of view types: type 0 rows show a header
 * message about a teacher's gift, and other rows show a free course in either a detailed
 * single-course layout or a compact layout. A course row is matched to its entry in the content
 * list by subtracting the number of type 0 rows before it. Binding fills in the course name,
 * receive deadline, price and teacher avatars. The receive button sends a request through
 * PopUpApiService, and the reply rewrites the button and may show a toast. Most methods first pass
 * their arguments to PatchProxy.proxy with the shared changeQuickRedirect and, when isSupported is
 * true, return the proxy's result instead of running their own body.
 */
package com.bytedance.ep.m_mine.teachergivingdialog

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.ep.m_mine.TimeFormatter
import com.bytedance.ep.rpc_idl.assist.getDefaultSku
import com.bytedance.ep.rpc_idl.assist.getEffectiveMinPrice
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apipopup.ReceiveContent
import com.bytedance.ep.rpc_idl.model.ep.apipopup.ReceiveGoodsResponse
import com.bytedance.ep.rpc_idl.model.ep.goods.ReceiveStatus
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ep.rpc_idl.rpc.PopUpApiService
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.setLeftMargin
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.facebook.drawee.view.SimpleDraweeView

/**
 * rootView supplies the resources for strings and drawables and anchors the toasts; when it is
 * null, those lookups give null text or background. everyTeacherCourseCountMap maps a main
 * teacher's name, which may be null, to that teacher's course count. recyclerViewEveryItemType
 * holds one view type per row.
 */
class TeacherGivingAdapter(
    private var rootView: View?,
    private val teacherGivingList: ArrayList<ReceiveContent>,
    private val everyTeacherCourseCountMap: Map<String?, Int>,
    private val recyclerViewEveryItemType: List<Int>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed to PatchProxy.proxy by the adapter's own methods; each nested holder and the receive
     * callback hold a separate field of the same kind.
     */
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Compact course row with a course name, a deadline line, a price and a receive button.
     */
    class MoreCourseViewHolder : RecyclerView.ViewHolder {
        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        var courseNameView: TextView
        var courseTimeView: TextView
        var freePriceView: TextView
        var getCourseButton: Button
        /**
         * Loaded from the app assets once per holder in the constructor; it only takes effect when
         * applyTypeface runs.
         */
        private val boldTypeface: Typeface

        /**
         * The views are looked up once here so that later binds reuse the stored references.
         */
        constructor(itemView: View) : super(itemView) {
            val ctx = itemView.resources
            boldTypeface = Typeface.createFromAsset(ctx.assets, "fonts/din_alternate_bold.ttf")
            this.courseNameView = itemView.findViewById<TextView>(ResourceIds.Ids.tv_more_course_name)
            this.courseTimeView = itemView.findViewById<TextView>(ResourceIds.Ids.tv_more_course_time)
            this.freePriceView = itemView.findViewById<TextView>(ResourceIds.Ids.tv_more_free_Price)
            this.getCourseButton = itemView.findViewById<Button>(ResourceIds.Ids.btn_more_get_course)
        }

        /**
         * Runs after the price text is set, giving the price view the bold asset font.
         */
        fun applyTypeface() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14726).isSupported) {
                return
            }
            this.freePriceView.setTypeface(this.boldTypeface)
        }
    }

    /**
     * Detailed course row that adds a lesson count, a date range, up to three teacher avatars with
     * a "+N" overflow label, and a teacher name.
     */
    class SingleCourseViewHolder : RecyclerView.ViewHolder {
        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        var courseNameView: TextView
        var courseDateView: TextView
        var courseCountView: TextView
        var freePriceView: TextView
        var avatarLikeOneView: SimpleDraweeView
        var avatarLikeTwoView: SimpleDraweeView
        var avatarLikeThreeView: SimpleDraweeView
        var avatarMoreCountView: TextView
        var teacherNameView: TextView
        var getCourseButton: Button
        private val boldTypeface: Typeface
        var courseTimeView: TextView

        constructor(itemView: View) : super(itemView) {
            boldTypeface = Typeface.createFromAsset(itemView.resources.assets, "fonts/din_alternate_bold.ttf")
            this.courseNameView = itemView.findViewById<TextView>(ResourceIds.Ids.tv_single_course_name)
            this.courseDateView = itemView.findViewById<TextView>(ResourceIds.Ids.tv_single_course_date)
            this.courseCountView = itemView.findViewById<TextView>(ResourceIds.Ids.tv_single_course_count)
            this.freePriceView = itemView.findViewById<TextView>(ResourceIds.Ids.tv_single_free_price)
            this.avatarLikeOneView = itemView.findViewById<SimpleDraweeView>(ResourceIds.Ids.sdv_single_avatar_like_one)
            this.avatarLikeTwoView = itemView.findViewById<SimpleDraweeView>(ResourceIds.Ids.sdv_single_avatar_like_two)
            this.avatarLikeThreeView = itemView.findViewById<SimpleDraweeView>(ResourceIds.Ids.sdv_single_avatar_like_three)
            this.avatarMoreCountView = itemView.findViewById<TextView>(ResourceIds.Ids.sdv_avatar_more_count)
            this.teacherNameView = itemView.findViewById<TextView>(ResourceIds.Ids.tv_single_teacher_name)
            this.getCourseButton = itemView.findViewById<Button>(ResourceIds.Ids.btn_single_get_course)
            this.courseTimeView = itemView.findViewById<TextView>(ResourceIds.Ids.tv_single_course_time)
        }

        fun applyTypeface() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14734).isSupported) {
                return
            }
            this.freePriceView.setTypeface(this.boldTypeface)
        }
    }

    /**
     * Header row whose single text view carries the teacher's gift message.
     */
    class TopViewHolder : RecyclerView.ViewHolder {
        var messageView: TextView

        constructor(itemView: View) : super(itemView) {
            this.messageView = itemView.findViewById<TextView>(ResourceIds.Ids.tv_course_giving_message)
        }
    }

    /**
     * Holds the same ArrayList object as teacherGivingList, not a copy, so getTeacherGivingList
     * exposes the list the adapter reads.
     */
    private var givingList: ArrayList<ReceiveContent> = this.teacherGivingList

    /**
     * View type 0 inflates the header. Any other type gives the single layout only when the map
     * holds exactly one teacher and that teacher has at most one course; otherwise it gives the
     * compact layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(parent, Integer.valueOf(viewType)), this, changeQuickRedirect, false, 14750)
        if (patchRet.isSupported) {
            return patchRet.result as RecyclerView.ViewHolder
        }
        if (viewType == 0) {
            val root = LayoutInflater.from(parent.context).inflate(ResourceIds.LayoutRes.course_giving_item_top, parent, false)
            return TopViewHolder(root)
        }
        // Only the first course's main teacher is looked up. For example, a map of {"A": 1} or a
        // name missing from the map (count treated as 0) gives the single layout, while {"A": 3}
        // or any two-teacher map falls through to the compact one.
        if (everyTeacherCourseCountMap.size == 1) {
            val current = teacherGivingList[0]
            val teacherName: String? = current.cellData?.goods?.let { g -> g.getDefaultSku() }?.courseInfo?.mainTeacher?.name
            val cnt = everyTeacherCourseCountMap[teacherName]
            if ((cnt ?: 0) <= 1) {
                val r = LayoutInflater.from(parent.context).inflate(ResourceIds.LayoutRes.single_course_giving_item, parent, false)
                return SingleCourseViewHolder(r)
            }
        }
        val rootMore = LayoutInflater.from(parent.context).inflate(ResourceIds.LayoutRes.more_course_giving_item, parent, false)
        return MoreCourseViewHolder(rootMore)
    }

    /**
     * Resolves the course for the row, then dispatches on the holder's class. The header also uses
     * that resolved course to get its teacher name.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, Integer.valueOf(position)), this, changeQuickRedirect, false, 14742).isSupported) {
            return
        }
        // With no courses, the bind is skipped and the holder keeps whatever it showed before.
        if (teacherGivingList.size == 0) return
        // The position, offset by the top rows before it, picks the course; rows past the last
        // course bind that last course.
        val current = teacherGivingList[(position - countCourseItemsBefore(position)).coerceIn(0, teacherGivingList.size - 1)]
        when (holder) {
            is TopViewHolder -> {
                var finalCountText = ""
                var teacherNameText: String? = current.cellData?.goods?.let { g -> g.getDefaultSku() }?.courseInfo?.mainTeacher?.name
                if (teacherNameText == null) {
                    teacherNameText = ""
                }
                val fullTeacherName: String = teacherNameText
                // Names over 10 characters are cut to 10 and given "..." as a suffix. The count
                // lookup below uses the full name as its key.
                if (teacherNameText.length > 10) {
                    teacherNameText = "" + teacherNameText.subSequence(0, 10) + "..."
                }
                val cnt = everyTeacherCourseCountMap[fullTeacherName]
                // Counts of 1 and 2 pick their own strings. A missing name (null) or any other
                // count, such as 0 or 5, picks giving_count_more.
                finalCountText = when {
                    cnt == 1 -> ResourceUtils.getString2((ResourceIds.StringRes.giving_count_one))
                    cnt == 2 -> ResourceUtils.getString2((ResourceIds.StringRes.giving_count_two))
                    else -> ResourceUtils.getString2((ResourceIds.StringRes.giving_count_more))
                }
                // Fills the template with the possibly shortened name and the count phrase; when
                // rootView is null, the message is set to null.
                holder.messageView.text = rootView?.resources?.getString(ResourceIds.StringRes.teacher_giving_message, teacherNameText, finalCountText)
                return
            }
            is SingleCourseViewHolder -> {
                bindSingleCourseViewHolder(holder, position, current)
                return
            }
            is MoreCourseViewHolder -> {
                bindMoreCourseViewHolder(holder, position, current)
                return
            }
        }
    }

    /**
     * The row count comes from the type list, not the content list. For example, types [0, 1, 1]
     * give three rows, and course rows beyond the content list bind its last entry.
     */
    override fun getItemCount(): Int {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14751)
        if (patchRet.isSupported) return (patchRet.result as Int)
        return recyclerViewEveryItemType.size
    }

    /**
     * Returns the stored type unchanged. onCreateViewHolder treats 0 as the header and every other
     * value as a course row.
     */
    override fun getItemViewType(position: Int): Int {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(position)), this, changeQuickRedirect, false, 14749)
        if (patchRet.isSupported) return (patchRet.result as Int)
        return recyclerViewEveryItemType[position]
    }

    /**
     * With no teacher list or at most one entry, the first avatar shows the main teacher and the
     * name label is shown. With more entries, the name label is hidden and up to three avatars are
     * filled from the list.
     */
    private fun bindTeacherAvatars(courseInfo: CourseInfo?, holder: SingleCourseViewHolder) {
        if (PatchProxy.proxy(arrayOf<Any?>(courseInfo, holder), this, changeQuickRedirect, false, 14754).isSupported) {
            return
        }
        val teacherInfoList = courseInfo?.teacherInfoList
        if (teacherInfoList == null || teacherInfoList.size <= 1) {
            holder.avatarLikeOneView.setImageURI(courseInfo?.mainTeacher?.avatar)
            holder.avatarLikeTwoView.visibility = View.GONE
            holder.avatarLikeThreeView.visibility = View.GONE
            holder.avatarMoreCountView.visibility = View.GONE
            holder.teacherNameView.visibility = View.VISIBLE
            holder.teacherNameView.text = courseInfo?.mainTeacher?.name
        } else {
            holder.teacherNameView.visibility = View.GONE
            val listCount = teacherInfoList.size
            when (listCount) {
                2 -> {
                    holder.avatarLikeOneView.setImageURI(teacherInfoList[0].avatar)
                    holder.avatarLikeTwoView.setImageURI(teacherInfoList[1].avatar)
                    holder.avatarLikeOneView.visibility = View.VISIBLE
                    holder.avatarLikeTwoView.visibility = View.VISIBLE
                }
                3 -> {
                    holder.avatarLikeOneView.setImageURI(teacherInfoList[0].avatar)
                    holder.avatarLikeTwoView.setImageURI(teacherInfoList[1].avatar)
                    holder.avatarLikeThreeView.setImageURI(teacherInfoList[2].avatar)
                    holder.avatarLikeOneView.visibility = View.VISIBLE
                    holder.avatarLikeTwoView.visibility = View.VISIBLE
                    holder.avatarLikeThreeView.visibility = View.VISIBLE
                }
                else -> {
                    // Four or more teachers: the first three avatars are shown and the label
                    // counts the rest, so five teachers give "+2".
                    holder.avatarLikeOneView.setImageURI(teacherInfoList[0].avatar)
                    holder.avatarLikeTwoView.setImageURI(teacherInfoList[1].avatar)
                    holder.avatarLikeThreeView.setImageURI(teacherInfoList[2].avatar)
                    holder.avatarMoreCountView.text = "+" + (teacherInfoList.size - 3)
                    holder.avatarMoreCountView.visibility = View.VISIBLE
                    holder.avatarLikeOneView.visibility = View.VISIBLE
                    holder.avatarLikeTwoView.visibility = View.VISIBLE
                    holder.avatarLikeThreeView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Logs the receive click for analytics after the request has been started.
     */
    private fun trackReceiveClick(currentContent: ReceiveContent) {
        if (PatchProxy.proxy(arrayOf<Any?>(currentContent), this, changeQuickRedirect, false, 14744).isSupported) return
        val courseType = currentContent.cellData?.goods?.let { g -> g.getDefaultSku() }?.courseInfo?.courseType
        // A course type equal to neither the live nor the video value, including null, is reported
        // as "combo".
        val courseTypeStr = when {
            courseType == CourseType.LiveCourse.value -> "live"
            courseType == CourseType.VideoCourse.value -> "video"
            else -> "combo"
        }
        // The course id goes through toString on a nullable value, so a missing id is sent as the
        // text "null".
        LogEvent.EventBuilder.obtain("free_course_popup_click")
            .addAll(mutableMapOf<String, Any>())
            .addString("course_id", (currentContent.cellData?.goods?.let { g -> g.getDefaultSku() }?.courseInfo?.courseId).toString())
            .addString("course_type", courseTypeStr)
            .addString("position", "get")
            .addString("type", "teacher_present")
            .flush()
    }

    /**
     * Returns the live list held by the adapter, not a snapshot.
     */
    fun getTeacherGivingList(): List<ReceiveContent> {
        return this.givingList
    }

    // Number of top (type 0) items before the given adapter position.
    private fun countCourseItemsBefore(position: Int): Int {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(position)), this, changeQuickRedirect, false, 14746)
        if (patchRet.isSupported) return (patchRet.result as Int)
        // Counts the type 0 entries strictly before the position. For example, types [0, 1, 1, 0,
        // 1] at position 4 look at [0, 1, 1, 0], give 2, and so map the row to course index 2.
        // Position 0 or below gives 0 without slicing.
        return if (position <= 0) 0 else (recyclerViewEveryItemType.subList(0, position).count { it == 0 })
    }

    /**
     * Applies the server's receive result to the button that was clicked. In both outcomes the
     * button ends up with the disabled background and stops taking clicks.
     */
    private fun updateReceiveButton(buttonView: Button, receiveGoodsResponse: ReceiveGoodsResponse) {
        if (PatchProxy.proxy(arrayOf<Any?>(buttonView, receiveGoodsResponse), this, changeQuickRedirect, false, 14755).isSupported) {
            return
        }
        val cannotReceiveReason = receiveGoodsResponse.cannotReceiveReason
        val receiveStatusCode = receiveGoodsResponse.receiveStatus
        // Only the Success status shows the received label and the success toast.
        if (receiveStatusCode == ReceiveStatus.Success.value) {
            buttonView.text = ResourceUtils.getString2((ResourceIds.StringRes.course_received))
            buttonView.background = rootView?.resources?.getDrawable(ResourceIds.DrawableRes.bg_receive_button_disabled)
            ToastUtils.showToastWithView(AppHolder.application,
                ResourceUtils.getString2((ResourceIds.StringRes.receive_success_toast)), this.rootView)
            buttonView.isClickable = false
        } else {
            buttonView.text = cannotReceiveReason
            buttonView.background = rootView?.resources?.getDrawable(ResourceIds.DrawableRes.bg_receive_button_disabled)
            buttonView.isClickable = false
        }
    }

    /**
     * Runs from a row's click listener using the position captured when that row was bound.
     */
    private fun receiveGoods(itemPosition: Int, buttonView: Button, courseType: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(itemPosition, buttonView, courseType), this, changeQuickRedirect, false, 14748).isSupported) {
            return
        }
        try {
            // Uses the same offset as onBindViewHolder but without clamping. An empty list or an
            // out-of-range index returns here with no request and no toast.
            val adjustedIndex = itemPosition - countCourseItemsBefore(itemPosition)
            if (teacherGivingList.size == 0 || adjustedIndex < 0 || adjustedIndex >= teacherGivingList.size) return
            // A course whose goods are missing sends 0L as the goods id. The reply arrives later
            // through the callback below.
            ApiServiceFactory.createService<PopUpApiService>(PopUpApiService::class.java)
                .receiveGoods(2, teacherGivingList[adjustedIndex].cellData?.goods?.goodsId ?: 0L,
                    teacherGivingList[adjustedIndex].receiveId)
                .enqueue(object : Callback<ApiResponse<ReceiveGoodsResponse>> {
                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    // Transport failures only show the failure toast; the button keeps its current
                    // state.
                    override fun onFailure(call: Call<ApiResponse<ReceiveGoodsResponse>>, t: Throwable) {
                        if (PatchProxy.proxy(arrayOf<Any?>(call, t), this, changeQuickRedirect, false, 14741).isSupported) {
                            return
                        }
                        ToastUtils.showToastWithView(AppHolder.applicationContext,
                            ResourceUtils.getString2((ResourceIds.StringRes.receive_failed_toast)), rootView)
                    }

                    override fun onResponse(call: Call<ApiResponse<ReceiveGoodsResponse>>, response: SsResponse<ApiResponse<ReceiveGoodsResponse>>?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(call, response), this, changeQuickRedirect, false, 14740).isSupported) {
                            return
                        }
                        // A missing response, body or data ends the callback silently, without a
                        // toast or a button change.
                        val responseData = response?.body()?.data ?: return
                        updateReceiveButton(buttonView, responseData)
                    }
                })
        } catch (e: Exception) {
            // Exceptions thrown while creating the service or enqueuing the call show the same
            // failure toast as a network failure.
            ToastUtils.showToastWithView(AppHolder.applicationContext,
                ResourceUtils.getString2((ResourceIds.StringRes.receive_failed_toast)), rootView)
        }
    }

    /**
     * Fills a compact row: the name line, the deadline line, the price in bold, then the click
     * handler.
     */
    private fun bindMoreCourseViewHolder(holder: MoreCourseViewHolder, position: Int, content: ReceiveContent) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, Integer.valueOf(position), content), this, changeQuickRedirect, false, 14745).isSupported) {
            return
        }
        // The title and courseTitle are joined by " | ", with missing parts turned into empty
        // text, so both missing gives just " | ".
        holder.courseNameView.text = content.cellData?.goods?.let { g -> g.getDefaultSku() }?.courseInfo?.title.orEmpty() +
            " | " + (content.cellData?.goods?.let { g -> g.getDefaultSku() }?.courseInfo?.courseTitle.orEmpty())

        val countdownText = TimeFormatter.formatCountdown(content.receiveDeadline)
        // An empty countdown string switches to the absolute deadline date. Otherwise the
        // countdown text is shown.
        val freeTimeText = if (countdownText == "") rootView?.resources?.getString(ResourceIds.StringRes.receive_deadline_date,
            TimeFormatter.formatTimestamp(content.receiveDeadline)) else rootView?.resources?.getString(ResourceIds.StringRes.receive_deadline_countdown, countdownText)
        holder.courseTimeView.text = freeTimeText

        // The price counts hundredths. A price with a remainder prints as a float, for example 990
        // gives "9.9". A whole amount prints as an integer, for example 1000 gives "10". A missing
        // price gives "0".
        val minPrice = content.cellData?.goods?.let { g -> g.getEffectiveMinPrice() } ?: 0L
        val priceYuan = minPrice.toFloat() / 100
        holder.freePriceView.text = if (minPrice.toFloat() % 100 > 0) priceYuan.toString() else (minPrice / 100).toString()
        holder.applyTypeface()
        // The listener captures this bind's position and button. A click sends the request first,
        // then logs the click.
        holder.getCourseButton.setOnClickListener { _ ->
            receiveGoods(position, holder.getCourseButton, 1)
            trackReceiveClick(content)
        }
    }

    /**
     * Fills a detailed row in the same way as the compact one, and adds the lesson count, teacher
     * avatars, a date range for some course types, and a button state driven by canReceive.
     */
    private fun bindSingleCourseViewHolder(holder: SingleCourseViewHolder, position: Int, currentContent: ReceiveContent) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, Integer.valueOf(position), currentContent), this, changeQuickRedirect, false, 14743).isSupported) {
            return
        }
        holder.courseNameView.text = currentContent.cellData?.goods?.let { g -> g.getDefaultSku() }?.courseInfo?.title.orEmpty() +
            " | " + (currentContent.cellData?.goods?.let { g -> g.getDefaultSku() }?.courseInfo?.courseTitle.orEmpty())
        // A missing presetLessonNum turns into the text "null" inside the lesson count string.
        holder.courseCountView.text = rootView?.resources?.getString(ResourceIds.StringRes.preset_lesson_count,
            (currentContent.cellData?.goods?.let { g -> g.getDefaultSku() }?.courseInfo?.presetLessonNum.toString()))

        val countdownText = TimeFormatter.formatCountdown(currentContent.receiveDeadline)
        val freeTimeText = if (countdownText == "") rootView?.resources?.getString(ResourceIds.StringRes.receive_deadline_date,
            TimeFormatter.formatTimestamp(currentContent.receiveDeadline)) else rootView?.resources?.getString(ResourceIds.StringRes.receive_deadline_countdown, countdownText)
        holder.courseTimeView.text = freeTimeText

        val courseInfo = currentContent.cellData?.goods?.let { g -> g.getDefaultSku() }?.courseInfo
        bindTeacherAvatars(courseInfo, holder)

        val courseTypeValue = currentContent.cellData?.goods?.let { g -> g.getDefaultSku() }?.courseInfo?.courseType
        // Combination, video and audio courses show no date range and pull the lesson count to a
        // zero left margin. Every other type, including a null type, shows a formatted start–end
        // range.
        holder.courseDateView.text =
            when {
                courseTypeValue == CourseType.CombinationCourse.value -> {
                    holder.courseCountView.setLeftMargin(0)
                    ""
                }
                courseTypeValue == CourseType.VideoCourse.value -> {
                    holder.courseCountView.setLeftMargin(0)
                    ""
                }
                courseTypeValue == CourseType.AudioCourse.value -> {
                    holder.courseCountView.setLeftMargin(0)
                    ""
                }
                else -> {
                    // startTime and endTime are multiplied by 1000 before toDate, so they are read
                    // as seconds. A missing value falls back to 0.
                    val startMs = currentContent.cellData?.goods?.let { g -> g.getDefaultSku() }?.courseInfo?.startTime ?: 0L
                    val endMs = currentContent.cellData?.goods?.let { g -> g.getDefaultSku() }?.courseInfo?.endTime ?: 0L
                    val startDate = com.bytedance.ep.utils.DateTimeUtils.toDate(startMs * 1000)
                    val endDate = com.bytedance.ep.utils.DateTimeUtils.toDate(endMs * 1000)
                    TimeFormatter.formatDateRange(startDate, endDate)
                }
            }

        // Same price rule as the compact row: 1250 shows "12.5" and 3000 shows "30".
        val minPrice = currentContent.cellData?.goods?.let { g -> g.getEffectiveMinPrice() } ?: 0L
        holder.freePriceView.text = if ((minPrice.toFloat() % 100) > 0) (minPrice.toFloat() / 100).toString() else (minPrice / 100).toString()
        holder.applyTypeface()

        // A course that cannot be received shows its reason on a disabled, non-clickable button
        // and gets no click listener.
        if (!currentContent.canReceive) {
            holder.getCourseButton.background = rootView?.resources?.getDrawable(ResourceIds.DrawableRes.bg_receive_button_disabled)
            holder.getCourseButton.text = currentContent.cannotReceiveReason
            holder.getCourseButton.isClickable = false
        } else {
            // Passes 0 as the course type argument, where the compact row passes 1, then logs the
            // click after starting the request.
            holder.getCourseButton.setOnClickListener { _ ->
                receiveGoods(position, holder.getCourseButton, 0)
                trackReceiveClick(currentContent)
            }
        }
    }
}
