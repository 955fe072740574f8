/*
 * Wraps ClassRoomApi so that each call returns a Single with applySchedulers applied.
 * fetchSummaryInfo maps the parameter response into a SummaryInfo.
 */
package com.drariza.scene.teach.classroom_api

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.rx.applySchedulers
import edu.drariza.scene.api.MGetParamsRequest
import edu.drariza.scene.api.MGetParamsResponse
import edu.drariza.scene.api.UnregisterAutoCloseRoomRequest
import edu.drariza.scene.api.UnregisterAutoCloseRoomResponse
import io.reactivex.Single

class ClassRoomRepository {

  /**
   * Created on the first getApi call and reused after that, so ClassroomConfig2.instance must be
   * set by the time of the first request.
   */
  private val apiLazy = lazy {
    ClassroomConfig2.instance.networkService.create(ClassRoomApi::class.java)
  }

  fun unregisterAutoCloseRoom2(roomId: String, taskKey: String): Single<UnregisterAutoCloseRoomResponse> {
    return getApi()
      .unregisterAutoCloseRoom(UnregisterAutoCloseRoomRequest(roomId, taskKey))
      .applySchedulers()
  }

  /**
   * The default fields are the three keys that toSummaryInfo reads; toSummaryInfo copies only
   * those keys, whatever fields were requested.
   */
  fun fetchSummaryInfo(
      roomId: String,
      fields: List<String> = listOf("room_close_reason", "student_person_time_count", "total_chat_count")
  ): Single<SummaryInfo> {
    return getApi()
        .getMgetParams(
            MGetParamsRequest(roomId, fields))
        .map { it.toSummaryInfo() }
        .applySchedulers()
  }

  private fun MGetParamsResponse.toSummaryInfo(): SummaryInfo {
    return SummaryInfo(
        room_close_reason = params.get("room_close_reason"),
        student_person_time_count = params.get("student_person_time_count"),
        total_chat_count = params.get("total_chat_count")
    )
  }

  private fun getApi(): ClassRoomApi = apiLazy.value
}
