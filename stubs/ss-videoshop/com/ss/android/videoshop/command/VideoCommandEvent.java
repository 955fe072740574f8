package com.ss.android.videoshop.command;

import com.ss.android.videoshop.a.a_2;

/**
 * Stand-in for the player library's command event (the maker's videoshop is not published): a
 * command number for the media view (207 play, 208 pause, 209 seek, 217 speed) with its optional
 * parameters.
 */
public class VideoCommandEvent extends a_2 {
    public VideoCommandEvent(int command) {
        super(command);
    }

    public VideoCommandEvent(int command, Object params) {
        super(command, params);
    }
}
