/*
 * Plain mutable options for a client role: the role defaults to silent audience, both capture-mute
 * flags default off and both auto-subscribe flags default on.
 */
package com.edu.classroom.compat.bytertc;

public class ClientRoleOptions {
    /**
     * 房间属性
     */
    public ClassroomOnerDefines.ClientRole role = ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT;
    /**
     * 是否禁用音频采集
     */
    public boolean muteAudio = false;
    /**
     * 是否自动订阅音频流
     */
    public boolean autoSubscribeAudio = true;
    /**
     * 是否禁用视频采集
     */
    public boolean muteVideo = false;
    /**
     * 是否自动订阅视频流
     */
    public boolean autoSubscribeVideo = true;
}
