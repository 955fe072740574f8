/*
 * Renders one chat message row, either as a coloured name prefix with an optional honor badge,
 * text and emoji image, or as centred plain text. bind picks the path from the chat type. For user
 * messages, bindSpannedText builds one string and lays spans over it by character offsets: the
 * badge goes on a leading placeholder and the name colour on the prefix. Holders are reused, so
 * each path resets the line limit, gravity, colour and emoji visibility that the other path may
 * have changed. Emoji clicks are logged together with the item's params.
 */
package com.bytedance.ep.m_classroom.chat

import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.utils.EmojiTextUtils
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.CenteredImageSpan
import com.edu.classroom.base.config.ClassroomConfig2
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ChatItem.ChatType
import edu.drariza.common.UserRoomRole

class ChatItemViewHolder(override val containerView: View) : BaseItemViewHolder<ChatViewItem>(containerView) {

    companion object {
        /**
         * Nine badges for streak levels 3 to 11. A level maps to index level - 3, so level 3 gives
         * index 0 and level 11 gives index 8.
         */
        private val honorIconIds = listOf(
            R.drawable.chat_honor_3,
            R.drawable.chat_honor_4,
            R.drawable.chat_honor_5,
            R.drawable.chat_honor_6,
            R.drawable.chat_honor_7,
            R.drawable.chat_honor_8,
            R.drawable.chat_honor_9,
            R.drawable.chat_honor_10,
            R.drawable.chat_honor_11
        )

        /**
         * Forwards the click to reportEmojiClick on the holder that bound the emoji.
         */
        private fun onEmojiClicked(
            holder: ChatItemViewHolder,
            params: Map<String, Any?>,
            emojiId: Long,
            view: View
        ) {
            holder.reportEmojiClick(params, emojiId.toString())
        }
    }

    private val messageView: TextView = containerView.findViewById(R.id.tv_chat_content)
    private val emojiView: SimpleDraweeView = containerView.findViewById(R.id.iv_chat_emoji)

    private fun isTeacher(item: ChatItem): Boolean {
        return item.user_info?.user_role == UserRoomRole.UserRoomRoleRoomTeacher
    }

    private fun isAssistant(item: ChatItem): Boolean {
        return item.user_info?.user_role == UserRoomRole.UserRoomRoleAssistTeacher
                || item.user_info?.user_role == UserRoomRole.UserRoomRoleGroupTeacher
    }

    private fun isSelf(item: ChatItem): Boolean {
        // Compares the sender with the signed-in account, so the user's own messages can be told
        // apart.
        return item.user_info?.user_id == ClassroomConfig2.instance.accountInfo.userId.invoke()
    }

    // 非用户消息：居中显示纯文本，最多两行
    private fun bindTextOnly(item: ChatItem) {
        messageView.maxLines = 2
        messageView.gravity = Gravity.CENTER
        messageView.text = item.content
        messageView.ellipsize = TextUtils.TruncateAt.END

        // Hidden because a recycled holder may still show an emoji from an earlier user message.
        emojiView.isVisible = false
    }

    private fun createNameColorSpan(item: ChatItem): ForegroundColorSpan? {
        if (item.chat_type != ChatType.ChatTypeUser) return null

        // Order matters here: the self check comes first, so a teacher's own messages get the self
        // colour, not the teacher colour.
        val colorId = when {
            isSelf(item) -> R.color.chat_name_self
            isTeacher(item) -> R.color.chat_name_teacher
            isAssistant(item) -> R.color.chat_name_assistant
            else -> {
                R.color.chat_name_other
            }
        }
        return ForegroundColorSpan(ResourceUtils.getColor(colorId))
    }

    private fun createHonorSpan(continue_correct_cnt: Int): ReplacementSpan? {
        // Counts above 11 clamp to the top badge. For example, 15 becomes 11, which is index 8,
        // and a count of 2 gets no badge.
        val level = continue_correct_cnt.coerceIn(0, 11)
        val context = itemView.context

        return if (level >= 3) {
            val iconId = honorIconIds[level - 3]
            CenteredImageSpan(
                context, iconId,
                UIUtils.dpToPx(context, 42.0f).toInt(),
                UIUtils.dpToPx(context, 16.0f).toInt(),
                true,
                marginRight = UIUtils.dpToPx(context, 4.0f).toInt()
            )
        } else {
            null
        }
    }

