/*
 * Base renderer that turns chat items into colored text inside a SpannableStringBuilder;
 * subclasses override render and the open color fields. Each append goes through appendWithColor,
 * which resolves a color resource and wraps only the newly appended range in a
 * ForegroundColorSpan. coverWithColor instead recolors a range already present in the builder.
 * highlightAtMentions expects the item content to be in the builder already, because it finds the
 * content's position by searching the builder text.
 */
package com.drariza.scene.chat.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.drariza.scene.chat.ChatResource
import com.edu.classroom.base.config.ClassroomConfig2
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ChatItem.ChatType
import edu.drariza.common.UserRoomRole

/**
 * Public Api of Format ChatItem
 */
open class ChatSpanRenderer {

    private val prefix: String = ""
    private val suffix: String = ""

    private val teacherColor = ChatResource.ChatColors.chat_teacher_name
    private val selfColor = ChatResource.ChatColors.chat_name_default
    /**
     * The open color fields can be overridden by subclasses, and render, appendUserName and the
     * subclasses' render methods read them, so an override changes colors on all those paths.
     */
    open val teacherNameColor = ChatResource.ChatColors.chat_teacher_name
    private val otherColor = ChatResource.ChatColors.chat_name_default
    open val selfNameColor = ChatResource.ChatColors.chat_self_name
    open val otherNameColor = ChatResource.ChatColors.chat_other_name
    private val unusedColor = ChatResource.ChatColors.chat_content_default
    open val userContentColor = ChatResource.ChatColors.chat_user_content
    open val systemColor = ChatResource.ChatColors.chat_system_content
    open val highlightColor = ChatResource.ChatColors.chat_highlight

    open fun render(
            span: SpannableStringBuilder,
            item: ChatItem,
            context: Context
    ): SpannableStringBuilder {
        val content = item.content
        val start = span.length
        // Only user and system items append content; any other chat type returns the builder
        // exactly as passed in.
        when (item.chat_type) {
            ChatType.ChatTypeUser -> {
                appendWithColor(span, content, userContentColor, context)
            }
            ChatType.ChatTypeSystem -> {
                appendWithColor(span, content, systemColor, context)
            }
            else -> {}
        }
        return span
    }

    /**
     * 追加带 span 的文本
     */
    protected fun appendSpan(
            builder: SpannableStringBuilder,
            msg: String,
            span: Any
    ): SpannableStringBuilder {
        // The range is taken before appending. With a builder of length 5 and msg "hi", the span
        // covers 5 to 7, so only the new text is styled.
        val first = builder.length
        val second = first + msg.length
        builder.append(msg)
        // SPAN_INCLUSIVE_EXCLUSIVE does not grow when text is added at the span's end, so the next
        // append does not inherit this color.
        builder.setSpan(span, first, second, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * 追加发送者名称
     */
    fun appendUserName(
            span: SpannableStringBuilder,
            item: ChatItem,
            context: Context
    ): SpannableStringBuilder {
        // A non-empty name becomes the name plus a colon and a space, e.g. "abc" gives "abc: ". An
        // empty name gives an empty string, which appends nothing visible.
        val userName = item.user_info.user_name.isNotEmpty().let {
            if (it) {
                "${item.user_info.user_name}: "
            } else {
                null
            }
        } ?: ""

        // Names are written only for user messages; system and other types leave the builder
        // unchanged.
        if (item.chat_type == ChatType.ChatTypeUser) {
            // The self check comes before the role check, so a teacher's own message gets the self
            // color, not the teacher color.
            if (item.user_info.user_id == ClassroomConfig2.instance.accountInfo.userId()) {
                appendWithColor(span, userName, selfNameColor, context)
            } else {
                if (item.user_info.user_role == UserRoomRole.UserRoomRoleRoomTeacher) {
                    appendWithColor(span, userName, teacherNameColor, context)
                } else {
                    appendWithColor(span, userName, otherNameColor, context)
                }
            }
        }
        return span
    }

    /**
     * 高亮@自己
     */
    fun highlightAtMentions(
            span: SpannableStringBuilder,
            item: ChatItem,
            context: Context
    ): SpannableStringBuilder {
        val content = span.toString()
        // The first occurrence of the content in the whole builder text is the base index; if it
        // is not found, the base is 0 and offsets count from the builder start.
        val contentIndex = content.indexOf(item.content).let {
            if (it >= 0) {
                it
            } else {
                0
            }
        }

        item.rich_text_info
                .placeholder_list
                .forEach {
                    // Only placeholders that mention the current account's user id are recolored;
                    // mentions of other users keep their existing color.
                    if (it?.at_info?.user_id == ClassroomConfig2.instance.accountInfo.userId()
                    ) {
                        // The colored range starts at the offset and spans the name length plus
                        // one character. With base 10, offset 3 and name "abc", characters 13 to
                        // 17 are colored.
                        coverWithColor(
                                span,
                                contentIndex + it.offset,
                                contentIndex + it.offset + it.at_info.user_name.length + 1,
                                ChatResource.ChatColors.chat_at_self,
                                context
                        )
                    }
                }
        return span
    }

    protected fun coverSpan(
            builder: SpannableStringBuilder,
            start: Int,
            end: Int,
            span: Any
    ): SpannableStringBuilder {
        // The text is not changed here. start and end must lie within the builder, or setSpan
        // throws IndexOutOfBoundsException.
        builder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return builder
    }

    protected fun appendWithColor(
            builder: SpannableStringBuilder,
            msg: String,
            color: Int,
            context: Context
    ): SpannableStringBuilder {
        // color is a color resource id, resolved through ContextCompat.getColor with the given
        // context, so the value can depend on that context's configuration.
        return appendSpan(
                builder,
                msg,
                ForegroundColorSpan(ContextCompat.getColor(context, color))
        )
    }

    protected fun coverWithColor(
            builder: SpannableStringBuilder,
            start: Int,
            end: Int,
            color: Int,
            context: Context
    ): SpannableStringBuilder {
        // Same color resolution as appendWithColor, applied to a range already in the builder, as
        // used for mention highlighting.
        return coverSpan(
                builder,
                start,
                end,
                ForegroundColorSpan(ContextCompat.getColor(context, color))
        )
    }
}
