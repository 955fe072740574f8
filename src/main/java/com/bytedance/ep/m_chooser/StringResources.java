package com.bytedance.ep.m_chooser;

/**
 * The chooser's resources under the names its screens use
 * (src/main/res: values/strings_chooser_smallmods.xml, layout/chooser_activity_image_preview.xml,
 * layout/chooser_directory_*.xml, drawable/chooser_directory_*.xml, values/colors_chooser_directory.xml).
 */
public final class StringResources {
    public static final class ChooserStrings {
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

    public static final class ChooserLayouts {
        public static final int activityImagePreview = R.layout.chooser_activity_image_preview;
        public static final int directoryDialog = R.layout.chooser_directory_dialog;
        public static final int directoryItem = R.layout.chooser_directory_item;
    }

    public static final class ChooserIds {
        public static final int viewPager = R.id.chooser_preview_view_pager;
        public static final int counterText = R.id.chooser_preview_counter;
        public static final int backButton = R.id.chooser_preview_back;
        public static final int deleteButton = R.id.chooser_preview_delete;
        public static final int editButton = R.id.chooser_preview_edit;
        public static final int bottomBar = R.id.chooser_preview_bottom_bar;
        public static final int topBar = R.id.chooser_preview_top_bar;
        public static final int directoryHeader = R.id.chooser_directory_header;
        public static final int directoryList = R.id.chooser_directory_list;
        public static final int directoryName = R.id.chooser_directory_name;
        public static final int directoryCover = R.id.chooser_directory_cover;
        public static final int directoryCount = R.id.chooser_directory_count;
        public static final int directorySelected = R.id.chooser_directory_selected;
    }

    public static final class ChooserDrawables {
        public static final int backIcon = R.drawable.base_ic_back;
        public static final int directoryBackgroundDark = R.drawable.chooser_directory_bg_dark;
        public static final int directoryBackgroundLight = R.drawable.chooser_directory_bg_light;
        public static final int directoryDivider = R.drawable.chooser_directory_divider;
    }

    public static final class ChooserResources {
        public static final int directoryNameDark = R.color.chooser_directory_name_dark;
        public static final int directoryNameLight = R.color.chooser_directory_name_light;
    }
}
