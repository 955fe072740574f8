/*
 * Per-room copy of the client role, publish flag, default stream type and mute switches, starting
 * from the same defaults as the engine data and restored to them by reset().
 */
package com.ss.video.rtc.oner.data;

import com.ss.video.rtc.oner.OnerDefines;

public class OnerRoomData {

    public OnerDefines.ClientRole clientRole = null;
    public boolean muteAllRemoteAudio = false;
    public boolean defaultMuteAllRemoteAudio = false;
    public boolean muteAllRemoteVideo = false;
    public boolean defaultMuteAllRemoteVideo = false;
    public int defaultVideoStreamType = 0;
    public boolean isPub = false;

    /**
     * Restores exactly the declared start values, leaving clientRole null.
     */
    public void reset() {
        clientRole = null;
        muteAllRemoteAudio = false;
        defaultMuteAllRemoteAudio = false;
        muteAllRemoteVideo = false;
        defaultMuteAllRemoteVideo = false;
        defaultVideoStreamType = 0;
        isPub = false;
    }
}
