/*
 * Defines the string command names exchanged with a sink, plus a base bean that carries one of
 * them in its cmd field. Subclasses such as Message and PlayDramaId pass their command name up
 * through the constructor, and callers read it back only through getCmd.
 */
package com.zaltatro.link.source.bean;

public class Cmd {
    /** 设备注册 */
    public static final String REGISTER = "Register";
    /** 设备取消注册 */
    public static final String UNREGISTER = "Unregister";
    /** 获取设备信息 */
    public static final String GET_DEVICE_INFO = "GetDeviceInfo";
    /** 自定义消息 */
    public static final String MESSAGE = "Message";

    /** 播放媒体 */
    public static final String PLAY = "Play";
    /** 暂停 */
    public static final String PAUSE = "Pause";
    /** 继续播放 */
    public static final String RESUME = "Resume";
    /** 停止播放 */
    public static final String STOP = "Stop";
    /** 拖动播放 */
    public static final String SEEK = "Seek";
    /** 获取媒体信息 */
    public static final String GET_MEDIA_INFO = "GetMediaInfo";

    /** 设置音量 */
    public static final String SET_VOLUME = "SetVolume";
    /** 加音量 */
    public static final String ADD_VOLUME = "AddVolume";
    /** 减音量 */
    public static final String SUB_VOLUME = "SubVolume";
    /** 获取音量信息 */
    public static final String GET_VOLUME_INFO = "GetVolumeInfo";
    /** 设置分辨率 */
    public static final String RESOLUTION = "Resolution";

    /** 获取状态信息 */
    public static final String GET_STATUS_INFO = "GetStatusInfo";

    /** 设置倍速，V1版本 */
    public static final String SPEED = "Speed";

    /** 设置倍速，V2版本 */
    public static final String SPEED_V2 = "SpeedV2";

    /** 弹幕消息 */
    public static final String DANMAKU = "Danmaku";

    /** 其他消息 */
    public static final String EXTRA = "Extra";

    public static final String GET_NET_INFO = "GetNetInfo";

    public static final String BULLET = "Bullet";

    /**
     * Set only in the constructor and never reassigned in this class, so a Cmd keeps the command
     * it was built with.
     */
    private String cmd;

    public String getCmd() {
        return cmd;
    }

    /**
     * Stores the given name without checking it against the constants above, so any string, null
     * included, is kept as is.
     */
    public Cmd(String cmd) {
        this.cmd = cmd;
    }
}
