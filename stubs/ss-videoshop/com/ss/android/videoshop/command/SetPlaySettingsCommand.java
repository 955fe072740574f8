package com.ss.android.videoshop.command;

import com.ss.android.videoshop.a.a_2;

/**
 * Stand-in for the player library's play settings command (the maker's videoshop is not
 * published): a setting's command number (217: playback speed) with its value.
 */
public class SetPlaySettingsCommand extends a_2 {
    public SetPlaySettingsCommand(int command, Object value) {
        super(command, value);
    }
}
