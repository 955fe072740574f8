/*
 * Plays a ring sound at room start and at each section boundary, driven by room lifecycle
 * callbacks. onRoomEntered computes the schedule from the room's begin timestamp and section
 * durations against NtpClock time and posts delayed ticks on a main-looper Handler; onRoomExit
 * removes every pending post. Both do nothing when the room config is disabled. Timestamps are in
 * seconds and delays in milliseconds.
 */
package com.edu.classroom.room.timer

import android.os.Handler
import android.os.Looper
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.utils.SoundEffectPlayer
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.RoomLogger
import com.edu.classroom.room.RoomResources
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.common.RoomInfo
import io.reactivex.Completable
import javax.inject.Inject

class RoomTimerPresenter @Inject constructor() : RoomLifecycleCallbacks {

    private val handler = Handler(Looper.getMainLooper())

    private fun cancelScheduled() {
        // A null token removes all callbacks and messages on this private handler, so every
        // pending ring is dropped.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onRoomExit(): Completable {
        return Completable.fromAction {
            if (ClassroomConfig2.instance.businessConfig.roomConfig.enabled) {
                cancelScheduled()
            }
        }
    }

    private fun onRoomTick() {
        RoomLogger.i("ring")
        SoundEffectPlayer.play(ClassroomConfig2.instance.context, RoomResources.Ids.raw, 1f)
    }

    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        return Completable.fromAction {
            if (ClassroomConfig2.instance.businessConfig.roomConfig.enabled) {
                // Milliseconds are divided by 1000 to match the room's second-based timestamps.
                scheduleRing(result.roomInfo, NtpClock.currentTimeMillis() / 1000)
            }
        }
    }

    // 在课堂开始及每个小节结束时播放提示音
    private fun scheduleRing(info: RoomInfo?, currentTime: Long) {

        if (info == null) return

        // With no section list nothing is scheduled, not even the start ring.
        info.section_list?.let { sections ->

            if (info.scheduled_end_ts < currentTime) {
                // A room already past its scheduled end gets no rings.
                return
            }

            // Only a start strictly in the future rings; a start equal to now is skipped.
            if (info.scheduled_begin_ts > currentTime) {
                handler.postDelayed(
                    Runnable { onRoomTick() },
                    (info.scheduled_begin_ts.minus(currentTime)) * 1000
                )
            }

            // Section ends accumulate from the begin time: with begin 1000 and durations 600 and
            // 300, rings fall at 1600 and 1900; at current time 1700 only 1900 is posted, 200000
            // ms ahead.
            var sectionBeginTs = info.scheduled_begin_ts
            sections.forEach {
                sectionBeginTs += it.duration_second

                if (sectionBeginTs > currentTime) {
                    handler.postDelayed(
                        Runnable { onRoomTick() },
                        (sectionBeginTs.minus(currentTime)) * 1000
                    )
                }
            }

        }
    }

}
