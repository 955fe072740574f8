/*
 * Shows the teacher's cover overlay: a row with the name and volume icon, a camera-off icon, and a
 * not-in-class status text. The views are inflated once in init. setTeacherName, setVolume and
 * updateTeacherStatus all change the same info row, which they find through a lazily built
 * id-to-view cache. The last applied volume level is kept so repeated updates with the same level
 * are skipped.
 */
package com.bytedance.ep.m_classroom.teacher.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.utils.ImageHelper
import com.bytedance.ep.utils.NumberUtils

/**
 * TeacherRtcCoverView
 *      用于显示 老师的 相关信息
 * */

class TeacherRtcCoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Last clamped level sent to the icon. It starts at 0, so a first setVolume call that clamps
     * to 0 returns early and does not reveal the info row.
     */
    private var volumeLevel = 0

    /**
     * Created on the first lookup in findCachedView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private val coverIcon: ImageView
    private val nameView: TextView
    private val volumeIcon: ImageView
    private val closeCameraIcon: ImageView
    private val statusView: TextView

    init {
        View.inflate(context, R.layout.classroom_teacher_cover_view, this)
        coverIcon = findViewById(R.id.cover_icon)
        closeCameraIcon = findViewById(R.id.cover_icon_close_camera)
        nameView = findViewById(R.id.tv_teacher_name)
        volumeIcon = findViewById(R.id.iv_teacher_volume)
        findViewById<LinearLayout>(R.id.ll_teacher_info)

        statusView = findViewById(R.id.tv_status)
    }


    /**
     * Searches the view hierarchy only when the cache has no non-null entry for the id. An id that
     * is not found is stored as null and searched again on every call.
     */
    fun findCachedView(viewId: Int): View? {
        var cache = viewCache
        if (cache == null) {
            cache = HashMap()
            viewCache = cache
        }

        var view = cache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            cache[viewId] = view
        }
        return view
    }

    /**
     * 刷新音量
     * */
    fun setVolume(volume: Int, animate: Boolean) {
        // For example, 150 becomes 100 and -5 becomes 0, so out-of-range input still maps to a
        // valid level.
        val newLevel = NumberUtils.clampIntRange(volume, 0, 100)
        // An unchanged level skips both the visibility change and the icon update.
        if (volumeLevel == newLevel) {
            return
        }

        val infoGroup = findCachedView(R.id.ll_teacher_info) as LinearLayout
        if (infoGroup.visibility != View.VISIBLE) {
            infoGroup.visibility = View.VISIBLE
        }

        volumeLevel = newLevel
        ImageHelper.setLevelAnimated(volumeIcon, volumeLevel, animate)
    }

    fun setTeacherName(name: String) {
        nameView.text = name
        val infoGroup = findCachedView(R.id.ll_teacher_info) as LinearLayout
        if (infoGroup.visibility != View.VISIBLE) {
            infoGroup.visibility = View.VISIBLE
        }
    }

    /**
     * Switches the volume icon apart from its level; a true isMute is passed to setSwitchIcon as
     * false.
     */
    fun updateVolumeIcon(isMute: Boolean) {
        ImageHelper.setSwitchIcon(volumeIcon, !isMute, context)
    }

    /**
     * 更新老师的直播状态
     *
     * @return 是否可见
     * */
    fun updateTeacherStatus(inClass: Boolean, cameraOn: Boolean): Boolean {
        // Each call first resets all four parts to a fixed state, so the result depends only on
        // the two arguments and not on earlier calls.
        coverIcon.visibility = View.GONE
        closeCameraIcon.visibility = View.GONE
        (findCachedView(R.id.ll_teacher_info) as LinearLayout).visibility = View.VISIBLE
        statusView.visibility = View.GONE
        if (inClass) {
            if (cameraOn) {
                // In class with the camera on, it returns false, which the doc comment reads as
                // not visible. Only the info row stays shown.
                return false
            } else {
                //显示老师关闭摄像头的icon
                closeCameraIcon.visibility = View.VISIBLE
            }
        } else {
            //老师暂未进入直播间，显示状态：
            (findCachedView(R.id.ll_teacher_info) as LinearLayout).visibility = View.GONE
            statusView.visibility = View.VISIBLE
            statusView.setText(R.string.class_room_teacher_status_not_in)
        }
        // Reached when the camera is off (camera-off icon plus info row) and when the teacher is
        // not in class (status text only, info row hidden).
        return true
    }
}
