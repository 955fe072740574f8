/*
 * Turns keyed "fsm" messages into audio, video and teacher state exposed as LiveData. initFsm must
 * be called first to register the listener. Each message with an equipment payload starts a
 * coroutine on the main scope, decodes the payload on Dispatchers.Default, and then writes the
 * fields back on the main thread.
 */
package com.edu.aperture

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.FsmStateProvider
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import edu.drariza.common.Fsm
import edu.drariza.common.SettingStatus
import edu.drariza.user.EquipmentFsmField
import edu.drariza.user.TeacherState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.ByteString

class TeacherFsmManager(private val messageDispatcher: MessageDispatcher) : FsmStateProvider,
    CoroutineScope by MainScope() {
    override val audioStatus: MutableLiveData<SettingStatus> = MutableLiveData()
    override val videoStatus: MutableLiveData<SettingStatus> = MutableLiveData()
    /**
     * Typed as read-only LiveData but created as MutableLiveData, so the listener can cast it to
     * set values.
     */
    override val teacherState: LiveData<TeacherState> = MutableLiveData()

    /**
     * withContext moves the decoding off the main thread and resumes the caller on the main
     * dispatcher afterwards.
     */
    private suspend fun decodeAsync(data: ByteString): EquipmentFsmField {
        return withContext(Dispatchers.Default) {
            EquipmentFsmField.ADAPTER.decode(data)
        }
    }

    override fun initFsm() {
        messageDispatcher.addKeyedListener("fsm", object : MessageObserver<Fsm?> {

            override fun onMessage(t: Fsm?) {
                t?.let { fsm ->
                    fsm.equipment?.let {
                        // Runs in MainScope, so setting value on the LiveData happens on the main
                        // thread as it requires.
                        launch {
                            val field = try {
                                decodeAsync(it.data)
                            } catch (e: Exception) {
                                // A payload that fails to decode drops only this message and
                                // leaves all three values as they were.
                                return@launch
                            }
                            try {
                                // Values are set only when they change, so observers are not
                                // notified again for a repeated status.
                                if (audioStatus.value != field.audio_status) {
                                    audioStatus.value = field.audio_status
                                }
                                if (videoStatus.value != field.video_status) {
                                    videoStatus.value = field.video_status
                                }
                                if (teacherState.value != field.teacher_state) {
                                    (teacherState as MutableLiveData).value =
                                        field.teacher_state
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }

                }
            }

        })
    }
}
