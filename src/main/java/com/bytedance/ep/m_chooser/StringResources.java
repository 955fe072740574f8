package com.bytedance.ep.m_chooser;

/**
 * The chooser's resources under the names its screens use
 * (src/main/res: values/strings_chooser_smallmods.xml).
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
}
