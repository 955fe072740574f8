/*
 * Shows the classroom toolbar: the room title, the time elapsed since the scheduled start, the
 * teacher's avatar and name, the online count, a row of overlapping student avatars, a network
 * indicator and a close or exit button. lateInitView builds the avatar slots and the close button,
 * reads the current network type, and starts a five-second student-list poll on
 * MainThreadDispatcher. observeStates then sends view-model and NetworkMonitor updates into the
 * update methods. curNetworkType holds the last network type, so a change can be compared with the
 * previous one. Both repeating tasks are posted under string tokens, and onDestroyView cancels
 * them.
 */
package com.drariza.scene.teach.component.roominfo

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drariza.scene.base.UiConfig
import com.drariza.scene.base.dialog.DialogHost
import com.drariza.scene.base.extension.showDialogInFragment
import com.drariza.scene.base.fragment.SceneBaseFragment
import com.drariza.scene.base.fragment.SceneComponentFragment
import com.drariza.scene.base.network_monitor.NetworkMonitor
import com.drariza.scene.base.network_monitor.NetworkStatus
import com.drariza.scene.base.network_monitor.NetworkType
import com.drariza.scene.base.utils.MainThreadDispatcher
import com.drariza.scene.base.widget.MarqueeTextView
import com.drariza.scene.teach.R
import com.drariza.scene.teach.log.TeachLog
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import edu.drariza.common.ClientType
import edu.drariza.common.RoomFieldType
import edu.drariza.common.RoomInfo
import edu.drariza.student.list.UserAttr
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * @desc 课程信息 Fragment
 */
class RoomInfoFragment : SceneComponentFragment(R.layout.widget_room_toolbar) {

    /** 线上学生人数头像缓存 */
    private val avatarViewList = mutableListOf<SimpleDraweeView>()
    /**
     * Holds the last URL loaded into each slot of avatarViewList, at the same index, so a poll
     * that brings the same URL does not reload the image.
     */
    private val avatarUrlList = mutableListOf<String>()

    /**
     * Holds the network type seen before the current update; it is first assigned in lateInitView,
     * and reading it earlier throws.
     */
    private lateinit var curNetworkType: NetworkType

    /**
     * Converts 32dp to pixels, rounding to the nearest pixel; at density 3 this is 96.5, which
     * gives 96.
     */
    private val studentAvatarWidth =
        (32f * ClassroomConfig2.instance.context.resources.displayMetrics.density + 0.5f).toInt()
    private val studentAvatarHeight =
        (32f * ClassroomConfig2.instance.context.resources.displayMetrics.density + 0.5f).toInt()
    /**
     * A negative margin so that each avatar overlaps the one before it; at density 2 this is
     * -(16.5).toInt(), which is -16 px.
     */
    private val studentAvatarMargin =
        -(8 * ClassroomConfig2.instance.context.resources.displayMetrics.density + 0.5f).toInt()

    // 定时拉取线上学生头像
    private val getStudentListInterval = 5 * 1000L
    /**
     * These tokens let onDestroyView cancel the two self-reposting tasks.
     */
    private val getStudentListHandlerToken = "get_student_list"
    private val updateTimeHandlerToken = "update_time"
    /** 当前课程时间 */
    private var curTime = 0L

    private val viewModel by lazy {
        createViewModel(RoomInfoViewModel::class.java)
    }

    /**
     * pollStudentList only schedules a task, so the first refresh comes five seconds later, not at
     * once.
     */
    override fun lateInitView() {
        pollStudentList()
        setCloseButton()
        initAvatarView()
        initDebugPanel()
        // curNetworkType is set before updateNetworkType runs, so the first call sees no change of
        // type and raises no Wi-Fi warning.
        val networkState = NetworkMonitor.queryNetworkState(requireContext())
        curNetworkType = networkState.type
        updateNetworkType(curNetworkType)
    }

    override fun observeStates() {
        viewModel.roomInfo.observe(viewLifecycleOwner,  {
            setRoomInfo(it)
        })
        // Status changes keep the stored network type, so here the previous and current types are
        // equal and no transition is detected.
        NetworkMonitor.status.observe(viewLifecycleOwner, {
            updateNetworkState(it, curNetworkType)
        })

        NetworkMonitor.networkType.observe(viewLifecycleOwner, {
            updateNetworkType(it)
        })

        // Each poll result updates both the counter and the avatar row.
        viewModel.studentList.observe(viewLifecycleOwner, {
            updateUserCount(it.onlineUserCount)
            updateStudentAvatars(it.userList)
        })
        viewModel.roomFields.observe(viewLifecycleOwner, { fields ->
            updateRoomInfo(fields)
        })
    }

