/*
 * Declares two POST endpoints of the classroom room service, each taking a request body and
 * returning an RxJava Single. One cancels a room's auto close for a task key, the other fetches
 * named room parameters, and both are marked Retry(2).
 */
package com.drariza.scene.teach.classroom_api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.scene.api.MGetParamsRequest
import edu.drariza.scene.api.MGetParamsResponse
import edu.drariza.scene.api.UnregisterAutoCloseRoomRequest
import edu.drariza.scene.api.UnregisterAutoCloseRoomResponse
import io.reactivex.Single

interface ClassRoomApi {
  /**
   * 取消注册关闭房间
   */
  @POST("/classroom/room/v1/unregister_auto_close_room/")
  @Retry(2)
  fun unregisterAutoCloseRoom(@Body request: UnregisterAutoCloseRoomRequest): Single<UnregisterAutoCloseRoomResponse>

  @POST("/classroom/room/v1/mget_params/")
  @Retry(2)
  fun getMgetParams(@Body request: MGetParamsRequest): Single<MGetParamsResponse>
}
