/*
 * Shows the media list from the shared MediaManager as swipeable pages, with a title bar, a bottom
 * selection bar and a horizontal strip of already selected items. onCreate reads the launch extras
 * through initData, builds a PreviewAdapter over the list and a SelectedImagesAdapter over the
 * selected media, then moves to the entry index. Page changes from pageChangeListener and
 * selection changes from mediaListener both lead to refreshSelectionUi and
 * updateSelectedIndicator, which rebuild the bars from currentPosition and the manager's selected
 * count. The activity closes through confirmAndFinish with RESULT_OK, or through
 * finishWithSelection with RESULT_CANCELED and the current model attached.
 */
package com.evsaria.android.m_chooser.impl.preview

import android.app.Activity
import android.content.Intent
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

import com.bytedance.ies.uikit.viewpager.SSViewPager
import com.ss.android.socialbase.mediamanager.MediaModel
import com.ss.android.socialbase.mediamanager.MediaManager
import com.evsaria.android.i_chooser.IChooserModel
import com.evsaria.android.m_chooser.R
import com.evsaria.android.m_chooser.common.router.ChooserRouter
import com.evsaria.android.m_chooser.impl.image.ChooserModelImpl
import com.evsaria.android.m_chooser.impl.view.CommonTitleLayout
import com.evsaria.android.uikit.base.ActivityLifecycleUtils
import com.evsaria.android.uikit.base.slide.SlideActivity

import framework.global.boot.startup.core.api.ModuleInitializer

class PreviewChooserActivity : SlideActivity() {
    companion object {
        /**
         * Does nothing when origin is null. When fragment is given, that fragment starts the
         * activity and gets the result under requestCode; otherwise origin does.
         */
        fun launch(origin: Activity?, fragment: Fragment?, requestCode: Int, entryIndex: Int, mediaMaxSelectCount: Int) {
            origin ?: return
            Intent(origin, PreviewChooserActivity::class.java).apply {
                putExtra("entry_index", entryIndex)
                putExtra("media_max_select_count", mediaMaxSelectCount)
            }.let {
                if (fragment != null) fragment.startActivityForResult(it, requestCode) else origin.startActivityForResult(it, requestCode)
            }
        }
    }

    /**
     * This is the page shown first. initData lowers it by one when it drops a second leading
     * entry.
     */
    private var entryIndex: Int = 0
    /**
     * initData sets this from mediaManager.mediaList. onCreate reads it with !!, so initData must
     * have returned true first.
     */
    private var mediaList: MutableList<MediaModel>? = null
    private var maxSelectCount = 0
    private var currentPosition = 0
    /**
     * Once the finish button sets this flag, refreshSelectionUi stops changing any view.
     */
    private var finishClicked = false
    /**
     * refreshSelectionUi sets this for the current item when its width or height is under 20. The
     * tap handler reads it to decide whether the resolution tip shows.
     */
    private var imageTooSmall = false

    private var previewAdapter: PreviewAdapter? = null
    private var selectedAdapter: SelectedImagesAdapter? = null

    private var mediaManager = MediaManager.instance()

    override fun getLayout(): Int = R.layout.activity_preview_chooser