    /** 结束课程并关闭房间 */
    private fun finishAndCloseRoom() {
        requestFinishRoom()
    }

    /** 退出课程 */
    private fun exitRoom(hasClickCancel: Boolean) {
        requestExitRoom(hasClickCancel)
    }

    /** 点击头像切换 Debug 面板 */
    private fun switchDebugPanel() {
        requestSwitchDebugPanel()
    }

    /** 显示插入的线上学生头像 View */
    private fun initAvatarView() {
        // Runs studentAvatarCount times, creating one hidden view and one empty URL entry per slot
        // so that both lists keep matching indexes.
        repeat((0 until (studentAvatarCount)).count()) {
            addStudentAvatar()
            avatarUrlList.add("")
        }
    }

    /** Debug 面板开启 */
    private fun initDebugPanel() {
        // A tap on the teacher avatar toggles the debug panel only while the network config's
        // debug flag is set; otherwise the tap does nothing.
        view?.findViewById<SimpleDraweeView>(R.id.iv_teacher_avatar)?.setOnClickListener {
            if (ClassroomConfig2.instance.networkConfig.debug) {
                switchDebugPanel()
            }
        }
    }

    /**
     * A missing or empty room name leaves the title that setRoomInfo set unchanged.
     */
    private fun updateRoomInfo(fields: Map<RoomFieldType, String>) {
        fields[RoomFieldType.RoomFieldTypeRoomName]?.let {
            if (it.isNotEmpty()) {
                view?.findViewById<MarqueeTextView>(R.id.tv_room_title)?.setText(it)
            }
        }
    }

    /** 五秒拉取一次线上学生头像 */
    private fun pollStudentList() {
        // Each run asks for studentAvatarCount users and then posts itself again under the same
        // token, which gives a five-second loop until the token is cancelled.
        MainThreadDispatcher.postDelayed(getStudentListHandlerToken, getStudentListInterval) {
            viewModel.refreshStudentList(studentAvatarCount)
            pollStudentList()
        }
    }

    /** 设置课程名称、上课时间和老师信息 */
    private fun setRoomInfo(roomInfo: RoomInfo) {
        view?.findViewById<MarqueeTextView>(R.id.tv_room_title)?.setText(roomInfo.room_name)
        // Gives the milliseconds elapsed since the scheduled start; the start timestamp is
        // multiplied by 1000, so it is treated as seconds.
        curTime = NtpClock.getNtpTime() - roomInfo.scheduled_begin_ts * 1000
        updateTime()
        view?.findViewById<SimpleDraweeView>(R.id.iv_teacher_avatar)?.setImageURI(roomInfo.teacher_avatar)
        view?.findViewById<TextView>(R.id.tv_teacher_name)?.text = roomInfo.teacher_name
    }

    /** 更新线上人数 */
    private fun updateUserCount(count: Int) {
        // Counts below 100 get the smaller background, and larger counts get the wider one.
        view?.findViewById<TextView>(R.id.tv_online_count)?.background =
            ContextCompat.getDrawable(
                requireContext(),
                if (count < 100) R.drawable.bg_room_info_corner else R.drawable.bg_room_info_corner_big
            )
        // Counts above 9999 show whole ten-thousands, so 12345 becomes 1万+; 9999 is shown as is.
        view?.findViewById<TextView>(R.id.tv_online_count)?.text =
            if (count > 9999) "${count / 10000}万+" else "$count"
    }

    /** 更新学生头像，从 View 的末尾开始依次填充 */
    private fun updateStudentAvatars(userList: List<UserAttr>) {
        for (index in userList.indices) {
            // Fills the slots right-aligned. With 4 slots and 2 users, index 0 goes to slot 2 and
            // index 1 to slot 3. This stays in range only while userList has at most
            // studentAvatarCount entries.
            val realIndex = studentAvatarCount - userList.size + index
            val uri = userList[index].avatar_url
            val avatarView = avatarViewList[realIndex]
            if (avatarUrlList[realIndex] != uri) {
                avatarView.setImageURI(uri)
                avatarUrlList[realIndex] = uri
            }
            avatarView.visibility = View.VISIBLE
        }
        // 列表填充不满，隐藏并清空前面多余的头像
        if (userList.size < studentAvatarCount) {
            // Hides the leading slots that have no user and clears their cached URLs, so a user
            // who returns later loads again.
            repeat(studentAvatarCount - userList.size) {
                avatarViewList[it].visibility = View.INVISIBLE
                if (avatarUrlList[it].isNotEmpty()) {
                    avatarViewList[it].setImageURI("")
                    avatarUrlList[it] = ""
                }
            }
        }
    }

