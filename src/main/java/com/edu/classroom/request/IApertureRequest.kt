/*
 * Declares the classroom media HTTP endpoints as a Retrofit-style interface. It covers upload
 * parameters, audio upload info, camera stream mode, link-mic apply, unapply and queue info, stage
 * operations, up-mic state and spectator presence. Each method POSTs one request body and returns
 * an RxJava Single or Observable of the matching response. Callers get an implementation from the
 * companion factory, which hands the interface to the shared network service.
 */
package com.edu.classroom.request

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.stage.ApplyLinkMicRequest
import edu.drariza.stage.ApplyLinkMicResponse
import edu.drariza.stage.CreateUploadParamsRequest
import edu.drariza.stage.CreateUploadParamsResponse
import edu.drariza.stage.GetApplicantMicInfoRequest
import edu.drariza.stage.GetApplicantMicInfoResponse
import edu.drariza.stage.PresenceRequest
import edu.drariza.stage.PresenceResponse
import edu.drariza.stage.SetCsAudioUploadInfoRequest
import edu.drariza.stage.SetCsAudioUploadInfoResponse
import edu.drariza.stage.StageOperateRequest
import edu.drariza.stage.StageOperateResponse
import edu.drariza.stage.UnapplyLinkMicRequest
import edu.drariza.stage.UnapplyLinkMicResponse
import edu.drariza.stage.UpdateOneStreamModeRequest
import edu.drariza.stage.UpdateOneStreamModeResponse
import edu.drariza.stage.UpdateUpMicStateRequest
import edu.drariza.stage.UpdateUpMicStateResponse
import io.reactivex.Observable
import io.reactivex.Single

interface IApertureRequest {
    @Retry(2)
    @POST("/classroom/media/data_collection/v1/create_upload_params/")
    fun requestUploadParams(@Body request: CreateUploadParamsRequest): Single<CreateUploadParamsResponse>

    @Retry(2)
    @POST("/classroom/media/data_collection/v1/set_cs_upload_info/")
    fun uploadCsAudioInfo(@Body request: SetCsAudioUploadInfoRequest): Single<SetCsAudioUploadInfoResponse>

    @POST("/classroom/media/equipment/v2/update_one_stream_mode/")
    fun requestSwitchCamera(@Body request: UpdateOneStreamModeRequest): Observable<UpdateOneStreamModeResponse>

    /**
     * requestMic, requestMicOrder, requestStageOperate and requestSwitchCamera return Observable,
     * while the other endpoints return Single.
     */
    @Retry(2)
    @POST("/classroom/media/link_mic/v1/apply/")
    fun requestMic(@Body request: ApplyLinkMicRequest): Observable<ApplyLinkMicResponse>

    @Retry(2)
    @POST("/classroom/media/link_mic/v1/unapply/")
    fun unRequestMic(@Body request: UnapplyLinkMicRequest): Single<UnapplyLinkMicResponse>

    @Retry(2)
    @POST("/classroom/media/link_mic/v1/get_applicant_mic_info/")
    fun requestMicOrder(@Body request: GetApplicantMicInfoRequest): Observable<GetApplicantMicInfoResponse>

    @Retry(2)
    @POST("/classroom/media/stage/v1/stage_operate/")
    fun requestStageOperate(@Body request: StageOperateRequest): Observable<StageOperateResponse>

    /**
     * Sends an UpdateUpMicStateRequest to the link-mic update_up_mic_state endpoint.
     */
    @Retry(2)
    @POST("/classroom/media/link_mic/v1/update_up_mic_state/")
    fun onRtcPushSuccess(@Body request: UpdateUpMicStateRequest): Single<UpdateUpMicStateResponse>

    @Retry(2)
    @POST("/classroom/media/spectator/v1/presence/")
    fun presence(@Body request: PresenceRequest): Single<PresenceResponse>

    /**
     * Named companion, so Kotlin callers can write IApertureRequest.getApertureRequest().
     */
    companion object ApertureRequestFactory {
        fun getApertureRequest(): IApertureRequest {
            // The implementation comes from the network service held by ClassroomConfig2.instance,
            // so whatever that shared service is configured with applies to these calls.
            return ClassroomConfig2.instance.networkService.create(IApertureRequest::class.java)
        }
    }

}
