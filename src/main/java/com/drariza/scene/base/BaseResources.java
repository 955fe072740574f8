/*
 * Copies the scene base's R ids into four nested holders by kind, so its code reaches a dialog
 * layout, view id, colour or style as BaseResources.Kind.name rather than through R.
 */
package com.drariza.scene.base;

/**
 * The scene base's resource ids under the names its code uses; each points at a resource of
 * src/main/res (layouts, colours and styles named *_mclassroom, ids under their own names).
 */
public final class BaseResources {

    /**
     * Field names need not match resource names: fragment_input_dialog points at
     * scene_input_dialog_mclassroom and commonDialog at scene_common_dialog_mclassroom.
     */
    public static final class LayoutRes {
        public static final int commonDialog = R.layout.scene_common_dialog_mclassroom;
        public static final int scene_dialog = R.layout.scene_dialog_mclassroom;
        public static final int fragment_input_dialog = R.layout.scene_input_dialog_mclassroom;
    }

    /**
     * Unlike the layouts, colours and styles, these ids have no _mclassroom suffix; id names share
     * one app-wide namespace, so another layout that declares root or content gets the same id
     * value.
     */
    public static final class IdRes {
        public static final int content = R.id.content;
        public static final int root = R.id.root;
        public static final int mask = R.id.mask;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_description = R.id.tv_description;
        public static final int btn_left = R.id.btn_left;
        public static final int btn_right = R.id.btn_right;
        public static final int btn_vertical_divide_line = R.id.btn_vertical_divide_line;
        public static final int btn_ok = R.id.btn_ok;
        public static final int et_input = R.id.et_input;
        public static final int tv_send = R.id.tv_send;
        public static final int tv_text_count = R.id.tv_text_count;
        public static final int loading_part = R.id.loading_part;
        public static final int loading_point_lv = R.id.loading_point_lv;
        public static final int loading_tips_tv = R.id.loading_tips_tv;
        public static final int load_error_part = R.id.load_error_part;
        public static final int load_error_tips_tv = R.id.load_error_tips_tv;
        public static final int load_error_retry_tv = R.id.load_error_retry_tv;
    }

    /**
     * ColorRes.mask is the colour scene_mask_mclassroom, a different resource from the view id
     * IdRes.mask even though both fields share the name.
     */
    public static final class ColorRes {
        public static final int mask = R.color.scene_mask_mclassroom;
        public static final int dialog_left_btn_text = R.color.scene_dialog_left_btn_text_mclassroom;
        public static final int dialog_primary_btn_text = R.color.scene_dialog_primary_btn_text_mclassroom;
        public static final int text_count_limit = R.color.scene_text_count_limit_mclassroom;
    }

    public static final class StyleRes {
        public static final int dialogTheme = R.style.SceneDialogTheme_mclassroom;
        public static final int InputDialogStyle = R.style.SceneInputDialogStyle_mclassroom;
    }
}