    /** 视窗内展示的头像 view 数量 */
    private val studentAvatarCount = 4

    /** 添加插入的学生头像View */
    private fun addStudentAvatar() {
        // Builds a circular avatar with a placeholder image for loading and for failure; it stays
        // invisible until updateStudentAvatars gives it a user.
        val avatar = SimpleDraweeView(context)
        avatar.hierarchy = GenericDraweeHierarchyBuilder.newInstance(resources)
            .setRoundingParams(RoundingParams.asCircle())
            .setPlaceholderImage(R.drawable.bg_student_avatar)
            .setFailureImage(R.drawable.bg_student_avatar)
            .build()
        avatar.visibility = View.INVISIBLE
        var avatarLayoutParams = LinearLayout.LayoutParams(studentAvatarWidth, studentAvatarHeight)
        // The first avatar in the container gets no negative margin, so the row does not move left
        // past its start.
        if (view?.findViewById<LinearLayout>(R.id.ll_students_container)?.childCount != 0) {
            avatarLayoutParams.leftMargin = studentAvatarMargin
        }
        avatarLayoutParams.gravity = Gravity.CENTER
        view?.findViewById<LinearLayout>(R.id.ll_students_container)
            ?.addView(avatar, avatarLayoutParams)
        // The view is added to avatarViewList even when the fragment view is null and the
        // container add is skipped.
        avatarViewList.add(avatar)
    }

    /** 关闭当前课程/房间按钮 */
    private fun setCloseButton() {
        // Teacher clients get a finish button that logs and ends the room. All other client types
        // get an exit button that logs and leaves, with hasClickCancel set to false.
        when (viewModel.dependencyProvider.clientType) {
            ClientType.ClientTypeTeacherNormal -> {
                view?.findViewById<ImageView>(R.id.iv_close)?.let { imageView ->
                    imageView.setImageResource(R.drawable.ic_room_close)
                    imageView.setOnClickListener {
                        TeachLog.logFinishClick(appLog)
                        finishAndCloseRoom()
                    }
                }

            }
            else -> {
                view?.findViewById<ImageView>(R.id.iv_close)?.let { imageView ->
                    imageView.setImageResource(R.drawable.ic_room_exit)
                    imageView.setOnClickListener {
                        TeachLog.logLeaveClick(appLog)
                        exitRoom(false)
                    }
                }
            }
        }
    }

    /**
     * Client types other than the two named ones get no warning.
     */
    private fun onWifiUnavailable() { // 学生端弹窗提醒，老师端只提示 toast
        when (viewModel.dependencyProvider.clientType) {
            ClientType.ClientTypeStudentNormal -> {
                showWifiUnavailableDialog()
            }
            ClientType.ClientTypeTeacherNormal -> {
                showWifiUnavailableToast()
            }
            else -> return
        }
    }

    private fun showWifiUnavailableToast() {
        UiConfig.getInstance().toast
            .show(requireActivity(), resources.getString(R.string.change_from_wifi_to_cellular))
    }

    private fun updateNetworkType(networkType: NetworkType) {
        // Uses GOOD when no status has been emitted yet. curNetworkType is updated only after
        // updateNetworkState, so inside that call it still holds the previous type, which the
        // transition checks need.
        updateNetworkState(NetworkMonitor.status.value ?: NetworkStatus.GOOD,
            networkType)
        curNetworkType = networkType
    }

