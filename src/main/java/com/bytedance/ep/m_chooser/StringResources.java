/*
 * Despite the class name, the nested classes hold layout, id, drawable, colour and array
 * references as well as strings, grouped by resource kind. Constants are copied from R when their
 * holder class loads, and several fields share one resource, so two names can resolve to the same
 * value.
 */
package com.bytedance.ep.m_chooser;

/**
 * The chooser's resources under the names its screens use
 * (src/main/res: values/strings_chooser_smallmods.xml, layout/chooser_activity_image_preview.xml,
 * layout/chooser_directory_*.xml, drawable/chooser_directory_*.xml, values/colors_chooser_directory.xml;
 * the publish chooser's in strings_chooser_publish.xml, colors_chooser_publish.xml,
 * layout/chooser_fragment_publish_chooser.xml, drawable/chooser_arrow_*, chooser_tab_*, chooser_cancel).
 */
public final class StringResources {
    public static final class ChooserStrings {
        /**
         * finish and ensure each come in a plain and a with_count form, four separate strings.
         */
        public static final int finish_with_count = R.string.chooser_finish_with_count;
        public static final int ensure_with_count = R.string.chooser_ensure_with_count;
        public static final int finish = R.string.chooser_finish;
        public static final int ensure = R.string.chooser_ensure;
        /**
         * video_illegal and video_unsupported are distinct strings, so changing one message leaves
         * the other as it was.
         */
        public static final int video_illegal = R.string.chooser_video_illegal;
        public static final int video_too_short = R.string.chooser_video_too_short;
        public static final int video_duration_out_of_range = R.string.chooser_video_duration_out_of_range;
        public static final int title_image = R.string.chooser_title_image;
        public static final int title_video = R.string.chooser_title_video;
        public static final int title_all = R.string.chooser_title_all;
        /**
         * Image and video limits each have size, resolution and ratio entries; format is
         * image-only and duration is video-only, with video_duration_unsupported separate from
         * video_duration_out_of_range and video_too_short.
         */
        public static final int image_size_exceeded = R.string.chooser_image_size_exceeded;
        public static final int image_resolution_exceeded = R.string.chooser_image_resolution_exceeded;
        public static final int image_ratio_unsupported = R.string.chooser_image_ratio_unsupported;
        public static final int image_format_unsupported = R.string.chooser_image_format_unsupported;
        public static final int video_size_exceeded = R.string.chooser_video_size_exceeded;
        public static final int video_resolution_exceeded = R.string.chooser_video_resolution_exceeded;
        public static final int video_ratio_unsupported = R.string.chooser_video_ratio_unsupported;
        public static final int video_duration_unsupported = R.string.chooser_video_duration_unsupported;
        public static final int video_unsupported = R.string.chooser_video_unsupported;
    }

    /**
     * fragment_publish_chooser belongs to the publish chooser's files; the other three are the
     * preview and directory layouts.
     */
    public static final class ChooserLayouts {
        public static final int fragment_publish_chooser = R.layout.chooser_fragment_publish_chooser;
        public static final int activityImagePreview = R.layout.chooser_activity_image_preview;
        public static final int directoryDialog = R.layout.chooser_directory_dialog;
        public static final int directoryItem = R.layout.chooser_directory_item;
    }

