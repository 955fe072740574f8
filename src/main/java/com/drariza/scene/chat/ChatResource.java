/*
 * Copies the chat's R ids into five nested holders by kind, so chat code writes
 * ChatResource.Kind.name instead of the R names. Several fields are renamed on the way, so a
 * search by resource name alone can miss a use; the holder comments list the renames.
 */
package com.drariza.scene.chat;

/**
 * The scene chat's resource ids under the names its code uses; each points at a resource of
 * src/main/res (layouts, strings, colours and attributes named *_mclassroom, ids under their own
 * names).
 */
public final class ChatResource {

    /**
     * Renames here: chatInput points at chat_input_mclassroom, inputLimitTextView at
     * chat_input_limit_mclassroom, view_system_message at chat_system_message_mclassroom and
     * chat_message_notify_view at chat_message_notify_mclassroom.
     */
    public static final class ChatLayouts {
        public static final int view_system_message = R.layout.chat_system_message_mclassroom;
        public static final int chat_list_refresh_header = R.layout.chat_list_refresh_header_mclassroom;
        public static final int chat_list_item = R.layout.chat_list_item_mclassroom;
        public static final int chatInput = R.layout.chat_input_mclassroom;
        public static final int inputLimitTextView = R.layout.chat_input_limit_mclassroom;
        public static final int chat_message_notify_view = R.layout.chat_message_notify_mclassroom;
    }

    /**
     * These ids keep their bare names, with no _mclassroom suffix; ids share one app-wide
     * namespace, so generic names such as editText or textView resolve to the same id used by any
     * other layout that declares them.
     */
    public static final class ChatIds {
        public static final int tv_system_message = R.id.tv_system_message;
        public static final int chatContent = R.id.chatContent;
        public static final int tv_chat_refresh_header = R.id.tv_chat_refresh_header;
        public static final int refresh_loading = R.id.refresh_loading;
        public static final int editText = R.id.editText;
        public static final int textView = R.id.textView;
        public static final int fl_send_msg = R.id.fl_send_msg;
        public static final int edittext_container = R.id.edittext_container;
        public static final int notify_text = R.id.notify_text;
        public static final int touch_parent = R.id.touch_parent;
    }

    /**
     * Renames here: im_legal_notice_msg points at chat_legal_notice_mclassroom and inputHint at
     * chat_input_hint_mclassroom; the rest add the chat_ prefix and _mclassroom suffix.
     */
    public static final class ChatStrings {
        public static final int system_message_countdown = R.string.chat_system_message_countdown_mclassroom;
        public static final int im_legal_notice_msg = R.string.chat_legal_notice_mclassroom;
        public static final int inputHint = R.string.chat_input_hint_mclassroom;
        public static final int chat_enter_room_suffix = R.string.chat_enter_room_suffix_mclassroom;
        public static final int chat_ban_room = R.string.chat_ban_room_mclassroom;
        public static final int chat_lift_room = R.string.chat_lift_room_mclassroom;
        public static final int chat_back_end_notice = R.string.chat_back_end_notice_mclassroom;
    }

    /**
     * Renames here: defaultEditTextColor and defaultHintTextColor point at
     * chat_edit_text_mclassroom and chat_hint_text_mclassroom; the rest add only the _mclassroom
     * suffix.
     */
    public static final class ChatColors {
        public static final int defaultEditTextColor = R.color.chat_edit_text_mclassroom;
        public static final int defaultHintTextColor = R.color.chat_hint_text_mclassroom;
        public static final int chat_teacher_name = R.color.chat_teacher_name_mclassroom;
        public static final int chat_name_default = R.color.chat_name_default_mclassroom;
        public static final int chat_self_name = R.color.chat_self_name_mclassroom;
        public static final int chat_other_name = R.color.chat_other_name_mclassroom;
        public static final int chat_content_default = R.color.chat_content_default_mclassroom;
        public static final int chat_user_content = R.color.chat_user_content_mclassroom;
        public static final int chat_system_content = R.color.chat_system_content_mclassroom;
        public static final int chat_highlight = R.color.chat_highlight_mclassroom;
        public static final int chat_at_self = R.color.chat_at_self_mclassroom;
    }

    /**
     * attrs is the attribute array of the ChatEditText_mclassroom styleable; the four ints are
     * indexes into a TypedArray obtained with it, not resource ids. Their generated names repeat
     * mclassroom because the styleable and each attribute both carry it.
     */
    public static final class ChatStyleable {
        public static final int[] attrs = R.styleable.ChatEditText_mclassroom;
        public static final int textSize = R.styleable.ChatEditText_mclassroom_mclassroom_chatTextSize;
        public static final int inputLimit = R.styleable.ChatEditText_mclassroom_mclassroom_chatInputLimit;
        public static final int editTextColor = R.styleable.ChatEditText_mclassroom_mclassroom_chatEditTextColor;
        public static final int hintTextColor = R.styleable.ChatEditText_mclassroom_mclassroom_chatHintTextColor;
    }
}
