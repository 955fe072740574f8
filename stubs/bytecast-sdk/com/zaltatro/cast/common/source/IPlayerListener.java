/*
 * Stand-in for the maker's cast SDK core (com.zaltatro.cast.common, com.ss.cast.source), which is
 * not fetched: only the members the project calls. Devices are found over SSDP through the Cling
 * stand-in (a DLNA renderer, such as standin.dlna.MediaRendererStandIn) and played through its
 * AVTransport actions.
 */
package com.zaltatro.cast.common.source;

import com.zaltatro.cast.common.bean.DramaBean;

/** What the cast player tells of the remote playback. */
public interface IPlayerListener {
    void onStart();

    void onPause();

    void onError(int errorType, int extra);

    void onCompletion();

    void onLoading();

    void onInfo(int infoType, int extra);

    void onStop();

    void onVolumeChanged(float volume);

    void onSeekComplete(long position);

    void onPositionUpdate(long duration, long position);

    void onDramaList(ServiceInfo serviceInfo, DramaBean[] dramas);

    void onDramaId(ServiceInfo serviceInfo, String dramaId);
}
