package com.ss.android.videoshop.layer.base;

import com.ss.android.videoshop.e.a.b_2;
import com.ss.android.videoshop.entity.PlayConfig;

/**
 * Stand-in for the player library's video layer (the maker's videoshop is not published): the
 * short-named layer {@link b_2} whose id (its type on the media view) is its z-index, with what
 * the player plays at hand.
 */
public abstract class BaseVideoLayer extends b_2 {
    /** Where the layer lies among the player's layers; also its id. */
    public int getZIndex() {
        return 0;
    }

    @Override
    public int b() {
        return getZIndex();
    }

    /** What the player the layer lies on plays, or null. */
    public PlayConfig getPlayEntity() {
        return T();
    }
}
