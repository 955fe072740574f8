package com.alvabex.xg_base_video_player.source;

import android.content.Context;
import android.os.Parcelable;

import com.ss.ttvideoengine.TTVideoEngine;

/**
 * Where a player's video comes from (a local file, network URLs, a bundled asset, a video id or
 * model): it sets itself up on the engine, and it travels in an intent to the picture-in-picture
 * window, so it is Parcelable.
 */
public interface IPlaySource extends Parcelable {
    /** The string that stands for this source, or null where there is none. */
    String getSourceString();

    /** The URL that this source plays, as far as it can be told without the engine. */
    String tryToResolveUrl();

    void setupEngine(TTVideoEngine engine, Context context);

    /** Whether the engine's cache options may be used for this source. */
    boolean canUseCache();
}
