/*
 * A Cmd bean fixed to the PlayDramaId command, with the episode id to play held in dramaId.
 */
package com.zaltatro.link.source.bean;

public class PlayDramaId  extends Cmd {

    public String dramaId;

    public PlayDramaId() {
        super(DramaConstants.NAME_PLAY_DRAMA_ID);
    }

    @Override
    public String toString() {
        return "PlayDramaId{dramaId='" + dramaId + '\'' + "}";
    }
}
