package io.agora.rtc.live;

/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc, 3.x API). No such version is served here and its
 * engine is native code; in this project only the native oner engine drives it. Called members
 * only: settings are kept, nothing is sent or received.
 */
public class LiveInjectStreamConfig {
    public enum AudioSampleRateType {
        TYPE_32000(32000),
        TYPE_44100(44100),
        TYPE_48000(48000);

        private final int value;

        AudioSampleRateType(int value) {
            this.value = value;
        }

        public static int getValue(AudioSampleRateType type) {
            return type.value;
        }
    }

    public int width;
    public int height;
    public int videoGop;
    public int videoFramerate;
    public int videoBitrate;
    public AudioSampleRateType audioSampleRate = AudioSampleRateType.TYPE_48000;
    public int audioBitrate;
    public int audioChannels;
}
