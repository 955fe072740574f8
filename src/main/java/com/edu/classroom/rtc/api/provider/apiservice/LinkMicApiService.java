/*
 * Declares the form-encoded POST calls of the link-mic flow: applying, withdrawing an application,
 * reading the serial number, shutting down and updating a status. Each call returns an RxJava
 * Single of the parsed reply. Ids travel as strings, including the list id that ServerLinkMicBean
 * holds as a long. The camera-flag apply, unapply and update_status carry the project's Retry(1)
 * annotation; the plain apply, serial and shutdown calls do not. The apply calls also take an
 * ExtraInfo object that is not sent as a form field.
 */
package com.edu.classroom.rtc.api.provider.apiservice;

import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.edu.classroom.base.network.BaseResponse;
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry;
import com.edu.classroom.rtc.api.entity.ApplyLinkMicResponse;
import com.edu.classroom.rtc.api.entity.LinkMicSerialResponse;

import io.reactivex.Single;

/**
 * 连麦相关接口
 */
public interface LinkMicApiService {

    // 申请连麦，可指定是否禁用摄像头
    @FormUrlEncoded
    @Retry(1)
    @POST("/ev/linkmic/v1/apply/")
    Single<ApplyLinkMicResponse> applyLinkMic(
            @Field("room_id") String roomId,
            @Field("user_id") String userId,
            @Field("linkmic_list_id") String linkMicUid,
            @Field("disable_camera") int setCameraStatus,
            @ExtraInfo Object extraInfo
    );

    /**
     * Same endpoint as the overload above, but it sends no disable_camera field and has no Retry
     * annotation.
     */
    @FormUrlEncoded
    @POST("/ev/linkmic/v1/apply/")
    Single<ApplyLinkMicResponse> applyLinkMic(
            @Field("room_id") String roomId,
            @Field("user_id") String userId,
            @Field("linkmic_list_id") String linkMicUid,
            @ExtraInfo Object extraInfo
    );

    /**
     * Takes back an application for the given room, user and list.
     */
    @FormUrlEncoded
    @Retry(1)
    @POST("/ev/linkmic/v1/unapply/")
    Single<BaseResponse> unapplyLinkMic(
            @Field("room_id") String roomId,
            @Field("user_id") String userId,
            @Field("linkmic_list_id") String linkMicUid
    );

    /**
     * Sends no user_id; the serial number comes back in LinkMicSerialResponse.
     */
    @FormUrlEncoded
    @POST("/ev/linkmic/v1/serial/")
    Single<LinkMicSerialResponse> getLinkMicSerial(
            @Field("room_id") String roomId,
            @Field("linkmic_list_id") String linkMicUid
    );

    /**
     * Like unapply, this names the room, user and list, but it posts to the shutdown path and has
     * no Retry annotation.
     */
    @FormUrlEncoded
    @POST("/ev/linkmic/v1/shutdown/")
    Single<BaseResponse> shutDownLinkMic(
            @Field("room_id") String roomId,
            @Field("user_id") String userId,
            @Field("linkmic_list_id") String linkMicUid
    );

    /**
     * Identifies the list only by room and list id, with no user_id, and sends status as an int.
     */
    @FormUrlEncoded
    @Retry(1)
    @POST("/ev/linkmic/v1/update_status/")
    Single<BaseResponse> updateLinkMicStatus(@Field("room_id") String roomId,
                                        @Field("linkmic_list_id") String linkMicUid,
                                        @Field("status") int status
    );

}
