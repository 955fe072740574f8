/*
 * Maps each view id in the web screens' layouts to a constant, each read straight from the
 * generated R.id class under a shorter name.
 */
package com.bytedance.ep.webui.res;

import com.bytedance.ep.R;

/**
 * The web screens' view ids under the names the browser activity and fragments use
 * (src/main/res/layout/webui_*.xml).
 */
public final class WebuiIds {
    /**
     * Each value comes from R.id, so renaming or removing a layout id breaks the build here, not
     * at the places that use these names.
     */
    public static final int title_bar = R.id.webui_title_bar;
    public static final int content_container = R.id.webui_content_container;
    public static final int title = R.id.webui_title;
    public static final int left_area = R.id.webui_left_area;
    public static final int nav_back = R.id.webui_nav_back;
    public static final int more_button = R.id.webui_more_button;
    public static final int right_icon = R.id.webui_right_icon;
    public static final int back_button = R.id.webui_back_button;
    public static final int fragment_container = R.id.webui_fragment_container;
    /**
     * Both pb_loading_h5 and progressBar map to separate ids, so code must use the one that its
     * own layout actually contains.
     */
    public static final int pb_loading_h5 = R.id.webui_pb_loading_h5;
    public static final int web_container = R.id.webui_web_container;
    public static final int progressBar = R.id.webui_progress_bar;
    public static final int webviewContainer = R.id.webui_webview_container;
    public static final int btnShare = R.id.webui_btn_share;
    public static final int toastText = R.id.webui_toast_text;
    public static final int customViewLayoutContainer = R.id.webui_custom_view_layout_container;
    public static final int customViewLayout = R.id.webui_custom_view_layout;

    /**
     * The private constructor means nothing outside this class can create one; it only holds
     * constants.
     */
    private WebuiIds() {
    }
}
