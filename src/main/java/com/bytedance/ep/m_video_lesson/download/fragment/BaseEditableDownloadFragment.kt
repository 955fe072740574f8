/*
 * Provides a shared shell for editable download lists. onCreateView inflates one fixed layout and
 * drops the subclass's content into its content frame. onViewCreated then fills the title and
 * empty tip, adds an optional bottom view, wires the buttons and renders. Subclasses answer state
 * queries (hasData, isAllSelected, onGetSelectedCount) and react to the edit, select-all and
 * delete callbacks. updateViews recomputes every visibility and label from those answers after
 * each change. The four header and action buttons share one listener that dispatches by id in
 * handleClick and reports tracker events.
 */
package com.bytedance.ep.m_video_lesson.download.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.download.util.DownloadTracker
import com.bytedance.ep.m_video_lesson.download.util.ItemStatusListener
import com.bytedance.ep.m_video_lesson.download.util.LessonSwipeCallback
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.dialog.AlertDialogHelper
import com.bytedance.ep.uikit.base.dialog.showImmersive
import com.bytedance.ep.uikit.widget.EmptyView
import com.bytedance.ies.uikit.base.AbsFragment
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils

/**
 * 抽象可编辑的下载页面
 */
abstract class BaseEditableDownloadFragment : AbsFragment(), ItemStatusListener {
    /**
     * Set only when onCreateBottomView returns a view; while null, every visibility change to it
     * in updateViews is skipped.
     */
    private var bottomView: View? = null

    /**
     * Outside code can change this only through setEditMode or updateEditState, so each change is
     * followed by updateViews.
     */
    var isEditMode: Boolean = false
        private set

    /**
     * Toggled only by slideToDeleteStart and slideToDeleteFinish and exposed read-only through
     * isSlideToDelete.
     */
    private var isSlideToDeleteIng: Boolean = false
    open val logEventNameEdit: String? = null
    open val logEventNamePopup: String? = null
    open val eventPageName: String? = null

    val isSlideToDelete: Boolean
        get() = isSlideToDeleteIng

    fun slideToDeleteFinish() {
        isSlideToDeleteIng = false
    }

    fun slideToDeleteStart() {
        isSlideToDeleteIng = true
    }

    /**
     * Built during construction with this fragment as the item status listener and a 70dp value;
     * the touch helper wraps this same callback instance.
     */
    val slideItemTouchCallback = LessonSwipeCallback(ResourceUtils.dpToPxInt(70), this)
    val itemSlideTouchHelper = ItemTouchHelper(slideItemTouchCallback)

    /**
     * One listener for all four buttons; it passes the fragment explicitly because handleClick
     * lives in the companion object.
     */
    private val clickListener = View.OnClickListener { handleClick(this, view = it) }

    /**
     * Returns null both when no arguments bundle was set and when it lacks an "enter_from" entry.
     */
    fun getLogValueEnterFrom(): String? {
        if (arguments != null) {
            return arguments?.getString("enter_from")
        }
        return null
    }

    abstract fun attachTouchHelPer()

    abstract fun buildPopActionDeleteParams(): Map<String, Any>?

    open fun canBottomActionViewShow(): Boolean {
        // With the default false, updateViews never makes the bottom view visible; it only hides
        // it.
        return false
    }

    abstract fun hasData(): Boolean

    abstract fun isAllSelected(): Boolean

    /**
     * Returning null means no bottom view is added and bottomView stays null.
     */
    open fun onCreateBottomView(parant: ViewGroup): View? {
        return null
    }

    abstract fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?

    abstract fun onDeleteSelected()

    abstract fun onGetDeleteTip(): String

    abstract fun onGetEmptyTip(): String

    abstract fun onGetSelectedCount(): Int

    abstract fun onGetTitle(): String

    abstract fun onSetEditMode(isEditMode: Boolean)

    abstract fun onSetSelectAll(selectAll: Boolean)

    /**
     * 根据是否有数据重新检查编辑状态
     */
    fun updateEditState() {
        // Can only turn edit mode off, for example true && false gives false once the list
        // empties; unlike setEditMode it does not call onSetEditMode.
        isEditMode = isEditMode && hasData()
        updateViews()
    }

