/*
 * Drives the emoji panel: it puts an EmojiAdapter into the emoji_list RecyclerView, spaces its
 * grid cells, fades the list in and out, and loads emojis from a user emoji response. The adapter
 * reports taps back through onSelected and onSend. There the panel moves the selection highlight,
 * forwards sent emoji text to its listener and logs events carrying the caller's params. The item
 * at adapter position 0 fills a whole row of the 6-column grid, so emoji indices from the
 * callbacks are shifted by one to get adapter positions.
 */
package com.bytedance.ep.m_classroom.emoji.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.rpc_idl.model.ep.imapi.GetUserEmojiResponse

class EmojiPanel(
    private val activity: Activity,
    private val root: View,
    private val userLevel: Long,
    private val params: Map<String, Any>,
    private val listener: EmojiSelectListener?
) : EmojiAdapter.OnEmojiSendListener, EmojiAdapter.OnEmojiSelectedListener {

    private var adapter = EmojiAdapter(activity)

    companion object {

        @JvmStatic
        private fun onRootClick(view: View) {
            // No-op; having a listener makes the root consume clicks
        }
    }

    init {
        root.setOnClickListener {
            onRootClick(it)
        }

        root.findViewById<RecyclerView>(ClassroomResources.Id.emoji_list).adapter = adapter
        root.findViewById<RecyclerView>(ClassroomResources.Id.emoji_list).
        addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(rect, view, parent, state)
                // Position 0 spans the full row and gets no spacing; positions 1 to 6 form the
                // first row of emoji cells and get 24dp above; every cell after that gets only 8dp
                // on each side, so position 7, which starts the second row, has no top gap.
                if (parent.getChildAdapterPosition(view) == 0) {
                    rect.top = 0
                    rect.bottom = 0
                    rect.left = 0
                    rect.right = 0
                } else if (parent.getChildAdapterPosition(view) in 1..6) {
                    rect.top = UIUtils.dip2Px(activity, 24f).toInt()
                    rect.bottom = UIUtils.dip2Px(activity, 0f).toInt()
                    rect.left = UIUtils.dip2Px(activity, 8f).toInt()
                    rect.right = UIUtils.dip2Px(activity, 8f).toInt()
                } else {
                    rect.top = UIUtils.dip2Px(activity, 0f).toInt()
                    rect.bottom = UIUtils.dip2Px(activity, 0f).toInt()
                    rect.left = UIUtils.dip2Px(activity, 8f).toInt()
                    rect.right = UIUtils.dip2Px(activity, 8f).toInt()
                }
            }
        })

        adapter.setSelectedListener(this)
        adapter.setSendListener(this)
    }

    /**
     * The list is made visible when the fade starts, so the 240 ms alpha ramp from 0 to 1 can be
     * seen.
     */
    fun showPanel() {
        val animator = ObjectAnimator.ofFloat(
            root.findViewById<RecyclerView>(ClassroomResources.Id.emoji_list),
            "alpha", 0f, 1f
        )
        animator.duration = 240
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                root.findViewById<View>(ClassroomResources.Id.emoji_list).visibility = View.VISIBLE
            }
        })
        animator.start()
    }

    /**
     * GONE is set only when the fade ends, so the list stays on screen while its alpha drops to 0;
     * setting it earlier would cut the fade off.
     */
    fun hidePanel() {
        val animator = ObjectAnimator.ofFloat(
            root.findViewById<RecyclerView>(ClassroomResources.Id.emoji_list),
            "alpha", 1f, 0f
        )
        animator.duration = 240
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                root.findViewById<View>(ClassroomResources.Id.emoji_list).visibility = View.GONE
            }
        })
        animator.start()
    }

    /**
     * Both report methods send the emoji id as a string plus every entry of the constructor's
     * params.
     */
    private fun reportEmojiSelect(emojiId: String) {
        LogEvent.EventBuilder
            .obtain("epclass_emoji_select_click")
            .addString("emoji_id", emojiId)
            .addAll(params)
            .flush()
    }

    private fun reportEmojiSend(emojiId: String) {
        LogEvent.EventBuilder
            .obtain("epclass_send_emoji_click")
            .addString("emoji_id", emojiId)
            .addAll(params)
            .flush()
    }

    fun bindEmojis(response: GetUserEmojiResponse?) {
        // A null response or null group list leaves the adapter's current data untouched.
        if (response?.userEmoji != null && response.userEmoji?.emojiGroups != null) {
            response.userEmoji?.emojiGroups?.forEach { group ->
                if (group.emojis.isNullOrEmpty()) return@forEach
                val layoutManager = GridLayoutManager(activity, 6)
                root.findViewById<RecyclerView>(ClassroomResources.Id.emoji_list).layoutManager = layoutManager
                layoutManager.spanSizeLookup = EmojiSpanSizeLookup()
                // Only the first group with emojis is shown, because the loop returns right after
                // it. The unlock flag compares levels: userLevel 2 against unlockLevel 3 gives
                // false, and userLevel 3 gives true.
                adapter.setData(group.emojis, userLevel >= group.unlockLevel, group.unlockLevel)
                return
            }
        }
    }

    /**
     * The emoji text, not its id, goes to onEmojiSelected; the id is used only for the send event.
     */
    override fun onSend(text: String, id: Long) {
        listener?.onEmojiSelected(text)
        reportEmojiSend(id.toString())
    }

    /**
     * Each refresh adds 1 to the emoji index for the full-row item at position 0; with flag true
     * the selection is cleared and only that one item is refreshed.
     */
    override fun onSelected(position: Int, flag: Boolean, id: Long) {
        if (flag) {
            adapter.clearSelection()
            adapter.notifyItemChanged (
                position + 1, "PAYLOAD_UPDATE_PARTIAL"
            )
        } else {
            // Read before setSelectedPosition changes it; -1 means nothing was selected, so there
            // is no old item to refresh. Moving from index 2 to index 5 refreshes adapter
            // positions 3 and 6.
            val prev = adapter.selectedPosition + 1
            val isFirstSelected = adapter.selectedPosition == -1
            adapter.setSelectedPosition(position)

            if (!isFirstSelected) {
                adapter.notifyItemChanged(prev, "PAYLOAD_UPDATE_PARTIAL")
            }
            adapter.notifyItemChanged(position + 1, "PAYLOAD_UPDATE_PARTIAL")
            reportEmojiSelect(id.toString())
        }
    }

    /**
     * Gives position 0 all 6 spans of the grid set in bindEmojis, and every other item one span.
     */
    class EmojiSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (position == 0) 6 else 1
        }

    }

    interface EmojiSelectListener {
        fun onEmojiSelected(emojiId: String)
    }

}
