package io.agora.rtc.video;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc, 3.x API). No such version is served here and its
 * engine is native code; in this project only the native oner engine drives it. Called members
 * only: settings are kept, nothing is sent or received.
 */
public class ChannelMediaRelayConfiguration {
    private ChannelMediaInfo srcInfo;
    private final Map<String, ChannelMediaInfo> destInfos = new HashMap<>();

    public void setSrcChannelInfo(ChannelMediaInfo srcInfo) {
        this.srcInfo = srcInfo;
    }

    public void setDestChannelInfo(String channelName, ChannelMediaInfo destInfo) {
        destInfos.put(channelName, destInfo);
    }
}