    private fun buildNamePrefix(item: ChatItem): String {
        // Names longer than 6 code points keep 5 and gain "...". A 7-code-point name therefore
        // shows 5 plus the dots, and a 6-code-point name is kept whole.
        val userName = item.user_info?.user_name.orEmpty()
            .let { name ->
                if (ViewUtils.countCodePoints(name) > 6) {
                    ViewUtils.truncateByCodePoints(name, 5) + "..."
                } else {
                    name
                }
            }
        val userRole = item.takeIf { it.chat_type == ChatType.ChatTypeUser }?.run {
            when {
                isTeacher(this) -> itemView.context.getString(R.string.chat_role_teacher)
                isAssistant(this) -> itemView.context.getString(R.string.chat_role_assistant)
                else -> ""
            }
        }
        // The prefix ends with a full-width colon. Its String length sets where the name colour
        // span ends in bindSpannedText.
        return userName + userRole + "："
    }

    override fun bind(item: ChatViewItem) {
        super.bind(item)
        val chatItem = item.chatItem ?: return

        // Only user messages get the spanned layout. System and all other types fall back to plain
        // centred text and differ only in colour.
        when (chatItem.chat_type) {
            ChatType.ChatTypeUser -> {
                messageView.setTextColor(ResourceUtils.getColor(R.color.chat_content_normal))
                bindSpannedText(chatItem, item.params)
            }
            ChatType.ChatTypeSystem -> {
                messageView.setTextColor(ResourceUtils.getColor(R.color.chat_content_system))
                bindTextOnly(chatItem)
            }
            else -> {
                messageView.setTextColor(ResourceUtils.getColor(R.color.chat_content_normal))
                bindTextOnly(chatItem)
            }
        }
    }

    private fun bindSpannedText(item: ChatItem, params: Map<String, Any?>) {
        val spanedText = StringBuilder()
        val continuousCorrectCnt = item.extra_info?.honor?.continuous_right_cnt ?: 0
        val honorSpan = createHonorSpan(continuousCorrectCnt)
        var iconDelta = 0
        if (honorSpan != null) {
            // The space is the spot that the honor span later replaces with the badge image.
            // iconDelta shifts the name span past it.
            spanedText.append(" ") // 留出给荣誉图标占位
            iconDelta = 1
        }

        val nameColorSpan = createNameColorSpan(item)
        val roleName = buildNamePrefix(item)
        spanedText.append(roleName)

        // A message with a bold tag is shown only as an emoji image, so no text follows the name
        // prefix.
        val emojiText = if (EmojiTextUtils.containsBoldTag(item.content)) {
            bindEmojiImage(item.content, params)
            ""
        } else {
            emojiView.isVisible = false
            item.content
        }
        spanedText.append(emojiText)

        val annotatedText = SpannableString(spanedText.toString())

        honorSpan?.let {
            annotatedText.setSpan(it, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The span covers the prefix after any placeholder. For example, with a badge and the
        // prefix "Amy老师：" (length 6), it covers 1 to 7.
        nameColorSpan?.let {
            annotatedText.setSpan(
                it,
                iconDelta,
                iconDelta + roleName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // This resets the two-line limit that bindTextOnly may have left on a recycled view.
        messageView.maxLines = Int.MAX_VALUE
        messageView.text = annotatedText
        messageView.gravity = Gravity.START
    }

    private fun bindEmojiImage(content: String, params: Map<String, Any?>) {
        // If the id does not parse as a number or no URL is found, the image stays hidden and the
        // row shows only the name prefix.
        val emojiId = EmojiTextUtils.extractId(content).toLongOrNull()
        if (emojiId == null) {
            emojiView.isVisible = false
            return
        }
        val emojiUrl = EmojiTextUtils.getEmojiImageUrl(emojiId)
        if (emojiUrl.isNullOrEmpty()) {
            emojiView.isVisible = false
            return
        }

        val imagePipelineFactory =
            Fresco.newDraweeControllerBuilder().setUri(Uri.parse(emojiUrl)).setAutoPlayAnimations(true).build()
        emojiView.controller = imagePipelineFactory
        emojiView.setOnClickListener {
            onEmojiClicked(this, params, emojiId, it)
        }
        emojiView.isVisible = true
    }


    /**
     * Logs the emoji id with every entry of the item's params added to the same event.
     */
    fun reportEmojiClick(params: Map<String, Any?>, emojiId: String) {
        LogEvent.EventBuilder.obtain("epclass_discuss_emoji_click")
            .addString("emoji_id", emojiId)
            .addAll(params)
            .flush()
    }
}