    /**
     * From iv_help to mask_view the fields keep the names of the ids they hold, while from
     * viewPager on they drop the chooser_preview_ and chooser_ prefixes.
     */
    public static final class ChooserIds {
        public static final int iv_help = R.id.iv_help;
        public static final int tv_finish = R.id.tv_finish;
        public static final int tv_ensure = R.id.tv_ensure;
        public static final int tv_title = R.id.tv_title;
        public static final int iv_expand_more = R.id.iv_expand_more;
        public static final int title_wrapper = R.id.title_wrapper;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int iv_cancel = R.id.iv_cancel;
        public static final int iv_check_set_as_personal_works = R.id.iv_check_set_as_personal_works;
        public static final int iv_check_visible_to_all = R.id.iv_check_visible_to_all;
        public static final int tv_visible_to_all = R.id.tv_visible_to_all;
        public static final int works_selector_layout = R.id.works_selector_layout;
        public static final int title_bar = R.id.title_bar;
        public static final int pager_tab_indicator = R.id.pager_tab_indicator;
        public static final int chooser_view_pager = R.id.chooser_view_pager;
        public static final int mask_view = R.id.mask_view;
        /**
         * These seven ids share the chooser_preview_ prefix with the layout that
         * activityImagePreview holds.
         */
        public static final int viewPager = R.id.chooser_preview_view_pager;
        public static final int counterText = R.id.chooser_preview_counter;
        public static final int backButton = R.id.chooser_preview_back;
        public static final int deleteButton = R.id.chooser_preview_delete;
        public static final int editButton = R.id.chooser_preview_edit;
        public static final int bottomBar = R.id.chooser_preview_bottom_bar;
        public static final int topBar = R.id.chooser_preview_top_bar;
        /**
         * These six ids share the chooser_directory_ prefix with the layouts of directoryDialog
         * and directoryItem.
         */
        public static final int directoryHeader = R.id.chooser_directory_header;
        public static final int directoryList = R.id.chooser_directory_list;
        public static final int directoryName = R.id.chooser_directory_name;
        public static final int directoryCover = R.id.chooser_directory_cover;
        public static final int directoryCount = R.id.chooser_directory_count;
        public static final int directorySelected = R.id.chooser_directory_selected;
    }

    /**
     * The full_screen and minimal fields hold the same drawable for the up arrow, the down arrow
     * and the cancel icon, so both styles show identical icons there; giving one style its own
     * icon means changing its R reference.
     */
    public static final class ChooserDrawables {
        public static final int arrow_up_full_screen = R.drawable.chooser_arrow_up;
        public static final int arrow_up_minimal = R.drawable.chooser_arrow_up;
        public static final int arrow_down_full_screen = R.drawable.chooser_arrow_down;
        public static final int arrow_down_minimal = R.drawable.chooser_arrow_down;
        public static final int tab_disable = R.drawable.chooser_tab_disable;
        public static final int tab_enable = R.drawable.chooser_tab_enable;
        public static final int cancel_full_screen = R.drawable.chooser_cancel;
        public static final int cancel_minimal = R.drawable.chooser_cancel;
        /**
         * backIcon is the only drawable here without the chooser_ prefix.
         */
        public static final int backIcon = R.drawable.base_ic_back;
        /**
         * The dark and light backgrounds pair with directoryNameDark and directoryNameLight in
         * ChooserResources.
         */
        public static final int directoryBackgroundDark = R.drawable.chooser_directory_bg_dark;
        public static final int directoryBackgroundLight = R.drawable.chooser_directory_bg_light;
        public static final int directoryDivider = R.drawable.chooser_directory_divider;
    }

    /**
     * Despite the class name, every entry here is a colour.
     */
    public static final class ChooserResources {
        public static final int tab_normal = R.color.chooser_tab_normal;
        public static final int tab_selected = R.color.chooser_tab_selected;
        /**
         * Title bars have a full-screen and a minimal colour, but the title text has a minimal
         * colour only.
         */
        public static final int title_bar_full_screen = R.color.chooser_title_bar_full_screen;
        public static final int title_bar_minimal = R.color.chooser_title_bar_minimal;
        public static final int title_minimal = R.color.chooser_title_minimal;
        public static final int directoryNameDark = R.color.chooser_directory_name_dark;
        public static final int directoryNameLight = R.color.chooser_directory_name_light;
    }

    /**
     * Titles and hints come as three pairs, one per mode (all, video, image); each title array and
     * its hint array are separate resources, so nothing here ties their lengths together.
     */
    public static final class ChooserArrays {
        public static final int tab_titles_all = R.array.chooser_tab_titles_all;
        public static final int tab_titles_video = R.array.chooser_tab_titles_video;
        public static final int tab_titles_image = R.array.chooser_tab_titles_image;
        public static final int tab_hints_all = R.array.chooser_tab_hints_all;
        public static final int tab_hints_video = R.array.chooser_tab_hints_video;
        public static final int tab_hints_image = R.array.chooser_tab_hints_image;
    }
}
