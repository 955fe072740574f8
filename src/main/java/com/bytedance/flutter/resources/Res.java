/*
 * Aliases the Flutter container's layouts, view ids and the pay validation string to the app's R
 * values. The names drop the flutter_ or flutter_panel_ prefix, and the holder classes cannot be
 * instantiated.
 */
package com.bytedance.flutter.resources;

import com.bytedance.ep.R;

/**
 * The Flutter container's resources (pay, the info panel, the fragment page), as app resources.
 */
public final class Res {
    private Res() {
    }

    /**
     * Lower-case holder names mirror R's layout, id and string classes, so code reads
     * Res.layout.panel_info the way it would read R.layout.
     */
    public static final class layout {
        public static final int panel_info = R.layout.flutter_panel_info;
        public static final int item_arrow = R.layout.flutter_panel_item_arrow;
        public static final int item_switch = R.layout.flutter_panel_item_switch;
        public static final int item_expand = R.layout.flutter_panel_item_expand;

        private layout() {
        }
    }

    public static final class id {
        public static final int container = R.id.flutter_panel_container;
        public static final int text = R.id.flutter_panel_text;
        public static final int arrow = R.id.flutter_panel_arrow;
        public static final int title = R.id.flutter_panel_title;
        public static final int switcher = R.id.flutter_panel_switcher;
        public static final int content = R.id.flutter_panel_content;
        /**
         * Unlike the panel ids, this one maps to R.id.flutter_fragment_container, the fragment
         * page's container.
         */
        public static final int fragmentContainer = R.id.flutter_fragment_container;

        private id() {
        }
    }

    public static final class string {
        public static final int pay_validate_failed = R.string.flutter_pay_validate_failed;

        private string() {
        }
    }
}
