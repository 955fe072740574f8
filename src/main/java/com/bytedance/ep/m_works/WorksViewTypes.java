/*
 * Gives the works lists named resource ids. Each view-type id is itself a layout id, so one int
 * both tells rows apart and names the layout to inflate. Besides those, it holds one background
 * drawable and string ids for counts and dates. It keeps no state and has no logic.
 */
package com.bytedance.ep.m_works;

/**
 * The works pages' list rows: a row's view type is the layout it inflates.
 */
public final class WorksViewTypes {
    /**
     * Layout ids are unique, so rows with different layouts never share a view type.
     */
    public static final class ViewTypeIds {
        public static final int WORKS = R.layout.works_vh_works_preview;
        public static final int TEXT = R.layout.works_vh_works_text;
        public static final int COUNT = R.layout.works_vh_works_count;
        public static final int commentItem = R.layout.comment;
        public static final int commentImageItem = R.layout.image_comment;
        public static final int imageUrlItem = R.layout.works_vh_image_url;
        public static final int VIDEO_COVER = R.layout.works_comment_video;
        public static final int WORKS_DIGG = R.layout.works_digg_info;
        public static final int WORKS_COMMENT = R.layout.works_vh_works_medias_content;
    }

    public static final class Drawables {
        public static final int COMMENT_BG = R.drawable.works_comment_bg;
    }

    /**
     * These are string resource ids, not view types.
     */
    public static final class CountTypeIds {
        public static final int worksCountFormat = R.string.works_comment_count;
        public static final int DATE_TEXT = R.string.works_digg_date;
        public static final int DIGG_COUNT_TEXT = R.string.works_digg_count;
    }
}
