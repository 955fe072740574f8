/*
 * Groups the update module's R values into nested holders by kind: style, layout, view ids,
 * strings and drawable. Callers write, for example, UpdateResources.StringResources.update_retry
 * instead of referring to R directly. A few entries get names that differ from their resource
 * names, such as dialog_update and the two notification-channel fields.
 */
package com.bytedance.ep.m_update;

/**
 * The update module's resources under the names its dialog and notifications use
 * (src/main/res: layout/dialog_update_smallmods.xml, values/strings_update_smallmods.xml).
 */
public final class UpdateResources {
    public static final class StyleResources {
        public static final int update_dialog_style = R.style.update_dialog_style;
    }

    public static final class LayoutResources {
        /**
         * The public name leaves off the layout file's "_smallmods" suffix, so callers use
         * dialog_update.
         */
        public static final int dialog_update = R.layout.dialog_update_smallmods;
    }

    /**
     * Each field repeats its R.id name unchanged, so renaming an id in the layout means changing
     * both sides of the matching line here.
     */
    public static final class NotificationIds {
        public static final int iv_update_icon = R.id.iv_update_icon;
        public static final int tv_update_title = R.id.tv_update_title;
        public static final int tv_update_message = R.id.tv_update_message;
        public static final int tv_update_positive = R.id.tv_update_positive;
        public static final int tv_update_negative = R.id.tv_update_negative;
        public static final int ll_update_progress = R.id.ll_update_progress;
        public static final int tv_update_progress = R.id.tv_update_progress;
        public static final int pb_update_progress = R.id.pb_update_progress;
    }

    public static final class StringResources {
        public static final int update_downloading = R.string.update_downloading;
        public static final int update_button_downloading = R.string.update_button_downloading;
        public static final int update_download_failed = R.string.update_download_failed;
        public static final int update_retry = R.string.update_retry;
        public static final int update_now = R.string.update_now;
        public static final int update_later = R.string.update_later;
        public static final int update_install_now = R.string.update_install_now;
        public static final int update_download_now = R.string.update_download_now;
        public static final int update_exit = R.string.update_exit;
        public static final int update_info = R.string.update_info;
        /**
         * These two fields hold string resource ids, not the channel id and name themselves.
         * Callers must resolve them with getString before passing them to a notification channel.
         */
        public static final int notificationChannelId = R.string.update_notification_channel_id;
        public static final int notificationChannelName = R.string.update_notification_channel_name;
    }

    public static final class DrawableResources {
        public static final int update_dialog_icon = R.drawable.update_dialog_icon;
    }
}
