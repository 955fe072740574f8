/*
 * Repeats the danmaku module's resource ids under nested objects named like R's own (layout, id,
 * string, drawable), next to a Colors group, so callers write DanmakuConstants.id.send_button much
 * as they would write R.id. The members are plain vals, not const, so Kotlin will not take them
 * where it needs a compile-time constant, such as an annotation argument. Most input colors and
 * both drawable groups come in light and dark forms.
 */
package com.bytedance.ep.danmaku

/**
 * The danmaku resources the code names.
 */
object DanmakuConstants {
    object Colors {
        /** Border of the viewer's own danmaku. */
        val outline = R.color.danmaku_outline
        val background_light = R.color.danmaku_input_background_light
        val background_dark = R.color.danmaku_input_background_dark
        val text_primary_light = R.color.danmaku_input_text_primary_light
        val text_secondary_light = R.color.danmaku_input_text_secondary_light
        val text_secondary_dark = R.color.danmaku_input_text_secondary_dark
        val text_over_limit = R.color.danmaku_input_text_over_limit
    }

    /**
     * The input dialog's layout; the ids below name views inside it.
     */
    object layout {
        val danmaku_input_dialog = R.layout.danmaku_input_dialog
    }

    object id {
        val ime_layout = R.id.danmaku_ime_layout
        val dialog_content = R.id.danmaku_dialog_content
        val input_container = R.id.danmaku_input_container
        val input_edit_text = R.id.danmaku_input_edit_text
        val count_text = R.id.danmaku_count_text
        val send_button = R.id.danmaku_send_button
    }

    /**
     * Hint texts for the input field, in default, short-limit and long-limit forms.
     */
    object string {
        val danmaku_input_long_limit_hint = R.string.danmaku_input_long_limit_hint
        val danmaku_input_short_limit_hint = R.string.danmaku_input_short_limit_hint
        val danmaku_input_default_hint = R.string.danmaku_input_default_hint
        val danmaku_input_hint = R.string.danmaku_input_hint
    }

    /**
     * Backgrounds for the input container and the send button, each in a light and a dark form.
     */
    object drawable {
        val input_container_bg_light = R.drawable.danmaku_input_container_bg_light
        val input_container_bg_dark = R.drawable.danmaku_input_container_bg_dark
        val send_button_bg_light = R.drawable.danmaku_send_button_bg_light
        val send_button_bg_dark = R.drawable.danmaku_send_button_bg_dark
    }
}
