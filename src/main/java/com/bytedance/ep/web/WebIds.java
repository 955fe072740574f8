package com.bytedance.ep.web;

import com.bytedance.ep.R;

/**
 * The web fragment's view ids under the names BaseBrowserFragment uses.
 */
public final class WebIds {
    public static final class ViewIds {
        /** The fragment's content, where the error view is shown over the page. */
        public static final int contentContainer = R.id.webui_content_root;
    }

    private WebIds() {
    }
}
