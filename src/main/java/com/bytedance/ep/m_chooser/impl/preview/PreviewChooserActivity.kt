/*
 * Pages through the media list held by MediaManager, starting at a requested entry, and lets the
 * user change the selection from the page shown while a horizontal strip lists what is selected
 * now. Launcher.start passes the entry index and max select count as extras, and onCreate reads
 * them before filling ChooserPreviewAdapter for the pager and PreviewAdapter for the strip. After
 * that, page changes and MediaManager selection callbacks both call updateCounter and
 * updateBottomBar, which redraw the index badge, tip and done button for the model at
 * currentIndex. The screen closes with RESULT_OK from done, or with RESULT_CANCELED carrying the
 * shown model under "need_handle_callback".
 */
package com.bytedance.ep.m_chooser.impl.preview

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.MediaManager
import com.bytedance.ep.MediaManager.SelectedMediaListener
import com.bytedance.ep.MediaModel
import com.bytedance.ep.uikit.base.toast.ToastHelper
import com.bytedance.ep.i_chooser.IChooserModel
import com.bytedance.ep.m_chooser.ChooserConfig
import com.bytedance.ep.m_chooser.R
import com.bytedance.ep.m_chooser.impl.MediaChooserImpl
import com.bytedance.ep.m_chooser.impl.image.ChooserModelImpl
import com.bytedance.ep.m_chooser.impl.media.MediaUtils
import com.bytedance.ep.uikit.base.slide.SlideActivity
import com.bytedance.ies.uikit.viewpager.SSViewPager
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.common.ui.slide.BaseToolbar
import java.io.Serializable

class PreviewChooserActivity : SlideActivity() {

