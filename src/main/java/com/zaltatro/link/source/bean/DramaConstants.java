/*
 * Holds the command names for the drama episode-list controls and a helper that lists all of them
 * in one bracketed string.
 */
package com.zaltatro.link.source.bean;

/**
 * cmd constants for drama
 */
public final class DramaConstants {
    /**
     * The private constructor stops this holder of static constants from being instantiated.
     */
    private DramaConstants() {
    }

    /** 设置连续剧集列表 */
    public static final String NAME_SET_DRAMA_LIST = "SetDramaList";
    /** 设置播放剧集Id */
    public static final String NAME_PLAY_DRAMA_ID = "PlayDramaId";
    /** 设置播放上一集 */
    public static final String NAME_PLAY_PRE_DRAMA = "PlayPreDrama";
    /** 设置播放下一集 */
    public static final String NAME_PLAY_NEXT_DRAMA = "PlayNextDrama";
    /** 清空连续剧集列表 */
    public static final String NAME_CLEAR_DRAMA_LIST = "ClearDramaList";

    /** 描述 所有 cmd 枚举 */
    public static String describeDramaCmd() {
        // Joins the five names in declaration order, giving "[SetDramaList, PlayDramaId,
        // PlayPreDrama, PlayNextDrama, ClearDramaList]"; a new constant must be added here by
        // hand.
        return "[" + NAME_SET_DRAMA_LIST + ", "
                + NAME_PLAY_DRAMA_ID + ", "
                + NAME_PLAY_PRE_DRAMA + ", "
                + NAME_PLAY_NEXT_DRAMA + ", "
                + NAME_CLEAR_DRAMA_LIST + "]";
    }
}
