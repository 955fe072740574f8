package com.bytedance.ep.webui.res;

import com.bytedance.ep.R;

/**
 * The web screens' layouts under the names the browser activity and fragments use.
 */
public final class WebuiLayouts {
    public static final int activity_browser = R.layout.webui_activity_browser;
    public static final int layout_web_fragment = R.layout.webui_fragment_default;
    public static final int browserFragment = R.layout.webui_fragment_browser;

    private WebuiLayouts() {
    }
}
