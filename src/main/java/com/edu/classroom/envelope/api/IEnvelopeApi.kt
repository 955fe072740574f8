/*
 * Declares the HTTP endpoints for classroom envelopes as a Retrofit-style interface, where each
 * call POSTs a request body and returns a Single. The companion builds the implementation from the
 * shared classroom network service, and callers such as the repository add schedulers to the
 * returned Single. The barrage list, config and user record calls carry @Retry(3), while receiving
 * an envelope has no retry annotation.
 */
package com.edu.classroom.envelope.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.envelope.EnvelopeBarrageListRequest
import edu.drariza.envelope.EnvelopeBarrageListResponse
import edu.drariza.envelope.EnvelopeGetConfigRequest
import edu.drariza.envelope.EnvelopeGetConfigResponse
import edu.drariza.envelope.EnvelopeReceiveRequest
import edu.drariza.envelope.EnvelopeReceiveResponse
import edu.drariza.envelope.EnvelopeUserRecordRequest
import edu.drariza.envelope.EnvelopeUserRecordResponse
import io.reactivex.Single

internal interface IEnvelopeApi {

  companion object EnvelopeApiProvider {
    /**
     * This is a getter, not a stored value, so create is called again on every read of api.
     */
    val api: IEnvelopeApi
      get() = ClassroomConfig2.instance.networkService.create(IEnvelopeApi::class.java)
  }

  /**
   * 获取弹幕红包列表
   */
  @Retry(3)
  @POST("/classroom/envelope/v1/barrage_list/")
  fun getEnvelopeBarrageList(
      @Body envelopeBarrageListRequest: EnvelopeBarrageListRequest
  ): Single<EnvelopeBarrageListResponse>

  /**
   * 获取一些配置
   */
  @Retry(3)
  @POST("/classroom/envelope/v1/config/")
  fun getEnvelopeConfig(
      @Body envelopeGetConfigRequest: EnvelopeGetConfigRequest
  ): Single<EnvelopeGetConfigResponse>

  /**
   * 获得多个信封页面上的用户领取信息
   */
  @Retry(3)
  @POST("/classroom/envelope/v1/user_record/")
  fun getEnvelopeUserRecord(
      @Body envelopeUserRecordRequest: EnvelopeUserRecordRequest
  ): Single<EnvelopeUserRecordResponse>


  /**
   * 领取弹幕红包
   */
  @POST("/classroom/envelope/v1/receive/")
  fun receiveEnvelope(
      @Body envelopeReceiveRequest: EnvelopeReceiveRequest
  ): Single<EnvelopeReceiveResponse>
}