    override fun getSlideView(): PreviewSlideView {
        return PreviewSlideView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This call runs before super.onCreate, so module init happens ahead of any base class
        // setup.
        ModuleInitializer.with(this).initModules(R.string.init_chooser)
        super.onCreate(savedInstanceState)
        ActivityLifecycleUtils.onActivityCreate(this, 1)
        findViewById<SSViewPager>(R.id.svpChooser).setOnPageChangeListener(pageChangeListener)
        findViewById<CommonTitleLayout>(R.id.titleBar).setBackgroundColor(resources.getColor(R.color.alpha_10_c32))
        findViewById<CommonTitleLayout>(R.id.titleBar).getLeftImageView().setOnClickListener {
            finishWithSelection()
        }
        findViewById<RelativeLayout>(R.id.rl_select_wrapper).setOnClickListener {
            openCurrentModel()
        }
        findViewById<ImageView>(R.id.ivUnCheck).setOnClickListener {
            openCurrentModel()
        }
        findViewById<TextView>(R.id.tvSelectedNum).setOnClickListener {
            openCurrentModel()
        }
        findViewById<TextView>(R.id.tvImageFinish).setOnClickListener {
            finishClicked = true
            // When nothing is selected, the item on screen is added before confirming, as long as
            // it is a ChooserModelImpl.
            if (MediaManager.instance().selectedCount == 0) {
                (previewAdapter?.getModel(currentPosition) as? ChooserModelImpl)?.let {
                    MediaManager.instance().addSelectedMedia(it.model)
                }
            }
            confirmAndFinish()
        }
        // initData returns false only when the intent has no extras. onCreate then calls
        // finishWithSelection and skips all adapter setup.
        if (!initData()) {
            finishWithSelection()
            return
        }
        PreviewAdapter(this, object : PreviewAdapter.PreviewAdapterListener {
            override fun onItemClick(model: IChooserModel, isExpoStart: Boolean) {
                // A tap on an item of type 0 or 2 flips the title bar. The bottom bar, the
                // selected strip and the tip are worked out from the visibility before the flip.
                // For example, if the title bar is GONE and the selected count is 2, the bottom
                // bar and strip become visible, then the title bar is shown.
                if (model.type == 0 || model.type == 2) {
                    updateBottomBar(findViewById<CommonTitleLayout>(R.id.titleBar).visibility == View.GONE)
                    findViewById<LinearLayout>(R.id.llSelectedImages).visibility = if (MediaManager.instance().selectedCount > 0 && findViewById<CommonTitleLayout>(R.id.titleBar).visibility == View.GONE) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    findViewById<TextView>(R.id.tvVideoNotSelectedTip).visibility = if (imageTooSmall && findViewById<CommonTitleLayout>(R.id.titleBar).visibility == View.GONE) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    if (findViewById<CommonTitleLayout>(R.id.titleBar).visibility != View.GONE) {
                        findViewById<CommonTitleLayout>(R.id.titleBar).visibility = View.GONE
                    } else {
                        findViewById<CommonTitleLayout>(R.id.titleBar).visibility = View.VISIBLE
                    }
                }
            }
        }).also {
            previewAdapter = it
        }.run {
            // mediaList must be non-null here; a null list makes the !! throw.
            this.setData(ChooserModelImpl.wrapper(mediaList!!))
            findViewById<SSViewPager>(R.id.svpChooser).adapter = this
            b()
            // The jump happens only when entryIndex is below the list size. With a null list the
            // pager keeps its default page and the bars are not drawn here.
            if (entryIndex < mediaList?.size ?: 0) {
                findViewById<SSViewPager>(R.id.svpChooser).currentItem = entryIndex
                setCurrentPosition(entryIndex)
                refreshSelectionUi()
            }
        }
        findViewById<RecyclerView>(R.id.rvSelectedImages).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // A tap on a strip item moves the pager to that media's index in mediaList. The number
        // label shows the one-based strip position, for example position 0 shows "1".
        SelectedImagesAdapter(this) { mediaModel, position ->
            findViewById<SSViewPager>(R.id.svpChooser).setCurrentItem(mediaList?.indexOf(mediaModel) ?: currentPosition)
            findViewById<TextView>(R.id.tvSelectedNum).text = (position + 1).toString()
        }.also {
            findViewById<RecyclerView>(R.id.rvSelectedImages).adapter = it
            selectedAdapter = it
        }.run {
            this.setData(MediaManager.instance().selectedMedia)
        }
        // This must come after both adapters are set, because updateSelectedIndicator returns at
        // once while selectedAdapter is null.
        updateSelectedIndicator()
    }

