/*
 * Header view for the full-screen lesson list, with a subtitle showing the panel's state and an
 * entrance button that forwards clicks to a NavigationPanel host. attachToHost stores the host and
 * adds this view as its listener. The host's open and close callbacks then call hidePanel and
 * showPanel. bindCourse records the course style so later setPanelShown calls can decide whether
 * the entrance shows.
 */
package com.bytedance.ep.m_video_lesson.category.listing

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.binding.LessonFooterBinding
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.utils.LogHelper

class FullScreenLessonOperatorHeader constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr), LessonStylePanel {

    init {
        LogHelper.debug("FullScreenLessonOperatorHeader", "init")
    }

    private val binding = LessonFooterBinding.bind(ConstraintLayout.inflate(context, R.layout.full_screen_lesson_operator_header, this))

    /**
     * The listener reads host at click time, so a click before any host is attached does nothing.
     */
    init {
        binding.tvNavigatePanelEntrance.setOnClickListener {
            host?.run { notifyEntranceClick(this, orientation()) }
        }
    }

    private var host: NavigationPanel? = null

    override var styleRecord: LessonStylePanel.RecordCourseInfo = LessonStylePanel.RecordCourseInfo(
            hasUnit = false,
            beforeBuy = true,
            courseInfo = null)

    override fun asView(): View {
        return asSelf()
    }

    override fun onPanelOpened(orientation: ScreenOrientation) {
        hidePanel(orientation)
    }

    override fun onPanelClosed(orientation: ScreenOrientation) {
        showPanel(orientation)
    }

    /**
     * The entrance shows only when the course has units and the panel is hidden: hasUnit true with
     * isShown false makes it visible, and any other pair hides it.
     */
    override fun setPanelShown(isShown: Boolean, orientation: ScreenOrientation) {
        binding.run {
            subtitleView.setText(if (isShown) {
                R.string.navigation_panel_shown
            } else {
                R.string.navigation_panel_hidden
            })
            tvNavigatePanelEntrance.isVisible = styleRecord.hasUnit && isShown.not()
            Unit
        }
    }

    override fun setTips(sequence: CharSequence) {
    }

    /**
     * Detaches any previous host first, so this view listens to one host at a time.
     */
    fun setHost(host: NavigationPanel) {
        this.host?.run { detachHost(this) }
        this.host = host
        host.addNavigationPanelListener(this)
    }

    fun detachHost(host: NavigationPanel) {
        host.removeNavigationPanelListener(this)
        this.host = null
    }

    override fun attachToHost(host: NavigationPanel): View {
        setHost(host)
        return this
    }

    fun notifyEntranceClick(host: NavigationPanel, orientation: ScreenOrientation) {
        host.onNavigationEntranceClick(orientation)
    }

    override fun bindCourse(hasUnit: Boolean, beforeBuy: Boolean, info: CourseInfo?) {
        updateStyleRecord(hasUnit, beforeBuy, info)
        // Here the entrance follows hasUnit alone; the next setPanelShown call also takes the
        // panel state into account.
        binding.tvNavigatePanelEntrance.isVisible = hasUnit
    }

    fun asSelf() = this
}
