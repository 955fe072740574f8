/*
 * Maps users to stream IDs and back, and reports the state a user's new sink should take.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio;

import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.manager.entity.ZegoUser;

public interface IZegoLiveRoomVideoRendererStateDataSource {

    String streamIDForUser(ZegoUser user);

    ZegoUser userForStreamID(String streamID);

    int rendererStateForUser(ZegoUser user);

}
