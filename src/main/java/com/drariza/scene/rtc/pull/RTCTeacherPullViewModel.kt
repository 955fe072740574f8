/*
 * Gives the teacher pull fragment its teacher state, a boolean status and the teacher's
 * TextureView, and requests the teacher's stream. Each of the three services is looked up lazily
 * from the component's service registry and cast with as?, so a missing service yields null and
 * calls to it are skipped. bindTextureView follows the room's teacher id; on each new id it pulls
 * that teacher's stream and moves the texture subscription to that uid, with results written into
 * one holder LiveData.
 */
package com.drariza.scene.rtc.pull

import android.view.TextureView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.drariza.scene.base.viewmodel.SceneComponentViewModel
import com.drariza.scene.rtc.RtcLog
import com.edu.classroom.LocalMediaController
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.RtcStreamController
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.core.ClassroomConfig
import com.edu.classroom.rtc.api.UserStream
import edu.drariza.common.TeacherState

class RTCTeacherPullViewModel(dependencyProvider: ClassroomConfig, config: ClassroomConfigBundle) :
        SceneComponentViewModel(dependencyProvider, config) {

    private val teacherFsmManagerLazy = lazy {
        dependencyProvider.component.getServices()
                .get(LocalMediaController::class.java) as? LocalMediaController
    }
    private val teacherFsmManager: LocalMediaController? by teacherFsmManagerLazy

    private val apertureProviderLazy = lazy {
        dependencyProvider.component.getServices()
                .get(RtcStateProvider::class.java) as? RtcStateProvider
    }
    private val apertureProvider: RtcStateProvider? by apertureProviderLazy
    private val validStreamManagerLazy = lazy {
        dependencyProvider.component.getServices()
                .get(RtcStreamController::class.java) as? RtcStreamController
    }
    private val validStreamManager: RtcStreamController? by validStreamManagerLazy

    /**
     * These initializers read teacherFsmManager during construction, so that lookup runs when the
     * view model is created; cameraStatus is taken from localAudioEnabled.
     */
    val teacherState: LiveData<TeacherState>? = teacherFsmManager?.teacherState
    val cameraStatus: LiveData<Boolean>? = teacherFsmManager?.localAudioEnabled
    private val textureViewHolder: MutableLiveData<TextureView> = MutableLiveData()
    /**
     * Read-only view of textureViewHolder; every bindTextureView call returns this same instance.
     */
    private val textureViewLiveData: LiveData<TextureView> = textureViewHolder

    init {
        teacherFsmManager?.refresh()
    }

    fun bindTextureView(owner: LifecycleOwner): LiveData<TextureView> {
        var currentTeacherId: String? = null
        var currentTextureSource: LiveData<TextureView>? = null
        val textureObserver = Observer<TextureView> { textureView ->
            RtcLog.i( "getTextureViewByUid")
            // Only the current teacher's texture subscription stays active, so a stale uid
            // cannot overwrite the holder.
            textureViewHolder.value = textureView
        }
        // Every new teacher id both requests the teacher stream with audio and subscribes to
        // that uid's texture.
        Transformations.map(roomManager.roomInfoLiveData) { it.teacher_id }.observe(owner, Observer {
            // Updates that keep the same teacher id are ignored, so for ids a, a, b the stream is
            // pulled and subscribed twice, not three times.
            if (it == currentTeacherId) return@Observer
            currentTeacherId = it
            pullTeacher(it)
            // The previous uid's source is unsubscribed first; on the first id it is null and
            // nothing happens. With no apertureProvider, no new source is observed and the holder
            // keeps its last value.
            currentTextureSource?.removeObserver(textureObserver)
            currentTextureSource = apertureProvider?.getTextureViewByUid(it, true)
            currentTextureSource?.observe(owner, textureObserver)
        })
        return textureViewLiveData
    }

    private fun pullTeacher(teacherId: String) {
        RtcLog.i( "pullTeacher teacherId =" + teacherId)
        // Requests both audio and video; nothing is sent when the stream controller service is
        // missing.
        validStreamManager?.updateTeacherStream(UserStream(teacherId, isPullAudio = true, isPullVideo = true))
    }

}
