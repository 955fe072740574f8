/*
 * Shows a list of emoji images in a RecyclerView and reports taps as an emoji id plus a markup
 * tag. setEmojis copies the given emojis into the adapter's own list and rebinds everything. Each
 * holder gets a tinted placeholder when it is created. Binding then loads the emoji's image URL
 * through FrescoHelper at a square decode size and attaches a click handler that passes that
 * emoji's id and tag to the listener.
 */
package com.bytedance.ep.m_classroom.emoji.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.Logger
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.rpc_idl.model.ep.im_common.Emoji
import com.bytedance.ep.uikit.image.FrescoHelper
import com.bytedance.ep.uikit.image.ImageRequestOptions
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions

class EmojiImageAdapter(
    private val activity: Activity, private val listener: EmojiImageAdapter.EmojiItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        /**
         * Looks the emoji up by position in the adapter's list; nothing happens when no listener
         * was given.
         */
        @JvmStatic
        private fun onItemClick(adapter: EmojiImageAdapter, position: Int, view: View) {
            adapter.listener?.onEmojiClick(
                adapter.emojis[position].emojiId, adapter.buildEmojiTag(
                    "emotion", adapter.emojis[position].emojiGroupId,
                    adapter.emojis[position].emojiId, adapter.emojis[position].words
                )
            )
        }
    }

    interface EmojiItemClickListener {
        fun onEmojiClick(emojiId: Long, tag: String)
    }

    private class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val imageView: SimpleDraweeView? =
            itemView.findViewById(ClassroomResources.Id.emoji_image)

        fun getImageView(): SimpleDraweeView? {
            return this.imageView
        }
    }

    private val emojis: MutableList<Emoji> = mutableListOf()
    private var recyclerView: RecyclerView? = null

    override fun getItemCount(): Int {
        return emojis.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // Checked only on attach; GridLayoutManager passes because it extends LinearLayoutManager,
        // and a mismatch is handed to Logger.throwException.
        if (recyclerView.layoutManager !is LinearLayoutManager) {
            Logger.throwException(Exception("LayoutManager should be an instance of LinearLayoutManager"))
        }
    }

    fun setEmojis(emojis: List<Emoji>?) {
        // A null argument leaves the list empty; elements are copied one by one, so later changes
        // to the caller's list don't reach the adapter.
        this.emojis.clear()
        emojis?.forEach {
            this.emojis.add(it)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = EmojiViewHolder(
            activity.layoutInflater.inflate(
                ClassroomResources.Layout2.emoji_pic_item,
                parent, false
            )
        )
        // The placeholder color fills the image area while Fresco loads; it is set once per
        // holder, not on every bind.
        holder.getImageView()?.run {
            val hierarchy = this.hierarchy
            if (hierarchy != null) {
                val emojiColor = Color.parseColor("#0C000000")
                hierarchy.setPlaceholderImage(ColorDrawable(emojiColor))
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as EmojiViewHolder
        val emojiUrls = mutableListOf<EmojiImageUrlModel>()
        emojiUrls.add(
            EmojiImageUrlModel(
                url = emojis[position].imageUrl
            )
        )
        // Both sides read the same dimension, so the decode size is square.
        val width = activity.resources.
        getDimensionPixelSize(ClassroomResources.Dimen.emoji_image_size)
        val height = activity.resources.
        getDimensionPixelSize(ClassroomResources.Dimen.emoji_image_size)
        FrescoHelper.showImagesWithOptions(
            holder.getImageView(), emojiUrls, ImageRequestOptions.create()
                .setResizeOptions(ResizeOptions(width, height)),
            null, true
        )
        // The handler captures this bind's position; setEmojis calls notifyDataSetChanged, so
        // holders are bound again with current positions after each replacement.
        holder.getImageView()?.setOnClickListener {
            onItemClick(this, position, it)
        }
    }

    /**
     * For type "emotion", groupId 3, id 42 and words "hi" the result is <b type="emotion"
     * group_id="3" id="42">hi</b>; null words appear as the text null.
     */
    private fun buildEmojiTag(type: String, groupId: Long, id: Long, words: String?): String {
        return "<b type=\"$type\" group_id=\"$groupId\" id=\"$id\">$words</b>"
    }

}
