/*
 * Shows emoji in a RecyclerView, where adapter position 0 is a tip text row and positions 1..n
 * show items 0..n-1. setData replaces the items by converting each Emoji with toEmojiModel, and it
 * stores the enabled flag and count that both view holders read when bound. Selection is kept in
 * each EmojiWrapper's isSelect flag, and only a selected, enabled item gets the send button and
 * the full image. Taps go out through the two listener interfaces, and a one-time unlock Lottie
 * animation is staggered through the shared handler and animationDelay. Each method first calls
 * PatchProxy.proxy and returns that result instead when it reports isSupported.
 */
package com.bytedance.ep.m_classroom.emoji.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.drawable.Animatable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.image.ImageItem
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.utils.ClassroomPrefs
import com.bytedance.ep.rpc_idl.assist.toEmojiModel
import com.bytedance.ep.rpc_idl.business_model.emoji.EmojiWrapper
import com.bytedance.ep.rpc_idl.model.ep.im_common.Emoji
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.image.FrescoHelper
import com.bytedance.ep.uikit.image.ImageLoader
import com.bytedance.ep.uikit.image.ImageRequestOptions
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.EnsureManager
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions

class EmojiAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Optional; the image holder's click handler skips the call when this is null.
     */
    private var selectedListener: OnEmojiSelectedListener? = null
    private var sendListener: OnEmojiSendListener? = null
    /**
     * Running start delay for the unlock animation, added to on each image bind in
     * onBindViewHolder; the shown code never resets it, not even in setData.
     */
    private var animationDelay = 0L
    /**
     * enabled and count are copied in setData and handed to every holder on bind, deciding tip
     * text, disabled icon and toast text.
     */
    private var enabled = false
    private var count = 0L
    private val items: MutableList<EmojiWrapper>
    /**
     * Created without a callback; it is used only to post the delayed showLottie runnables.
     */
    private val handler: WeakHandler

    /**
     * One extra row for the header, so null or empty data still yields a count of 1.
     */
    override fun getItemCount(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, redirect, false, 7936)
        return if (result.isSupported) {
            result.result as Int
        } else items.size + 1
    }

    /**
     * Only flips the flags and calls no notify method, so views already on screen keep their look
     * until they are rebound.
     */
    fun clearSelection() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, redirect, false, 7932).isSupported) {
            return
        }
        for (item in items) {
            item.isSelect = false
        }
    }

    /**
     * Returns an index into items, which is the adapter position minus 1, for the first selected
     * item, or -1 when none is selected.
     */
    val selectedPosition: Int
        get() {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, redirect, false, 7934)
            if (result.isSupported) {
                return result.result as Int
            }
            for (index in items.indices) {
                val item = items[index]
                if (item.isSelect) {
                    return index
                }
            }
            return -1
        }

    // Position 0 is the text header, every other position is an emoji image
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            R.layout.emoji_text_item
        } else {
            R.layout.emoji_pic_item
        }
    }

    fun setSendListener(listener: OnEmojiSendListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, redirect, false,
                        7931).isSupported) {
            return
        }
        sendListener = listener
    }

    /**
     * position is an items index, not an adapter position. A value out of range leaves every item
     * unselected, and nothing here triggers a redraw.
     */
    fun setSelectedPosition(position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(position), this, redirect, false, 7935).isSupported) {
            return
        }
        clearSelection()
        for (index in items.indices) {
            val item = items[index]
            item.isSelect = position == index
        }
    }

    fun setSelectedListener(selectedListener: OnEmojiSelectedListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(selectedListener), this, redirect,
                        false, 7938).isSupported) {
            return
        }
        this.selectedListener = selectedListener
    }

    /**
     * viewType is the layout id from getItemViewType; any value other than the pic layout gets the
     * text holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(viewGroup, viewType), this, redirect, false,
                7933)
        return if (result.isSupported) {
            result.result as RecyclerView.ViewHolder
        } else if (viewType == R.layout.emoji_pic_item) {
            val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.emoji_pic_item,
                    null, false);
            EmojiImageViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.emoji_text_item, null, false);
            EmojiTextViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, position), this, redirect, false,
                        7930).isSupported) {
            return
        }
        val viewType = getItemViewType(position)
        if (viewType == R.layout.emoji_pic_item && holder is EmojiImageViewHolder) {
            // Shift from adapter position to items index, because the header takes position 0.
            var position = position - 1
            // Stagger the unlock animation of each item after the ones before it
            val currentDelayU = (if (position - 1 >= 0) (position - 1).toLong() else 0L)
            // Each item adds 180 - 30*(index-1) ms while that stays positive, and the first item
            // adds 0. Over repeated binds the delay goes 0, 180, 330, 450, 540, 600, 630 for
            // indexes 0 to 6, and from index 7 on it stops growing.
            val currentDelayNoU = 180L - 1L * currentDelayU * 30
            if (currentDelayNoU > 0) {
                animationDelay += if (position > 0) 180 else 0
                animationDelay -= 1L * currentDelayU * 30
            }

            // Clamp so that a negative running delay is never posted.
            if (animationDelay < 0) {
                animationDelay = 0L
            }

            // items.size is passed as totalCount so the holder can spot the last item and mark the
            // unlock animation as played.
            holder.bind(items[position], activity, items.size, enabled, count, position,
                    animationDelay, handler, selectedListener, sendListener)
        } else if (viewType == R.layout.emoji_text_item && holder is EmojiTextViewHolder) {
            holder.bind(activity, enabled, count)
        }
    }

    /**
     * Replaces the items in full and redraws everything with notifyDataSetChanged. Selection flags
     * come from toEmojiModel, not from the previous list.
     */
    fun setData(data: List<Emoji>?, enabled: Boolean, count: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(data, (if (enabled) 1 else 0).toByte(), count), this, redirect, false,
                        7937).isSupported) {
            return
        }
        items.clear()
        if (data != null) {
            for (emoji in data) {
                this.enabled = enabled
                this.count = count
                items.add(emoji.toEmojiModel())
            }
        }
        notifyDataSetChanged()
    }

    interface OnEmojiSendListener {
        /**
         * tag is the markup built by buildEmojiTag for the tapped emoji.
         */
        fun onSend(tag: String, emojiId: Long)
    }

    interface OnEmojiSelectedListener {
        /**
         * position is the items index, and isSelected is the item's flag as it was at tap time,
         * before any change.
         */
        fun onSelected(position: Int, isSelected: Boolean, emojiId: Long)
    }

    init {
        items = ArrayList()
        handler = WeakHandler(null)
    }

    class EmojiTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The disabled tip gets count formatted into its string, while the enabled tip uses no
         * argument.
         */
        fun bind(activity: Activity, enabled: Boolean, count: Long) {
            if (PatchProxy.proxy(arrayOf<Any?>(activity, (if (enabled) 1 else 0).toByte(), count), this, redirect, false, 7929).isSupported) {
                return
            }
            if (enabled) {
                itemView.findViewById<TextView>(R.id.emoji_tip_text).text = activity.resources
                        .getString(R.string.emoji_enabled_tip)
            } else {
                itemView.findViewById<TextView>(R.id.emoji_tip_text).text = activity.resources
                        .getString(R.string.emoji_disabled_tip, count)

            }
        }

        companion object {
            @JvmField
            var redirect: ChangeQuickRedirect? = null
        }

    }


    class EmojiImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            @JvmField
            var redirect: ChangeQuickRedirect? = null
        }

        /**
         * Resetting progress to 0 makes playAnimation start from the beginning even on a recycled
         * view.
         */
        private fun showLottie() {
            if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, redirect, false, 7920).isSupported) {
                return
            }
            itemView.findViewById<LottieAnimationView>(R.id.emoji_lottie).visibility = View.VISIBLE
            itemView.findViewById<LottieAnimationView>(R.id.emoji_lottie).progress = 0f
            itemView.findViewById<LottieAnimationView>(R.id.emoji_lottie).playAnimation()
        }

        private fun hideLottie() {
            if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, redirect, false, 7918).isSupported) {
                return
            }
            itemView.findViewById<LottieAnimationView>(R.id.emoji_lottie).cancelAnimation()
            itemView.findViewById<LottieAnimationView>(R.id.emoji_lottie).visibility = View.GONE
        }

        /**
         * Snaps the scale to 1, then springs both axes to 0.9 with the same stiffness and damping,
         * giving a pressed look.
         */
        private fun scaleDown() {
            if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, redirect, false, 7928).isSupported) {
                return
            }
            itemView.scaleX = 1f
            itemView.scaleY = 1f
            val springAnimX = SpringAnimation(itemView, DynamicAnimation.SCALE_X, 0.9f)
            springAnimX.spring.stiffness = 936.845f
            springAnimX.spring.dampingRatio = 0.931f
            springAnimX.setStartVelocity(0f)
            springAnimX.start()
            val springAnimY = SpringAnimation(itemView, DynamicAnimation.SCALE_Y, 0.9f)
            springAnimY.spring.stiffness = 936.845f
            springAnimY.spring.dampingRatio = 0.931f
            springAnimY.setStartVelocity(0f)
            springAnimY.start()
        }

        /**
         * Reverses scaleDown from 0.9 back to 1 and fades the send button in from alpha 0 to 1
         * over 120 ms.
         */
        private fun scaleUp() {
            if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, redirect, false, 7922).isSupported) {
                return
            }
            itemView.scaleX = 0.9f
            itemView.scaleY = 0.9f
            val springAnimX = SpringAnimation(itemView, DynamicAnimation.SCALE_X, 1f)
            springAnimX.spring.stiffness = 936.845f
            springAnimX.spring.dampingRatio = 0.931f
            springAnimX.setStartVelocity(0f)
            springAnimX.start()
            val springAnimY = SpringAnimation(itemView, DynamicAnimation.SCALE_Y, 1f)
            springAnimY.spring.stiffness = 936.845f
            springAnimY.spring.dampingRatio = 0.931f
            springAnimY.setStartVelocity(0f)
            springAnimY.start()
            val animator = ObjectAnimator.ofFloat(itemView.findViewById<ImageButton>(R.id.emoji_send_button), "alpha",
                    0f, 1f)
            animator.duration = 120L
            animator.interpolator = LinearInterpolator()
            animator.start()
        }

        /**
         * For type "emotion", group 3, id 17 and text "smile", this gives <b type="emotion"
         * group_id="3" id="17">smile</b>. A null text renders as "null" through Kotlin string
         * templates.
         */
        private fun buildEmojiTag(type: String, groupId: Long, id: Long, text: String?): String {
            val result = PatchProxy.proxy(arrayOf<Any?>(type, groupId, id, text), this,
                    redirect, false, 7921)
            return if (result.isSupported) {
                result.result as String
            } else {
                "<b type=\"$type\" group_id=\"$groupId\" id=\"$id\">$text</b>"
            }
        }

        /**
         * Every call resets listeners, visibility and image, because RecyclerView reuses holders
         * for other items.
         */
        fun bind(item: EmojiWrapper, activity: Activity, totalCount: Int, enabled: Boolean,
                 count: Long, position: Int, delay: Long, handler: WeakHandler,
                 selectedListener: OnEmojiSelectedListener?,
                 sendListener: OnEmojiSendListener?) {
            if (PatchProxy.proxy(arrayOf<Any?>(item, activity,
                            totalCount, (if (enabled) 1 else 0).toByte(), count, position, delay, handler, selectedListener, sendListener), this, redirect, false, 7926).isSupported) {
                return
            }
            // The Lottie is shown only while the pref says it has not played and emoji are
            // enabled. Otherwise it is cancelled and hidden, so a recycled view never keeps it.
            if (!ClassroomPrefs.isUnlockAnimationPlayed() && enabled) {
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        if (PatchProxy.proxy(arrayOf<Any?>(this@EmojiImageViewHolder), null, redirect, true,
                                        7924).isSupported) {
                            return
                        }
                        showLottie()
                    }
                }, delay)
            } else {
                hideLottie()
            }
            // The unlock animation plays only once; mark it when the last item is bound
            if (position == totalCount - 1) {
                // Marking here means items bound after the last item, for example on a later
                // scroll or a new setData, take the hideLottie branch.
                if (!ClassroomPrefs.isUnlockAnimationPlayed() && enabled) {
                    ClassroomPrefs.markUnlockAnimationPlayed()
                }
            }
            if (enabled) {
                itemView.findViewById<ImageView>(R.id.emoji_disabled_icon).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.emoji_disabled_icon).visibility = View.VISIBLE
            }
            // Returns false so the event is not consumed and the click listener below still fires
            // after the press animation.
            itemView.findViewById<SimpleDraweeView>(R.id.emoji_image).setOnTouchListener { view: View?, event: MotionEvent ->
                val result = PatchProxy.proxy(arrayOf<Any?>(this, view, event), null, redirect, true, 7927)
                if (result.isSupported) {
                    return@setOnTouchListener result.result as Boolean
                }
                if (event.action == MotionEvent.ACTION_DOWN) {
                    scaleDown()
                } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    scaleUp()
                }
                false
            }
            // The disabled icon is the tap target when emoji are off, and the toast shows count.
            itemView.findViewById<ImageView>(R.id.emoji_disabled_icon).setOnClickListener { view: View? ->
                if (PatchProxy.proxy(arrayOf<Any?>(activity, count, this, view), null, redirect, true, 7925).isSupported) {
                    return@setOnClickListener
                }
                ToastUtils.showToastWithView(activity, activity.resources
                        .getString(R.string.emoji_disabled_toast, count), itemView)
            }
            itemView.findViewById<SimpleDraweeView>(R.id.emoji_image).setOnClickListener { view: View? ->
                if (PatchProxy.proxy(arrayOf<Any?>(selectedListener, position, item, view), null, redirect, true, 7923).isSupported) {
                    return@setOnClickListener
                }
                selectedListener?.onSelected(position, item.isSelect, item.emoji.emojiId)
            }
            // An emoji_placeholder colour shows while either image path below loads.
            itemView.findViewById<SimpleDraweeView>(R.id.emoji_image).hierarchy.setPlaceholderImage(R.color.emoji_placeholder)
            // Wraps imageUrl, the full image, which is loaded only in the selected branch;
            // unselected items show iconUrl instead.
            val url = ArrayList<ImageItem>()
            url.add(EmojiImageUrlModel(item.emoji.imageUrl))
            val width = activity.resources.getDimensionPixelSize(R.dimen.emoji_image_size)
            val height = activity.resources.getDimensionPixelSize(R.dimen.emoji_image_size)
            itemView.findViewById<ImageButton>(R.id.emoji_send_button).setOnClickListener { view: View? ->
                if (PatchProxy.proxy(arrayOf<Any?>(sendListener, this, item, view), null, redirect, true, 7919).isSupported) {
                    return@setOnClickListener
                }
                // The tag uses the fixed type "emotion" together with the emoji's group id, id and
                // words.
                if (sendListener != null) {
                    sendListener.onSend(buildEmojiTag("emotion", item.emoji.emojiGroupId,
                            item.emoji.emojiId, item.emoji.words), item.emoji.emojiId)
                }
            }
            // The disabled icon's visibility, set above from enabled, doubles as the enabled
            // check, so a selected item while disabled still shows only its icon.
            if (item.isSelect &&
                    itemView.findViewById<ImageView>(R.id.emoji_disabled_icon).visibility == View.GONE) {
                itemView.findViewById<ImageButton>(R.id.emoji_send_button).visibility = View.VISIBLE
                FrescoHelper.showImagesWithOptions(itemView.findViewById<SimpleDraweeView>(R.id.emoji_image),
                        url,
                        ImageRequestOptions.create()
                                .setResizeOptions(ResizeOptions(width, height)),
                        ImageLoader.create()
                                .setListener(EmojiImageLoadListener(item)), false)
            } else {
                itemView.findViewById<ImageButton>(R.id.emoji_send_button).visibility = View.INVISIBLE
                itemView.findViewById<SimpleDraweeView>(R.id.emoji_image).setImageURI(item.emoji.iconUrl)
            }

        }

        /**
         * Starts the loaded animation for selected items and stops it otherwise, reading isSelect
         * when the final image is set.
         */
        class EmojiImageLoadListener(private val item: EmojiWrapper) : BaseControllerListener<Any>() {
            override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {
                if (PatchProxy.proxy(arrayOf<Any?>(id, imageInfo, animatable), this, redirect, false, 7916).isSupported) {
                    return
                }
                if (item.isSelect) {
                    animatable?.start()
                } else {
                    animatable?.stop()
                }

            }

            override fun onFailure(id: String?, throwable: Throwable?) {
                if (PatchProxy.proxy(arrayOf<Any?>(id, throwable), this, redirect, false, 7917).isSupported) {
                    return
                }
                // Load failures go to EnsureManager as an unexpected path; nothing is retried or
                // shown to the user.
                EnsureManager.ensureNotReachHere(throwable)
            }

            companion object {
                @JvmField
                var redirect: ChangeQuickRedirect? = null
            }

        }

    }

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }


}
