/*
 * Feeds the chosen media into a RecyclerView, showing each item's file or thumbnail, a duration
 * label for type 1, and at most one highlighted cell. The highlight is tracked in selectedHolder.
 * A click toggles the mask and reports the item through onItemClick. updateSelection, called from
 * outside, either clears the highlight or requests a partial rebind with a payload, which the
 * three-argument onBindViewHolder turns into a visible mask. The list starts empty, so
 * setMediaList must run before any cell appears.
 */
package com.bytedance.ep.m_chooser.impl.preview

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.MediaModel
import com.bytedance.ep.i_chooser.IChooserModel
import com.bytedance.ep.m_chooser.R
import com.bytedance.ep.m_chooser.impl.media.MediaUtils
import com.facebook.drawee.view.SimpleDraweeView

internal class PreviewAdapter(private val activity: Activity,
                              private val onItemClick: (media: MediaModel, index: Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Clicking the highlighted cell only unhighlights it and does not call onItemClick.
         * Clicking another cell first hides the previous holder's mask, so at most one mask shows,
         * and then reports the model and index.
         */
        private fun onItemClicked(holder: PreviewViewHolder, adapter: PreviewAdapter, model: MediaModel, i: Int, view: View) {
            if (holder.selectedMask.visibility == View.VISIBLE) {
                holder.selectedMask.visibility = View.GONE
                adapter.selectedHolder = null
            } else {
                adapter.selectedHolder?.selectedMask?.visibility = View.GONE
                holder.selectedMask.visibility = View.VISIBLE

                adapter.onItemClick(model, i)
                adapter.selectedHolder = holder
            }
        }
    }

    /**
     * Holder whose mask is currently shown, or null; it is compared by identity because holders
     * are recycled.
     */
    private var selectedHolder: PreviewViewHolder? = null

    // 图片List
    private val selectImageList: ArrayList<MediaModel> = ArrayList()

    override fun getItemCount(): Int {
        return this.selectImageList.size
    }

    /**
     * Returns the position of the item with the same id, or -1. On -1 the current highlight is
     * cleared directly. Otherwise the payload routes to the payload bind, which moves the mask: an
     * id found at position 3 returns 3, and cell 3 is highlighted when rebound.
     */
    fun updateSelection(model: IChooserModel): Int {

        val index = selectImageList.indexOfFirst { it.id == model.id }
        if (index == -1) {
            selectedHolder?.selectedMask?.visibility = View.GONE
            selectedHolder = null
        } else {
            notifyItemChanged(index, "update_select_state")
        }
        return index
    }

    /**
     * Replaces the whole list and rebinds every cell; the full binds hide all masks, so no
     * highlight survives.
     */
    fun setMediaList(list: List<MediaModel>) {
        if (this.selectImageList.isNotEmpty()) selectImageList.clear()
        selectImageList.addAll(list)

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = this.activity.layoutInflater
                .inflate(R.layout.chooser_item_preview_selected, group, false)
        return PreviewViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val vHolder = holder as? PreviewViewHolder
        if (vHolder != null) {
            val model: MediaModel = this.selectImageList[i]

            // types 0 and 2 show the file itself, type 1 shows its thumbnail
            val uri = when (model.type) {
                0,
                2 -> Uri.parse("file://${model.filePath}")
                1 -> Uri.parse("file://${model.thumbnail}")
                else -> Uri.parse("")
            }
            vHolder.selectedImage.setImageURI(uri)
            // The index i is captured at bind time, so a click reports the position from the last
            // full bind.
            vHolder.selectedImage.setOnClickListener { onItemClicked(vHolder, this, model, i, it) }
            // A recycled holder still marked as selected may now show another item, so the
            // reference is dropped before its mask is hidden.
            if (selectedHolder === vHolder) selectedHolder = null
            vHolder.selectedMask.visibility = View.GONE

            vHolder.durationContainer.visibility = if (model.type == 1) View.VISIBLE else View.GONE
            vHolder.durationText.text = MediaUtils.formatTime(model.duration)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind; any non-empty payload is treated as a
        // selection update, whatever its value.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, i)
        } else {
            val vHolder = holder as? PreviewViewHolder
            if (vHolder != null) {
                selectedHolder?.selectedMask?.visibility = View.GONE
                vHolder.selectedMask.visibility = View.VISIBLE
                selectedHolder = vHolder
            }
        }
    }

    private class PreviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val selectedImage = itemView.findViewById<SimpleDraweeView>(R.id.chooser_sdv_selected_image)
        val selectedMask = itemView.findViewById<ImageView>(R.id.iv_preview_selected_mask)
        val durationContainer = itemView.findViewById<RelativeLayout>(R.id.chooser_selected_video_duration_container)
        val durationText = itemView.findViewById<TextView>(R.id.chooser_tv_selected_video_duration)
    }
}