    /**
     * Picks the indicator icon from the pair of type and status. The text label is cleared on
     * Wi-Fi and mobile, and it is set only when the network becomes unavailable.
     */
    private fun updateNetworkState(networkStatus: NetworkStatus, networkType: NetworkType) {
        when(networkType) {
            NetworkType.WIFI -> {
                view?.findViewById<TextView>(R.id.tv_network)?.text = ""
                when (networkStatus) {
                    NetworkStatus.GOOD -> {
                        view?.findViewById<ImageView>(R.id.iv_network)?.setImageResource(R.drawable.ic_network_good)
                    }
                    NetworkStatus.NORMAL -> {
                        view?.findViewById<ImageView>(R.id.iv_network)?.setImageResource(R.drawable.ic_network_normal)
                    }
                    NetworkStatus.BAD -> {
                        view?.findViewById<ImageView>(R.id.iv_network)?.setImageResource(R.drawable.ic_network_bad)
                    }
                    else -> {}
                }
            }
            NetworkType.MOBILE -> {
                view?.findViewById<TextView>(R.id.tv_network)?.text = ""
                // Only a move from Wi-Fi to mobile raises the warning. Updates that stay on mobile
                // do not warn again.
                if (curNetworkType == NetworkType.WIFI) {
                    onWifiUnavailable()
                }
                when (networkStatus) {
                    NetworkStatus.GOOD -> {
                        view?.findViewById<ImageView>(R.id.iv_network)?.setImageResource(R.drawable.ic_network_4g)
                    }
                    NetworkStatus.NORMAL -> {
                        view?.findViewById<ImageView>(R.id.iv_network)?.setImageResource(R.drawable.ic_network_4g_normal)
                    }
                    NetworkStatus.BAD -> {
                        view?.findViewById<ImageView>(R.id.iv_network)?.setImageResource(R.drawable.ic_network_4g_bad)
                    }
                    else -> {}
                }
            }
            NetworkType.UNAVAILABLE -> {
                // Picks the unavailable icon and message by the type that was lost. Only losing
                // Wi-Fi also raises the warning dialog or toast.
                when(curNetworkType) {
                    NetworkType.WIFI -> {
                        view?.findViewById<ImageView>(R.id.iv_network)?.setImageResource(R.drawable.ic_network_unavailable)
                        view?.findViewById<TextView>(R.id.tv_network)?.text =
                            resources.getString(R.string.nerworkUnavailable)
                        onWifiUnavailable()
                    }
                    NetworkType.MOBILE -> {
                        view?.findViewById<ImageView>(R.id.iv_network)?.setImageResource(R.drawable.ic_network_4g_unavailable)
                        view?.findViewById<TextView>(R.id.tv_network)?.text =
                            resources.getString(R.string.mobileUnavailable)
                    }
                    else -> {}
                }

            }
            else -> {}
        }
    }

    /**
     * A nested class, so it holds no reference to the fragment and logs through the shared
     * SceneBaseFragment.appLog.
     */
    class ConfirmDialogListener : DialogHost.DialogButtonListener {
        override fun onClick(dialogHost: DialogHost) {
            TeachLog.logWifiRemindPop(SceneBaseFragment.appLog, "confirm")
            dialogHost.show()
        }
    }

    /** 显示 wifi 断网提醒 */
    private fun showWifiUnavailableDialog() {
        val dialogBuilder =
            DialogHost.DialogBuilder(requireContext(), themeManager)
                .setLeftText(resources.getString(R.string.exitClass))
                .setRightText(resources.getString(R.string.waiting_good_network))
        // The left button logs "cancel", calls show on the dialog host, and then leaves the room
        // with hasClickCancel set to true.
        dialogBuilder.setLeftListener(object : DialogHost.DialogButtonListener {
            override fun onClick(dialog: DialogHost) {
            TeachLog.logWifiRemindPop(appLog, "cancel")
            dialog.show()
            exitRoom(true)
        }})
        dialogBuilder.setRightListener(ConfirmDialogListener())
        dialogBuilder.setTitle(resources.getString(R.string.dialog_title_wifi_unavailable))
        showDialogInFragment(dialogBuilder.create())
    }

    override fun onDestroyView() {
        // Both loops must be cancelled here, because otherwise they keep reposting after the view
        // they write to is gone.
        MainThreadDispatcher.cancel(getStudentListHandlerToken)
        MainThreadDispatcher.cancel(updateTimeHandlerToken)
        // The avatar views belong to the destroyed view hierarchy. avatarUrlList is cleared with
        // them, so a recreated view starts from fresh entries.
        avatarViewList.clear()
        avatarUrlList.clear()
        super.onDestroyView()
    }

    /** 定时刷新课程时间 */
    private fun updateTime() {
        // Each tick adds 1000 ms to curTime and does not read the NTP clock again, then posts
        // itself for the next second.
        MainThreadDispatcher.postDelayed(updateTimeHandlerToken, 1000) {
            curTime += 1000
            val timeStamp = Date(curTime)
            val simpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            // Formatting elapsed milliseconds in UTC shows them as a duration: 3,725,000 ms is
            // shown as 01:02:05.
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val text = simpleDateFormat.format(timeStamp)
            // The text is computed off the view and then set through the TextView's post, inside
            // the same null-safe view lookup.
            view?.findViewById<TextView>(R.id.tv_room_time)?.post {
                view?.findViewById<TextView>(R.id.tv_room_time)?.text = text
            }
            updateTime()
        }
    }

}
