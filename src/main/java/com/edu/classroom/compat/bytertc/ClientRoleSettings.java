/*
 * Holds a client role, defaulting to silent audience, and an audio capture mute flag defaulting
 * off.
 */
package com.edu.classroom.compat.bytertc;

public class ClientRoleSettings {
    /**
     * 房间属性
     */
    public ClassroomOnerDefines.ClientRole role = ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT;

    /**
     * 是否禁用音频采集
     */
    public boolean muteAudio = false;
}
