/*
 * Holds the video view state for one uid and mirrors each change into LiveData for observers.
 * Setting enabled, zoomLevel, localView or remoteView stores the value and posts it to the
 * matching LiveData, which delivers it later on the main thread. Layouts go through a main-thread
 * Handler instead. activeViewData uses selectedUid to choose which view stream to watch.
 */
package com.edu.classroom.rtc.api

import android.os.Handler
import android.os.Looper
import android.view.TextureView
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.config.ClassroomConfig2
import java.util.HashSet

class RtcViewState(private val uid: String) {
    /**
     * Starts as the current account's user id and is compared with uid in activeViewData.
     */
    var selectedUid: String =
        ClassroomConfig2.instance.accountInfo.userId()
        set(value) {
            field = value
        }
    val subscribedUids: HashSet<String> = HashSet()

    var enabled = true
        set(value) {
            enabledData.postValue(value)
            field = value
        }
    val enabledData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    var zoomLevel = 0
        set(value) {
            zoomData.postValue(value)
            field = value
        }
    val zoomData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    var localView: TextureView? = null
        set(value) {
            localViewData.postValue(value)
            field = value
        }
    val localViewData: MutableLiveData<TextureView> by lazy { MutableLiveData<TextureView>() }

    var remoteView: TextureView? = null
        set(value) {
            remoteViewData.postValue(value)
            field = value
        }
    val remoteViewData: MutableLiveData<TextureView> by lazy { MutableLiveData<TextureView>() }

    /**
     * The posted lambda captures value, so layoutsData still receives this map even if layouts
     * changes again before the main thread runs it.
     */
    var layouts: Map<String, Map<String, String>>? = null
        set(value) {
            Handler(Looper.getMainLooper()).post{postLayouts(value)}
            field = value
        }

    val layoutsData: MutableLiveData<Map<String, Map<String, String>>> by lazy { MutableLiveData<Map<String, Map<String, String>>>() }

    /**
     * Recomputed on each read. With uid "a", a selectedUid of "a" gives remoteViewData and any
     * other value gives localViewData, so callers must read it again after selectedUid changes.
     */
    val activeViewData: MutableLiveData<TextureView>
        get() = if (selectedUid == uid) remoteViewData else localViewData

    private fun postLayouts(map:  Map<String, Map<String, String>>?) {
        layoutsData.value = map

    }
}