    private fun initData(): Boolean {
        intent.extras?.let {
            // getInt gives 0 for a missing key, so a launch without these extras starts at page 0
            // with a max of 0.
            entryIndex = it.getInt("entry_index")
            maxSelectCount = it.getInt("media_max_select_count")
        } ?: return false

        if (mediaManager == null) {
            MediaManager.init(applicationContext)
            mediaManager = MediaManager.instance()
        }
        mediaList = mediaManager.mediaList
        mediaList?.let {
            // Leading entries whose id is -1 are removed, checked twice. entryIndex is lowered
            // only for the second removal. For example, ids [-1, -1, 5, 6] with entryIndex 3
            // become [5, 6] with entryIndex 2.
            if (it.size > 0 && it[0].id == -1L) {
                it.removeAt(0)
            }
            if (it.size > 0 && it[0].id == -1L) {
                it.removeAt(0)
                entryIndex--
            }
        }
        return true
    }

    private fun updateBottomBar(display: Boolean) {
        // This always hides the tip. The tap handler sets the tip again after calling this.
        findViewById<TextView>(R.id.tvVideoNotSelectedTip).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlImageBottom).visibility = if (display) View.VISIBLE else View.GONE
    }

    /**
     * Nothing happens until selectedAdapter exists. For types 0 or 2 with a non-empty strip,
     * setCurrentModel returns the item's index in the strip, or -1 if absent. A found index of 2
     * shows "3".
     */
    private fun updateSelectedIndicator() {
        selectedAdapter?:return
        previewAdapter?.getModel(currentPosition)?.let {
            if (it.type == 0 || it.type == 2) {
                if (selectedAdapter?.getDataCount() ?: 0 > 0) {
                    selectedAdapter?.setCurrentModel(it)?.let { index ->
                        if (index != -1) {
                            findViewById<TextView>(R.id.tvSelectedNum).text = (index + 1).toString()
                            // 空闲时滚动到当前项，再重新绑定
                            Looper.myQueue().addIdleHandler {
                                findViewById<RecyclerView>(R.id.rvSelectedImages).scrollToPosition(index)
                                Handler(Looper.getMainLooper()).post {
                                    selectedAdapter?.setCurrentModel(it)
                                }
                                false
                            }
                        }
                    }
                }
            }
        }
    }

    private fun confirmAndFinish() {
        // The result is RESULT_OK with no Intent data attached.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun finishWithSelection() {
        // When no model is at currentPosition, including when previewAdapter is null, nothing is
        // set and finish is not called. The cast expects a ChooserModelImpl.
        previewAdapter?.getModel(currentPosition)?.let {
            val model = (it as ChooserModelImpl).model
            Intent().apply {
                putExtra("need_handle_callback", model)
            }.let {
                setResult(Activity.RESULT_CANCELED, it)
            }
            finish()
        }
    }

    private fun openCurrentModel() {
        (previewAdapter?.getModel(currentPosition) as? ChooserModelImpl)?.let {
            // Hands the current media and maxSelectCount to ChooserRouter. A model that is not a
            // ChooserModelImpl is ignored.
            ChooserRouter.openModel(this@PreviewChooserActivity, it.model, maxSelectCount)
        }
    }

    /**
     * The title bar is forced visible and the finish button shown. Then, for types 0 or 2, the
     * item is either selectable or too small. With 3 selected, the button text uses
     * chooser_finish_with_num with 3; with none selected, it uses chooser_finish.
     */
    private fun refreshSelectionUi() {
        if (finishClicked) {
            return
        }
        previewAdapter?.getModel(currentPosition)?.let {
            val model = (it as ChooserModelImpl).model
            val selected = MediaManager.instance().selectedCount
            findViewById<TextView>(R.id.tvImageFinish).visibility = View.VISIBLE
            if (findViewById<CommonTitleLayout>(R.id.titleBar).visibility == View.GONE) {
                findViewById<CommonTitleLayout>(R.id.titleBar).visibility = View.VISIBLE
            }
            if (model.type == 0 || model.type == 2) {
                updateBottomBar(true)
                // Both sides must be at least 20. A 19x100 item goes to the too-small branch,
                // which disables the finish button and the select area.
                if (model.width >= 20 && model.height >= 20) {
                    findViewById<TextView>(R.id.tvVideoNotSelectedTip).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llSelectedImages).apply {
                        visibility = if (selected > 0) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        imageTooSmall = false
                    }
                    findViewById<TextView>(R.id.tvImageFinish).run {
                        text = if (selected > 0) resources.getString(R.string.chooser_finish_with_num, selected) else resources.getString(R.string.chooser_finish)
                        setBackgroundResource(R.drawable.bg_btn_selected)
                        isEnabled = true
                    }
                    findViewById<RelativeLayout>(R.id.rl_select_wrapper).isEnabled = true
                    MediaManager.instance().selectedMedia.contains(model).let {
                        findViewById<ImageView>(R.id.ivUnCheck).visibility = if (it) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        // The number label is visible only when the current item is in the
                        // selection. INVISIBLE keeps its layout space, unlike the GONE used for
                        // the too-small case.
                        findViewById<TextView>(R.id.tvSelectedNum).visibility = if (it) {
                            if (selected > 0) {
                                View.VISIBLE
                            } else {
                                View.INVISIBLE
                            }
                        } else {
                            View.INVISIBLE
                        }
                    }
                } else {
                    imageTooSmall = true
                    findViewById<TextView>(R.id.tvVideoNotSelectedTip).run {
                        text = resources.getString(R.string.chooser_image_resolution_too_small)
                        visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tvImageFinish).run {
                        setBackgroundResource(R.drawable.chooser_bg_btn_normal)
                        isEnabled = false
                    }
                    findViewById<ImageView>(R.id.ivUnCheck).visibility = View.GONE
                    findViewById<TextView>(R.id.tvSelectedNum).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_select_wrapper).isEnabled = false
                }
            }
        }
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // Stores the new page before the refresh calls, since updateSelectedIndicator and
        // refreshSelectionUi both read currentPosition.
        override fun b(position: Int) {
            currentPosition = position
            previewAdapter?.setCurrentPosition(currentPosition)
            updateSelectedIndicator()
            refreshSelectionUi()
        }

        override fun a(state: Int) {
        }
    }

    override fun getActivityAnimType(): Int {
        return 0
    }

    /**
     * ActivityLifecycleUtils is notified after super.finish on every close path that goes through
     * finish.
     */
    override fun finish() {
        super.finish()
        ActivityLifecycleUtils.onActivityFinish(this, 1);
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // The selection listener is attached only between onStart and onStop, so changes made
        // while stopped do not refresh these views.
        mediaManager.addListener(mediaListener)
    }

    override fun onStop() {
        super.onStop()
        mediaManager.removeListener(mediaListener)
    }

    // 选中媒体变化时刷新界面和已选列表
    private val mediaListener: MediaManager.OnSelectionChangedListener = object : MediaManager.OnSelectionChangedListener {
        // Rebuilds the bars, replaces the strip data with the manager's selected media, then at
        // the next idle moment marks the current item and scrolls the strip. The idle handler
        // returns false, so each change queues one run.
        override fun onSelectionChanged(mediaModel: MediaModel) {
            refreshSelectionUi()
            selectedAdapter?.run {
                this.setData(MediaManager.instance().selectedMedia)
                // 空闲时更新序号并滚动到末尾
                Looper.myQueue().addIdleHandler {
                    previewAdapter?.getModel(currentPosition)?.let {
                        if (it.type == 0 || it.type == 2) {
                            if (this.getDataCount() > 0) {
                                this.setCurrentModel(it).let { index ->
                                    if (index != -1) {
                                        findViewById<TextView>(R.id.tvSelectedNum).text = (index + 1).toString()
                                    }
                                }
                            }
                        }
                    }
                    // Scrolls to the last strip item, for example position 3 when four items are
                    // selected.
                    findViewById<RecyclerView>(R.id.rvSelectedImages).scrollToPosition(this.getDataCount() - 1)
                    false
                }
            }
        }
    }
}
