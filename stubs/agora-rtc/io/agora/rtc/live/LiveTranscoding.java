package io.agora.rtc.live;

import io.agora.rtc.video.AgoraImage;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc, 3.x API). No such version is served here and its
 * engine is native code; in this project only the native oner engine drives it. Called members
 * only: settings are kept, nothing is sent or received.
 */
public class LiveTranscoding {
    public enum AudioSampleRateType {
        TYPE_32000,
        TYPE_44100,
        TYPE_48000
    }

    public enum VideoCodecProfileType {
        BASELINE,
        MAIN,
        HIGH
    }

    public enum AudioCodecProfileType {
        LC_AAC,
        HE_AAC
    }

    public enum VideoCodecType {
        H264,
        H265
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public float alpha = 1.0f;
        public int audioChannel;
    }

    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;
    public boolean lowLatency = false;
    public int videoGop = 30;
    public AgoraImage watermark = new AgoraImage();
    public AgoraImage backgroundImage = new AgoraImage();
    public int backgroundColor = 0;
    public AudioSampleRateType audioSampleRate = AudioSampleRateType.TYPE_48000;
    public int audioBitrate = 48;
    public int audioChannels = 1;
    public AudioCodecProfileType audioCodecProfile = AudioCodecProfileType.LC_AAC;
    public VideoCodecProfileType videoCodecProfile = VideoCodecProfileType.HIGH;
    public VideoCodecType videoCodecType = VideoCodecType.H264;
    public String userConfigExtraInfo;
    public String metadata;
    private final List<TranscodingUser> users = new ArrayList<>();

    public int addUser(TranscodingUser user) {
        if (user == null) {
            return -1;
        }
        users.add(user);
        return 0;
    }

    public List<TranscodingUser> getUsers() {
        return users;
    }
}
