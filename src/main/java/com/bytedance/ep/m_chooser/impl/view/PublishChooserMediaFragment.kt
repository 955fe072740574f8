/*
 * Shows one tab of the publish chooser as a four-column grid of the media MediaManager holds for
 * the host's media type, filtered to pictures or videos by the fetch type and narrowed to the
 * folder picked in the directory dialog. The arguments from newInstance are read in onCreateView.
 * onViewCreated re-picks the caller's earlier media once, registers three MediaManager listeners
 * that each redraw the grid, and then loads; onDestroyView removes those listeners. The grid cells
 * report taps through MediaItemViewHolder callbacks: the select mark goes to onSelectClick and the
 * picture to onPreviewClick. The parent PublishChooserFragment is reached through the chooser
 * property, and a missing parent turns those calls into no-ops.
 */
package com.bytedance.ep.m_chooser.impl.view

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.Logger
import com.bytedance.ep.MediaManager
import com.bytedance.ep.MediaModel
import com.bytedance.ep.m_chooser.ChooserConfig
import com.bytedance.ep.m_chooser.ChooserTypes
import com.bytedance.ep.m_chooser.R
import com.bytedance.ep.m_chooser.impl.directory.DirectoryDialog
import com.bytedance.ep.m_chooser.impl.directory.DirectoryItem
import com.bytedance.ep.m_chooser.impl.directory.DirectoryManager
import com.bytedance.ep.m_chooser.impl.media.MediaUtils

/**
 * One page of the publish chooser: the grid of the device's media of the page's type (all,
 * pictures or videos), narrowed to the folder picked in the directory dialog. A tap on a cell's
 * select mark picks or unpicks it in the shared MediaManager, a tap on the picture hands it to
 * the hosting PublishChooserFragment (single mode returns it, multi mode previews it).
 */
class PublishChooserMediaFragment : Fragment() {

    companion object {
        private const val TAG = "PublishChooserMedia"
        /**
         * Fetch type that keeps every item in matchesPage, and the default when the argument is
         * absent.
         */
        private const val CHOOSER_TYPE_ALL = 14
        /**
         * Both the grid's column count and the divisor for cell width; for example, a 1080 px wide
         * screen gives 270 px cells.
         */
        private const val SPAN_COUNT = 4

        /**
         * The Bundle keys written here must match the ones read back in onCreateView and
         * onViewCreated, or the page falls back to its field defaults.
         */
        @JvmStatic
        fun newInstance(
            index: Int, tabTitle: String, emptyTitle: String, fetchType: Int, maxCount: Int,
            maxDuration: Int, type: Int, mediaList: ArrayList<MediaModel>?
        ) = PublishChooserMediaFragment().apply {
            arguments = Bundle().apply {
                putInt("index", index)
                putString("tab_title", tabTitle)
                putString("empty_title", emptyTitle)
                putInt("fetch_type", fetchType)
                putInt("max_count", maxCount)
                putInt("max_duration", maxDuration)
                putInt("select_type", type)
                // A null list is stored as null, and the restore step in onViewCreated then picks
                // nothing.
                putSerializable("media_list", mediaList)
            }
        }
    }

    private var index = 0
    /**
     * These defaults apply only when the fragment has no arguments. selectType 0 is single mode in
     * onPreviewClick; any other value is multi mode.
     */
    private var fetchType = CHOOSER_TYPE_ALL
    private var maxCount = 1
    private var maxDuration = 0
    private var selectType = 1
    /**
     * 0 means no load is being timed. setCurrentLoadTime sets it and loadListener clears it after
     * logging.
     */
    private var loadTime = 0L
    /**
     * Kept on the instance rather than the view, so that a re-created view does not pick the
     * caller's media a second time.
     */
    private var picksRestored = false

    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null
    private var permissionView: View? = null
    private var directoryDialog: DirectoryDialog? = null
    private var directory: DirectoryItem? = null
    /**
     * Every item of this page's type, whatever folder is picked. The directory dialog builds its
     * folder list from it.
     */
    private var pageMedia: List<MediaModel> = emptyList()
    /**
     * The rows the adapter binds by position. It is changed only in loadMedia, just before
     * notifyDataSetChanged.
     */
    private val shownMedia = ArrayList<MediaModel>()
    private val adapter = MediaAdapter()

    /**
     * Null when the fragment is not hosted by a PublishChooserFragment. Every caller checks for
     * that, so title updates and taps on the picture then do nothing.
     */
    private val chooser: PublishChooserFragment?
        get() = parentFragment as? PublishChooserFragment

