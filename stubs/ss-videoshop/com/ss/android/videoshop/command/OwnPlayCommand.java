package com.ss.android.videoshop.command;

import com.ss.android.videoshop.a.a_2;
import com.ss.android.videoshop.mediaview.SimpleMediaView;

/**
 * Stand-in for the player library's resolution switch command (the maker's videoshop is not
 * published): the definition name of the stream to play ("720p", ...) and whether the user chose it.
 */
public class OwnPlayCommand extends a_2 {
    private final boolean byUser;

    public OwnPlayCommand(String definition, boolean byUser) {
        super(SimpleMediaView.COMMAND_RESOLUTION, definition);
        this.byUser = byUser;
    }

    public boolean isByUser() {
        return byUser;
    }
}
