package com.edu.classroom.rtc.api

import android.os.Handler
import android.os.Looper
import android.view.TextureView
import androidx.lifecycle.ab
import com.edu.classroom.base.config.ClassroomConfig2
import java.util.HashSet

class RtcViewState(private val uid: String) {
    /**
     * The supplier is called once, at construction, so later account changes do not move this
     * default.
     */
    var selectedUid: String =
        ClassroomConfig2.getInstance().accountInfo.userIdSupplier()()
        set(value) {
            field = value
        }
    /**
     * Plain HashSet, not synchronized; callers share this instance directly.
     */
    val subscribedUids: HashSet<String> = HashSet()

    var enabled = true
        set(value) {
            enabledData.a(value)
            field = value
        }
    val enabledData: ab<Boolean> by lazy { ab<Boolean>() }

    var zoomLevel = 0
        set(value) {
            zoomData.a(value)
            field = value
        }
    val zoomData: ab<Int> by lazy { ab<Int>() }

    var localView: TextureView? = null
        set(value) {
            localViewData.a(value)
            field = value
        }
    val localViewData: ab<TextureView> by lazy { ab<TextureView>() }

    var remoteView: TextureView? = null
        set(value) {
            remoteViewData.a(value)
            field = value
        }
    val remoteViewData: ab<TextureView> by lazy { ab<TextureView>() }

    var layouts: Map<String, Map<String, String>>? = null
        set(value) {
            // The value is captured now and published later on the main thread, so the field
            // already holds it before layoutsData sees it. Each set posts its own value, in order.
            Handler(Looper.getMainLooper()).post{postLayouts(value)}
            field = value
        }

    val layoutsData: ab<Map<String, Map<String, String>>> by lazy { ab<Map<String, Map<String, String>>>() }

    /**
     * Chosen on every read: when selectedUid equals this state's uid it gives the remote view
     * data, otherwise the local one.
     */
    val activeViewData: ab<TextureView>
        get() = if (selectedUid == uid) remoteViewData else localViewData

    private fun postLayouts(map:  Map<String, Map<String, String>>?) {
        layoutsData.b(map)

    }
}