    companion object Launcher {

        /**
         * With a fragment, the launch goes through it, so the result arrives in that fragment's
         * onActivityResult; otherwise it goes through the activity. A null activity returns at
         * once without launching, even when a fragment is given.
         */
        fun start(
            activity: Activity?, fragment: Fragment?, requestCode: Int,
            entryIndex: Int, maxSelectCount: Int
        ) {

            if (activity == null) {
                return
            }

            val intent = Intent(activity, PreviewChooserActivity::class.java)
            intent.putExtra("entry_index", entryIndex)
            intent.putExtra("media_max_select_count", maxSelectCount)

            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }
        }

    }

    /**
     * Set from the extras; readIntentExtras lowers it by one only when it removes a second leading
     * entry whose id is -1.
     */
    private var entryIndex = 0
    /**
     * Taken from MediaManager.currentMedia in readIntentExtras, which strips up to two leading
     * entries with id -1 before the pager is filled.
     */
    private var mediaList: MutableList<MediaModel>? = null
    private var maxSelectCount = 0

    /**
     * Changed only in onPageSelected; every lookup of the shown model goes through
     * pagerAdapter.getModel(currentIndex), so it must be set before any redraw runs.
     */
    private var currentIndex = 0

    /**
     * Set by onDoneClicked so that updateBottomBar stops redrawing, including when selectMedia
     * there sets off selectionListener.
     */
    private var confirmed = false

    /**
     * Records whether updateBottomBar showed a tip for the shown page, so applySelectionState can
     * bring the tip back when it toggles the operation layout.
     */
    private var tipVisible = false

    private var pagerAdapter: ChooserPreviewAdapter? = null

    private var selectAdapter: PreviewAdapter? = null

    //媒体选择管理
    private var selectionManager = MediaManager.getInstance()

    //标记是否第一次启动
    private var firstResume = true

    override fun getContentLayoutId(): Int {
        return R.layout.activity_preview_chooser
    }

    /**
     * Each call builds a new PreviewToolbar through detachPreviousActivity.
     */
    override fun createBackgroundView(): BaseToolbar? {
        return detachPreviousActivity()
    }

    fun detachPreviousActivity(): PreviewToolbar {
        return PreviewToolbar(this)
    }

    fun showHintToast() {
        ToastHelper.showToast(this, R.string.preview_hint_toast)
    }

    /**
     * Transition type 1 is passed to BaseActivity unchanged.
     */
    override fun getTransitionType(): Int {
        return 1
    }

    override fun isFullScreenStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.preview.PreviewChooserActivity", "onCreate", true)
        super.onCreate(savedInstanceState)

        // Registered before anything else, and removed again in onDestroy.
        findViewById<SSViewPager>(R.id.preview_view_pager).addOnPageChangeListener(this.pageListener)

        findViewById<RelativeLayout>(R.id.preview_operation_layout).setBackgroundColor(Color.TRANSPARENT)

        // The back button ends through returnSelectedMedia, so the caller receives RESULT_CANCELED
        // along with the shown model.
        findViewById<ImageView>(R.id.preview_back).setOnClickListener { confirmClicked(it) }

        findViewById<RelativeLayout>(R.id.preview_select_layout).setOnClickListener { onPreviewIconClicked(it) }

        findViewById<ImageView>(R.id.preview_select_icon).setOnClickListener { onPreviewTextClicked(it) }

        findViewById<TextView>(R.id.preview_select_index).setOnClickListener { onBottomPreviewClicked(it) }

        findViewById<TextView>(R.id.preview_done).setOnClickListener { onDoneClicked(it) }

        // readIntentExtras returns false only when the intent has no extras. pagerAdapter is still
        // null here, so returnSelectedMedia returns at its first line.
        val notEnough = !readIntentExtras()
        if (notEnough) {
            returnSelectedMedia()
            ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.preview.PreviewChooserActivity", "onCreate", false)
            return
        }

        // Each selection tap inside the pager calls applySelectionState with that page's model and
        // its selected flag.
        pagerAdapter = ChooserPreviewAdapter(this) { model, isSelected ->
            applySelectionState(model, isSelected)
        }

        pagerAdapter?.apply {
            // mediaList!! throws if MediaManager gave no current list.
            appendModels(ChooserModelImpl.wrapper(mediaList!!))
        }

        findViewById<SSViewPager>(R.id.preview_view_pager).adapter = pagerAdapter

        pagerAdapter?.notifyDataSetChanged()

        // An entry index past the end, for example 5 with 3 items, leaves the pager at 0 and skips
        // the first bottom bar update.
        if (entryIndex < mediaList?.size ?: 0) {
            findViewById<SSViewPager>(R.id.preview_view_pager).currentItem = entryIndex
            pagerAdapter?.setRemovedPosition(entryIndex)
            updateBottomBar()
        }

        findViewById<RecyclerView>(R.id.preview_selected_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Tapping a strip item moves the pager to that model's place in mediaList. The fallback to
        // currentIndex applies only when mediaList is null, and a model missing from the list
        // gives -1. The badge shows the strip position plus one, so position 0 shows "1".
        val selectAdapter = PreviewAdapter(this) { model, index ->
            findViewById<SSViewPager>(R.id.preview_view_pager).currentItem = mediaList?.indexOf(model) ?: currentIndex
            findViewById<TextView>(R.id.preview_select_index).text = (index + 1).toString()
        }

        findViewById<RecyclerView>(R.id.preview_selected_list).adapter = selectAdapter

        this.selectAdapter = selectAdapter

        // Fills the strip with the current selection before updateCounter asks it for the shown
        // model's position.
        selectAdapter.setMediaList(MediaManager.getInstance().selectedMedia)

        updateCounter()

        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.preview.PreviewChooserActivity", "onCreate", false)
    }

    private val pageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // currentIndex is set first because setRemovedPosition, updateCounter and updateBottomBar
        // all read it.
        override fun onPageSelected(position: Int) {
            currentIndex = position
            pagerAdapter?.setRemovedPosition(currentIndex)
            updateCounter()
            updateBottomBar()
        }

    }

    /**
     * Runs on every MediaManager selection change and ignores both arguments. The bar is redrawn
     * at once and the strip gets the new list; the badge update and the scroll wait for an idle
     * handler that returns false, so it runs once when the queue next goes idle.
     */
    private val selectionListener = SelectedMediaListener { _, _ ->
        updateBottomBar()

        val adapter = selectAdapter
        if (adapter != null) {
            adapter.setMediaList(MediaManager.getInstance().selectedMedia)
            Looper.myQueue().addIdleHandler {
                val model = pagerAdapter?.getModel(currentIndex)
                if (model != null) {
                    // Types 0, 1 and 2 are looked up in the strip, and only while it has items;
                    // any other type leaves the badge as it was.
                    val countedModel = if (model.type == 0 || model.type == 2 || model.type == 1) {
                        if (adapter.itemCount > 0) { model } else { null }
                    } else {
                        null
                    }
                    if (countedModel != null) {
                        val index = adapter.updateSelection(countedModel)
                        if (index != -1) {
                            findViewById<TextView>(R.id.preview_select_index).text = (index + 1).toString()
                        }
                    }
                }
                // Scrolls to the last selected item. An empty strip passes -1.
                findViewById<RecyclerView>(R.id.preview_selected_list).scrollToPosition(adapter.itemCount - 1)
                return@addIdleHandler false
            }
        }
    }

    /**
     * updateSelection returns the strip position of the shown model, or -1 when the model is not
     * selected, which leaves the badge text unchanged. On a hit the badge shows that position plus
     * one. Once the queue is idle the strip scrolls there, and a second updateSelection is then
     * posted to the main looper, after the scroll.
     */
    private fun updateCounter() {
        val adapter = selectAdapter
        if (adapter != null) {
            var model = pagerAdapter?.getModel(currentIndex)
            if (model != null) {
                model = if (model.type == 0 || model.type == 1 || model.type == 2) {
                    if (adapter.itemCount > 0) { model } else { null }
                } else {
                    null
                }
                if (model != null) {
                    val index = adapter.updateSelection(model)
                    if (index != -1) {
                        findViewById<TextView>(R.id.preview_select_index).text = (index + 1).toString()
                        // Copied into a val because the lambda below cannot smart-cast the
                        // captured var model to non-null.
                        val safeModel = model
                        Looper.myQueue().addIdleHandler {
                            findViewById<RecyclerView>(R.id.preview_selected_list).scrollToPosition(index)
                            Handler(Looper.getMainLooper()).post {
                                adapter.updateSelection(safeModel)
                            }
                            return@addIdleHandler false
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns false only when the intent has no extras; missing keys read as 0. MediaManager is
     * initialised when getInstance gave null. For [-1, -1, a], both leading entries are removed,
     * the list becomes [a], and entryIndex drops by one.
     */
    private fun readIntentExtras(): Boolean {
        val extras = intent.extras
        if (extras == null) {
            return false
        } else {
            entryIndex = extras.getInt("entry_index")
            maxSelectCount = extras.getInt("media_max_select_count")

            if (selectionManager == null) {
                MediaManager.init(applicationContext)
                selectionManager = MediaManager.getInstance()
            }
            mediaList = selectionManager.currentMedia
            if (mediaList != null) {
                mediaList?.let {
                    if (it.size > 0) it else null
                }?.apply {
                    if (this[0].id == -1L) {
                        removeAt(0)
                    }
                    if (this.size > 0 && this[0].id == -1L) {
                        removeAt(0)
                        entryIndex -= 1
                    }
                }
            }
        }
        return true
    }

    /**
     * Expects the pager model to be a ChooserModelImpl; the cast throws otherwise. Steps run in
     * this order: show done and the operation layout, apply the type-specific tip, set the done
     * text from the selected count, enable the controls, then choose between the select icon and
     * the badge based on membership.
     */
    private fun updateBottomBar() {
        if (confirmed) return

        val chooserModel = pagerAdapter?.getModel(currentIndex) ?: return
        val model = (chooserModel as ChooserModelImpl).model

        val count = MediaManager.getInstance().selectedCount

        findViewById<TextView>(R.id.preview_done)?.visibility = View.VISIBLE

        if (findViewById<RelativeLayout>(R.id.preview_operation_layout)?.visibility == View.GONE) {
            findViewById<RelativeLayout>(R.id.preview_operation_layout)?.visibility = View.VISIBLE
        }

        // types 0 and 2 are checked by size, type 1 by video limits
        when {
            model.type == 0 || model.type == 2 -> {
                hideTip()
                // A 19x40 image fails this check. The tip shows, done is disabled, the select
                // controls hide, and the method returns before the count section.
                if (model.width >= 20 && model.height >= 20) {
                    tipVisible = false
                    findViewById<TextView>(R.id.preview_tip)?.visibility = View.GONE
                } else {
                    tipVisible = true
                    findViewById<TextView>(R.id.preview_tip)?.text = getString(R.string.image_size_too_small)
                    findViewById<TextView>(R.id.preview_tip)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.preview_done)?.setBackgroundResource(R.drawable.done_button_disabled_bg)
                    findViewById<TextView>(R.id.preview_done)?.isEnabled = false
                    findViewById<ImageView>(R.id.preview_select_icon)?.visibility = View.GONE
                    findViewById<TextView>(R.id.preview_select_index)?.visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.preview_select_layout)?.isEnabled = false
                    return
                }
            }
            // A type 1 problem only shows the first element of validateMedia's pair as a tip; done
            // stays enabled further down.
            model.type == 1 -> {
                val mediaVerifyInfo = validateMedia(model)
                if (mediaVerifyInfo != null) {
                    tipVisible = true
                    findViewById<TextView>(R.id.preview_tip)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.preview_tip)?.text = mediaVerifyInfo.first
                } else {
                    tipVisible = false
                    findViewById<TextView>(R.id.preview_tip)?.visibility = View.GONE
                }
            }
        }

        // With 3 selected, done shows the done_with_count string formatted with 3; with none, it
        // shows plain done and the strip layout is hidden.
        if (count > 0) {
            findViewById<LinearLayout>(R.id.preview_selected_layout)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.preview_done)?.text = resources.getString(R.string.done_with_count, count)
        } else {
            findViewById<LinearLayout>(R.id.preview_selected_layout)?.visibility = View.GONE
            findViewById<TextView>(R.id.preview_done)?.text = resources.getString(R.string.done)
        }

        findViewById<TextView>(R.id.preview_done)?.setBackgroundResource(R.drawable.done_button_bg)
        findViewById<TextView>(R.id.preview_done)?.isEnabled = true
        findViewById<RelativeLayout>(R.id.preview_select_layout)?.isEnabled = true

        val contained = MediaManager.getInstance().selectedMedia.contains(model)

        // The icon shows while the model is not selected. The badge shows only when it is selected
        // and the count is positive; otherwise INVISIBLE keeps its space in the layout.
        findViewById<ImageView>(R.id.preview_select_icon)?.visibility = if (!contained) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.preview_select_index)?.visibility = if (count > 0 && contained) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The duration goes through MediaUtils.millisToSeconds and is multiplied back by 1000 before
     * comparison. Checks run in order (too short, bad scale, too long, file size against
     * ChooserConfig.maxImageSize), and the first failure wins. Types other than 1 always get null.
     */
    private fun validateMedia(model: MediaModel): Pair<String, Int>? {
        if (model.type == 1) {
            val durationMillis = MediaUtils.millisToSeconds(model.duration) * 1000
            val minDur: Long = ChooserConfig.minVideoDuration
            val maxDur: Long = ChooserConfig.maxVideoDuration

            if (durationMillis < minDur) {
                val hint = getString(R.string.video_duration_too_short, MediaUtils.formatDuration(this, minDur.toInt()))
                return Pair(hint, 3)
            } else if (!isSizeValid(model.filePath)) {
                val hint = getString(R.string.video_width_height_scale_invalid)
                return Pair(hint, 3)
            } else if (durationMillis > maxDur) {
                val hint = getString(R.string.video_duration_too_long)
                return Pair(hint, 1)
            } else if (model.fileSize > ChooserConfig.maxImageSize) {
                val hint = getString(R.string.video_size_too_large)
                return Pair(hint, 1)
            }
        }
        return null
    }

    /**
     * The first two entries from getVideoSize are passed as width and height, so the array must
     * hold at least two.
     */
    private fun isSizeValid(filePath: String): Boolean {
        val widthHeight: IntArray = com.bytedance.ep.utils.MediaUtils.getVideoSize(filePath)
        return ChooserConfig.isVideoScaleAllowed(widthHeight[0], widthHeight[1])
    }

    private fun hideTip() {
        findViewById<TextView>(R.id.preview_tip).visibility = View.GONE
    }

    private fun confirmClicked(ignored: View) {
        returnSelectedMedia()
    }

    private fun applySelectionState(model: IChooserModel, isSelected: Boolean) {
        if (model.type == 0 || model.type == 2) {
            if (findViewById<RelativeLayout>(R.id.preview_operation_layout).visibility == View.GONE) {
                updateBottomBar()
            } else {
                hideTip()
                findViewById<LinearLayout>(R.id.preview_selected_layout).visibility = if (MediaManager.getInstance().selectedCount > 0 && findViewById<RelativeLayout>(R.id.preview_operation_layout).visibility == View.GONE) {
                    val lastSelectedMedia = MediaManager.getInstance().selectedMedia.lastOrNull()
                    if (lastSelectedMedia?.type == model.type) View.VISIBLE else View.GONE
                } else {
                    View.GONE
                }
                findViewById<TextView>(R.id.preview_tip).visibility = if (tipVisible && findViewById<RelativeLayout>(R.id.preview_operation_layout).visibility == View.GONE) View.VISIBLE else View.GONE
                findViewById<RelativeLayout>(R.id.preview_select_layout).visibility = if (tipVisible && findViewById<RelativeLayout>(R.id.preview_operation_layout).visibility == View.GONE) View.GONE else View.VISIBLE
                findViewById<RelativeLayout>(R.id.preview_operation_layout).visibility = if (findViewById<RelativeLayout>(R.id.preview_operation_layout).visibility == View.GONE) View.VISIBLE else View.GONE
            }
        } else if (model.type == 1) {
            if (isSelected) {
                updateBottomBar()
            } else {
                findViewById<RelativeLayout>(R.id.preview_operation_layout).visibility = if (isSelected) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.preview_tip).visibility = if (tipVisible && isSelected) View.VISIBLE else View.GONE
                findViewById<RelativeLayout>(R.id.preview_select_layout).visibility = if (tipVisible && isSelected) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * confirmed is set first so that the callback from selectMedia leaves the bar alone. When
     * nothing is selected, the shown model is selected before returning RESULT_OK.
     */
    private fun onDoneClicked(v: View?) {
        confirmed = true
        if (MediaManager.getInstance().selectedCount == 0) {
            val impl = pagerAdapter?.getModel(currentIndex) as? ChooserModelImpl
            if (impl != null) {
                MediaManager.getInstance().selectMedia(impl.model)
            }
        }
        finishWithResult()
    }

    private fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    private fun onBottomPreviewClicked(v: View?) {
        openPreview()
    }

    private fun onPreviewTextClicked(v: View?) {
        openPreview()
    }

    private fun onPreviewIconClicked(v: View?) {
        openPreview()
    }

    /**
     * Passes the shown model and maxSelectCount to MediaChooserImpl.selectMedia. Any change this
     * makes to the selection reaches this screen through selectionListener.
     */
    private fun openPreview() {
        val impl = pagerAdapter?.getModel(currentIndex) as? ChooserModelImpl
        if (impl != null) {
            MediaChooserImpl.selectMedia(this@PreviewChooserActivity, impl.model, maxSelectCount)
        }
    }

    private fun returnSelectedMedia() {
        val chooserModel = pagerAdapter?.getModel(currentIndex) ?: return
        val model = (chooserModel as ChooserModelImpl).model
        val intent = Intent()
        // The cast throws unless the MediaModel instance is Serializable.
        intent.putExtra("need_handle_callback", model as Serializable)
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Calls super.onStop itself, so onStop reaches the superclass only through this method.
     */
    fun unregisterSelectionListener() {
        super.onStop()
        selectionManager.removeSelectedListener(selectionListener)
    }

    override fun onStop() {
        unregisterSelectionListener()
        // After stopping, when EnterTransitionCrashOptimizer has a context and the API level is at
        // least 21, forces a pre-draw dispatch on the decor view; any throwable from it is
        // swallowed.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (e: Throwable) {
            }
        }
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.preview.PreviewChooserActivity", "onResume", true)
        super.onResume()
        // Becomes false after the first resume and stays false.
        firstResume = false
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.preview.PreviewChooserActivity", "onResume", false)

    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.preview.PreviewChooserActivity", "onStart", true)
        super.onStart()
        // Registration here pairs with removal in onStop, so selection callbacks arrive only while
        // the screen is started.
        selectionManager.addSelectedListener(selectionListener)
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.preview.PreviewChooserActivity", "onStart", false)
    }

    override fun onDestroy() {
        // The safe call skips removal when findViewById finds no pager.
        findViewById<SSViewPager>(R.id.preview_view_pager)?.removeOnPageChangeListener(this@PreviewChooserActivity.pageListener)
        super.onDestroy()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.m_chooser.impl.preview.PreviewChooserActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