    private val listListener = MediaManager.MediaListListener { loadMedia() }

    /**
     * Logs the time since setCurrentLoadTime once, then resets it. For example, a start at 1000 ms
     * and a callback at 1350 ms logs "350 ms", and later loads do not log.
     */
    private val loadListener = MediaManager.MediaLoadListener { success, _ ->
        if (loadTime > 0) {
            Logger.d(TAG, "media loaded ($success) in ${SystemClock.elapsedRealtime() - loadTime} ms")
            loadTime = 0
        }
        loadMedia()
    }

    /**
     * The whole grid is redrawn because each cell's pick number comes from indexOf. Unpicking the
     * first item shifts the number of every later pick.
     */
    private val selectedListener = MediaManager.SelectedMediaListener { _, _ ->
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without arguments, the field defaults above remain in effect.
        arguments?.let {
            index = it.getInt("index")
            fetchType = it.getInt("fetch_type", CHOOSER_TYPE_ALL)
            maxCount = it.getInt("max_count", 1)
            maxDuration = it.getInt("max_duration")
            selectType = it.getInt("select_type", 1)
        }
        val root = inflater.inflate(R.layout.chooser_fragment_publish_media, container, false)
        emptyView = root.findViewById<TextView>(R.id.chooser_media_empty).apply {
            text = arguments?.getString("empty_title")
        }
        permissionView = root.findViewById(R.id.chooser_media_permission)
        recyclerView = root.findViewById<RecyclerView>(R.id.chooser_media_list).apply {
            layoutManager = GridLayoutManager(context, SPAN_COUNT)
            adapter = this@PublishChooserMediaFragment.adapter
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a MediaManager instance, nothing is restored, registered or loaded, and the grid
        // stays empty.
        val manager = MediaManager.getInstance() ?: return
        // The media the caller had chosen before come back picked.
        if (!picksRestored) {
            // The flag is set before the loop, so a pick that triggers a callback cannot start the
            // restore again.
            picksRestored = true
            (arguments?.getSerializable("media_list") as? ArrayList<*>)?.filterIsInstance<MediaModel>()?.forEach {
                manager.selectMedia(it)
            }
        }
        // The listeners are added only after the restore, so the picks above cause no redraw. The
        // loadMedia call below draws them instead.
        manager.addListListener(listListener)
        manager.addLoadListener(loadListener)
        manager.addSelectedListener(selectedListener)
        loadMedia()
    }

    override fun onDestroyView() {
        // Removes the exact listener objects added in onViewCreated, so a destroyed view gets no
        // further reloads or redraws.
        MediaManager.getInstance()?.let {
            it.removeListListener(listListener)
            it.removeLoadListener(loadListener)
            it.removeSelectedListener(selectedListener)
        }
        // Dismissing the dialog here keeps it from outliving the view whose grid its selection
        // reloads.
        directoryDialog?.dismiss()
        directoryDialog = null
        recyclerView = null
        super.onDestroyView()
    }

    /** The group of MediaManager the hosting chooser loads its media into. */
    private fun cacheType(): Int = ChooserTypes.getMediaType(chooser?.arguments?.getInt("media_chooser_type") ?: 0)

    /**
     * Type 1 counts as a video. An image page keeps every item whose type is not 1, a video page
     * keeps only type 1, and any other fetch type keeps everything.
     */
    private fun matchesPage(model: MediaModel): Boolean = when {
        fetchType == CHOOSER_TYPE_ALL -> true
        ChooserTypes.isImageType(fetchType) -> model.type != 1
        ChooserTypes.isVideoType(fetchType) -> model.type == 1
        else -> true
    }

    /** Shows what MediaManager holds for this page (and the picked folder). */
    fun loadMedia() {
        val manager = MediaManager.getInstance() ?: return
        // pageMedia is recomputed from MediaManager on every call, so media that arrived after the
        // last load are included.
        pageMedia = manager.getMediaList(cacheType()).filter { matchesPage(it) }
        val folder = directory
        // With no folder picked, or with the root folder, the whole page is shown. Otherwise the
        // folder's own items are shown, filtered again by page type.
        val items = if (folder == null || folder.isRoot) pageMedia else folder.items.filter { matchesPage(it) }
        shownMedia.clear()
        shownMedia.addAll(items)
        adapter.notifyDataSetChanged()
        // The empty hint appears only when nothing is shown and the permission hint is hidden; in
        // every other case it is gone.
        emptyView?.visibility = if (shownMedia.isEmpty() && permissionView?.visibility != View.VISIBLE) View.VISIBLE else View.GONE
    }

    fun setCurrentLoadTime() {
        // Call this before the load starts; loadListener reads the value when the load ends.
        loadTime = SystemClock.elapsedRealtime()
    }

    /** The hint asking for storage access stands in the grid's place while shown. */
    fun setPermissionViewVisibility(show: Boolean) {
        permissionView?.visibility = if (show) View.VISIBLE else View.GONE
        recyclerView?.visibility = if (show) View.GONE else View.VISIBLE
        // Hiding the permission hint does not bring the empty hint back. The next loadMedia call
        // decides that.
        if (show) {
            emptyView?.visibility = View.GONE
        }
    }

    /** Opens the folder list under the title, or closes it when open. */
    fun toggleDirectoryDialog(minimal: Boolean) {
        val shown = directoryDialog
        // A second call while the dialog is showing closes it, which makes this method a toggle.
        if (shown != null && shown.isShowing) {
            shown.dismiss()
            return
        }
        val context = context ?: return
        // The folders are rebuilt from the page's media each time the dialog opens, so they
        // reflect the last loadMedia call.
        val directories = DirectoryManager(pageMedia).apply { refresh() }.directories
        val dialog = DirectoryDialog(context, DirectoryDialog.OnDirectorySelectedListener { item ->
            directory = item
            // The picked folder's name becomes the host's title, then the grid reloads for that
            // folder and the dialog closes.
            chooser?.setPublishTitleText(item.name)
            loadMedia()
            directoryDialog?.dismiss()
        }, 0)
        // A non-minimal chooser gets the dark dialog theme.
        dialog.setDarkTheme(!minimal)
        // The current folder is preselected, or the first folder when none has been picked yet. If
        // the list is empty, nothing is preselected.
        dialog.setDirectories(directories, directory ?: directories.firstOrNull())
        // Any way of closing the dialog resets the host's title arrow and mask.
        dialog.setOnDismissListener {
            chooser?.setTitleArrow(false)
            chooser?.setMaskView(false)
        }
        directoryDialog = dialog
        dialog.show()
        chooser?.setTitleArrow(true)
    }

    private fun onSelectClick(model: MediaModel) {
        val manager = MediaManager.getInstance() ?: return
        // Unpicking is checked first, so a full selection never blocks removing a pick.
        if (manager.selectedMedia.contains(model)) {
            manager.deselectMedia(model)
            return
        }
        // The count check comes before isMediaAllowed. For example, with maxCount 9 and nine
        // picks, a tenth tap shows a toast whose text is formatted with 9.
        if (manager.selectedCount >= maxCount) {
            MediaUtils.showToast(context, getString(R.string.ask_question_error, maxCount))
            return
        }
        if (!ChooserConfig.isMediaAllowed(context, model)) {
            return
        }
        manager.selectMedia(model)
    }

    private fun onPreviewClick(model: MediaModel) {
        val chooser = chooser ?: return
        // In single mode the tapped item goes straight to the host if allowed, without being
        // picked in MediaManager.
        if (selectType == 0) {
            if (ChooserConfig.isMediaAllowed(context, model)) {
                chooser.handleSelectSingle(model)
            }
            return
        }
        // The preview pages the media this grid shows, from the tapped one.
        MediaManager.getInstance().currentMedia = ArrayList(shownMedia)
        chooser.handleSelectMulti(shownMedia.indexOf(model), model)
    }

    private inner class MediaAdapter : RecyclerView.Adapter<MediaItemViewHolder>() {

        override fun getItemCount() = shownMedia.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.chooser_item_publish_media, parent, false)
            // Each cell is a quarter of the screen width, not of the parent view's width.
            val itemWidth = parent.resources.displayMetrics.widthPixels / SPAN_COUNT
            return MediaItemViewHolder(view, itemWidth, maxCount,
                MediaItemViewHolder.OnSelectListener { onSelectClick(it) },
                MediaItemViewHolder.OnPreviewListener { onPreviewClick(it) })
        }

        override fun onBindViewHolder(holder: MediaItemViewHolder, position: Int) {
            val model = shownMedia[position]
            // indexOf returns the item's place in the pick order, or -1 when it is not picked.
            holder.bind(selectType, false, model, MediaManager.getInstance().selectedMedia.indexOf(model))
        }
    }
}