    /**
     * requireView throws before the view exists, so this must run from onViewCreated or later.
     */
    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.da_close_btn_iv).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.da_edit_btn_tv).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.da_all_btn_tv).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.da_delete_btn).setOnClickListener(clickListener)
    }

    fun showCantWatchVideoDialog() {
        // The tip is chosen by network state after the context check, so getString runs only when
        // the dialog will be shown.
        val ctx = context ?: return
        val online = BaseNetworkUtils.c(ctx)
        val tip = getString(if (online) R.string.course_is_invalid else R.string.course_is_invalid_offline)
        val dialog = AlertDialogHelper.createDialog(
            ctx,
            tip,
            null,
            null,
            getString(R.string.cancel_text),
            null,
            {
                true
            }
        )
        dialog.showImmersive(false)
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.da_fragment_title_tv).text = onGetTitle()
        requireView().findViewById<EmptyView>(R.id.da_fragment_empty_view).setTip(onGetEmptyTip())
        val bottomContainer = requireView().findViewById<View>(R.id.fl_bottom_container) as ViewGroup
        val bottomView = onCreateBottomView(bottomContainer)
        if (bottomView != null) {
            this.bottomView = bottomView
            // Index 0 places the bottom view first among the container's children, with full width
            // and a fixed 56dp height.
            requireView().findViewById<FrameLayout>(R.id.fl_bottom_container)
                .addView(
                    bottomView, 0,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        ResourceUtils.dpToPxInt(56)
                    )
                )
        }
        // Runs after the title, empty tip and bottom view are set up, so subclasses attach with
        // the view tree in place.
        attachTouchHelPer()
    }

    private fun updateViews() {
        // With no data, every editing control and the bottom view are hidden and the empty view
        // shown, whatever isEditMode holds.
        if (!hasData()) {
            // 没有数据
            requireView().findViewById<TextView>(R.id.da_edit_btn_tv).visibility = View.GONE
            bottomView?.visibility = View.GONE
            requireView().findViewById<View>(R.id.da_edit_status_top_divider_view).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.da_edit_action_bar_layout).visibility = View.GONE
            requireView().findViewById<EmptyView>(R.id.da_fragment_empty_view).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.da_edit_btn_tv).visibility = View.VISIBLE
            requireView().findViewById<EmptyView>(R.id.da_fragment_empty_view).visibility = View.GONE
            // Edit mode shows the finish label in blue, hides the bottom view and reveals the
            // divider and action bar.
            if (isEditMode) {
                val editBtnTv = requireView().findViewById<TextView>(R.id.da_edit_btn_tv)
                editBtnTv.setText(R.string.download_finish_text)
                editBtnTv.setTextColor(ResourceUtils.getViewColor(editBtnTv, R.color.color_2e85ff))
                bottomView?.visibility = View.GONE
                requireView().findViewById<View>(R.id.da_edit_status_top_divider_view).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.da_edit_action_bar_layout).visibility = View.VISIBLE
            } else {
                val editBtnTv = requireView().findViewById<TextView>(R.id.da_edit_btn_tv)
                editBtnTv.setText(R.string.da_edit_text)
                editBtnTv.setTextColor(ResourceUtils.getViewColor(editBtnTv, R.color.color_222222))
                // When the subclass refuses, the bottom view keeps whatever visibility it already
                // had.
                if (canBottomActionViewShow()) {
                    bottomView?.visibility = View.VISIBLE
                }
                requireView().findViewById<View>(R.id.da_edit_status_top_divider_view).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.da_edit_action_bar_layout).visibility = View.GONE
            }
            val allBtnTv = requireView().findViewById<TextView>(R.id.da_all_btn_tv)
            // The button offers the opposite action: it reads as unselect-all when everything is
            // selected.
            if (isAllSelected()) {
                allBtnTv.setText(R.string.da_unall_text)
            } else {
                allBtnTv.setText(R.string.da_select_all_text)
            }
            val selectedCount = onGetSelectedCount()
            val deleteBtn = requireView().findViewById<TextView>(R.id.da_delete_btn)
            // For example 3 selected enables the button, formats the count 3 into the label and
            // uses white text; 0 disables it with the plain delete label in grey.
            if (selectedCount > 0) {
                deleteBtn.isEnabled = true
                deleteBtn.text = getString(R.string.da_delete_tip, selectedCount)
                deleteBtn.setTextColor(ResourceUtils.getViewColor(deleteBtn, R.color.color_white))
            } else {
                deleteBtn.isEnabled = false
                deleteBtn.setText(R.string.da_delete_text)
                deleteBtn.setTextColor(ResourceUtils.getViewColor(deleteBtn, R.color.color_9a9c9e))
            }
        }
    }

    /**
     * The flag is stored first so onSetEditMode and updateViews both see the new value, and the
     * subclass callback runs before the re-render so its changes show in the labels.
     */
    fun setEditMode(isEditMode: Boolean) {
        this.isEditMode = isEditMode
        onSetEditMode(isEditMode)
        updateViews()
    }

    /**
     * Returns silently without a context. "show" is reported before the dialog is built; cancel
     * reports "click_cancel".
     */
    fun showDeleteEnsureDialog(onDelete: Function0<Unit>) {
        val ctx = context ?: return
        DownloadTracker.instance.reportDownloadActionWithParams(logEventNamePopup, "show", null)
        val dialog = AlertDialogHelper.createDialog(
            ctx,
            getString(R.string.da_delete_dialog_title),
            onGetDeleteTip(),
            null,
            getString(R.string.da_delete_text),
            {
                DownloadTracker.instance.reportDownloadActionWithParams(logEventNamePopup, "click_cancel", null)
                true
            },
            {
                // Deletion runs before the event is reported, so buildPopActionDeleteParams is
                // evaluated after onDelete.
                onDelete()
                DownloadTracker.instance.reportDownloadActionWithParams(
                    logEventNamePopup,
                    "click_delete",
                    buildPopActionDeleteParams()
                )
                true
            }
        )
        dialog.showImmersive(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must precede updateViews because updateViews relies on bottomView, which
        // initView sets.
        initView()
        initListener()
        updateViews()
    }

    /**
     * Final, so subclasses can supply content only through onCreateContentView. The -1, -1 size
     * means MATCH_PARENT in both directions.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.va_editable_download_fragment, container, false)
        val contentView = onCreateContentView(inflater, container, savedInstanceState)
        if (contentView != null) {
            rootView.findViewById<FrameLayout>(R.id.da_fragment_content_layout)
                .addView(contentView, -1, -1)
        }
        return rootView
    }

    companion object {
        /**
         * Ids other than the four buttons fall through and do nothing.
         */
        private fun handleClick(fragment: BaseEditableDownloadFragment, view: View) {
            val id = view.id
            if (id == R.id.da_close_btn_iv) {
                fragment.activity?.onBackPressed()
            } else if (id == R.id.da_edit_btn_tv) {
                // The edit mode is read back after toggling, so "edit" is reported on entering
                // edit mode and "cancel" on leaving it.
                fragment.setEditMode(!fragment.isEditMode)
                if (fragment.isEditMode) {
                    DownloadTracker.instance.reportDownloadAction(fragment.logEventNameEdit, "edit")
                } else {
                    DownloadTracker.instance.reportDownloadActionWithParams(fragment.logEventNameEdit, "cancel", null)
                }
            } else if (id == R.id.da_all_btn_tv) {
                // Inverts the current state: if everything is selected this clears the selection,
                // reported as "cancel_all_in".
                val selectAll = !fragment.isAllSelected()
                fragment.onSetSelectAll(selectAll)
                DownloadTracker.instance.reportDownloadAction(
                    fragment.logEventNameEdit,
                    if (selectAll) "all_in" else "cancel_all_in"
                )
            } else if (id == R.id.da_delete_btn) {
                // onDeleteSelected runs only after the user confirms, while the "delete" event
                // below is reported as soon as the dialog is requested.
                fragment.showDeleteEnsureDialog {
                    fragment.onDeleteSelected()
                }
                DownloadTracker.instance.reportDownloadAction(fragment.logEventNameEdit, "delete")
            }
        }
    }
}
