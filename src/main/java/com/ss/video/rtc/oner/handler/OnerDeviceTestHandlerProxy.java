/*
 * Forwards a device test's recording volume to a weakly held handler. The volume becomes the
 * single entry of a volume array with empty channel and uid. The handler is stored as Object and
 * dispatched by its runtime type.
 */
package com.ss.video.rtc.oner.handler;

import com.ss.video.rtc.oner.audio.AudioVolumeInfo;

import java.lang.ref.WeakReference;

public class OnerDeviceTestHandlerProxy {
    private WeakReference<Object> mHandler;

    public OnerDeviceTestHandlerProxy(Object handler) {
        mHandler = new WeakReference<>(handler);
    }

    public void onRecordingAudioVolumeIndication(int volume) {
        Object handler = null == mHandler ? null : mHandler.get();
        if( null == handler ) {
            return;
        }

        AudioVolumeInfo[] avis = new AudioVolumeInfo[1];
        avis[0] = new AudioVolumeInfo("", "", volume);

        // Handlers of neither type are ignored. The same volume is also passed as the total
        // volume.
        if( handler instanceof OnerEngineHandler ) {
            ((OnerEngineHandler)handler).onAudioVolumeIndication(avis, volume);
        } else if( handler instanceof MultiRoomEngineHandler ) {
            ((MultiRoomEngineHandler)handler).onAudioVolumeIndication(avis, volume);
        }
    }
}
