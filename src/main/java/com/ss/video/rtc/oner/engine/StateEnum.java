package com.ss.video.rtc.oner.engine;

/**
 * Where an engine stands: idle, configured for a room, or in the room.
 */
public enum StateEnum {
    IDLE,
    CONFIGURE,
    IN_ROOM
}
