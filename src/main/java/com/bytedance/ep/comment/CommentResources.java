/*
 * Gives the comment list's Android resource ids short constant names, grouped by kind. The groups
 * are row layouts, view ids found inside those rows, and text colors. Each field only copies an R
 * value, so renaming a resource in XML means changing just the right-hand side here.
 */
package com.bytedance.ep.comment;

/**
 * The comment list's resources under the names its rows use (src/main/res/*comment* files): a
 * row's view type is the layout it inflates.
 */
public final class CommentResources {
    /**
     * Because the Javadoc above makes each layout a view type, these three values must differ, and
     * distinct resource ids ensure that.
     */
    public static final class CommentLayouts {
        public static final int commentItem = R.layout.comment_list_item;
        public static final int replyItem = R.layout.comment_reply_item;
        public static final int replyMore = R.layout.comment_reply_more;
    }

    /**
     * Ids of views within the row layouts above.
     */
    public static final class CommentIds {
        public static final int avatar = R.id.comment_avatar;
        public static final int userName = R.id.comment_user_name;
        public static final int userTag = R.id.comment_user_tag;
        public static final int commentContent = R.id.comment_content;
        public static final int commentTime = R.id.comment_time;
        public static final int deleteComment = R.id.comment_delete;
        public static final int replyContent = R.id.comment_reply_content;
        public static final int loadingAnimation = R.id.comment_loading_animation;
        public static final int moreLayout = R.id.comment_more_layout;
        public static final int moreText = R.id.comment_more_text;
        public static final int moreArrow = R.id.comment_more_arrow;
    }

    /**
     * The two text colors.
     */
    public static final class CommentColors {
        public static final int highlightText = R.color.comment_highlight_text;
        public static final int normalText = R.color.comment_normal_text;
    }
}
