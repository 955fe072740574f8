package com.ss.android.videoshop.api;

import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.videoshop.entity.b_2;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;

/**
 * Stand-in for the player library's play configer under its short name (the maker's videoshop is
 * not published): the app picks the stream a video starts with. The media view stand-in asks it
 * when it takes a play entity with a video model. The members are the ones the app implements.
 */
public interface g {
    /** A yes/no the library asks the app about a reference (the media view stand-in does not ask it). */
    boolean b(VideoRef videoRef);

    /** A yes/no the library asks the app about a network type (the media view stand-in does not ask it). */
    boolean a(NetworkUtils.NetworkType netType);

    /** The stream a model starts with. */
    VideoInfo a(VideoModel videoModel);

    /** The stream a reference starts with. */
    VideoInfo a(VideoRef videoRef);

    /** The stream a player starts the entity's model with. */
    VideoInfo a(o videoPlayer, VideoModel videoModel, b_2 playEntity);

    /** Told the stream chosen for the entity. */
    void a(VideoInfo currentEntry, o videoPlayer, VideoModel videoModel, b_2 playEntity);
}
