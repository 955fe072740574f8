/*
 * Extends Lesson with live-room data: a classroom course id, a LessonExtra, a related room id and
 * status, scheduled and real start and end times, a lesson status, a room schema and a room scale.
 * Fields default to 0, an empty string or null. The two room-id keys are spelled differently,
 * related_room_id_str and relate_room_id, and the numeric one is an Int while roomStatus is a
 * Long.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName
import com.bytedance.hotfix.base.ChangeQuickRedirect

class LiveLesson : Lesson() {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }
    /**
     * classroom_course_id_str
     */
    @SerializedName("classroom_course_id_str")
    var classroomCourseIdStr = ""

    /**
     * classroom_course_id
     */
    @SerializedName("classroom_course_id")
    var classroomcourseid = 0L

    /**
     * room extra info
     */
    @SerializedName("extra")
    var extra: LessonExtra? = null


    /**
     * 关联直播间id
     */
    @SerializedName("related_room_id_str")
    var relatedRoomIdStr = ""

    /**
     * 关联直播间id
     */
    @SerializedName("relate_room_id")
    var relateRoomId = 0

    /**
     * 关联直播间状态
     */
    @SerializedName("room_status")
    var roomStatus: Long = 0

    /**
     * 房间开课时间
     */
    @SerializedName("start_time")
    var startTime: Long = 0

    /**
     * 房间结束时间
     */
    @SerializedName("end_time")
    var endTime: Long = 0

    /**
     * 房间开始时间
     */
    @SerializedName("real_start_time")
    var realStartTime: Long = 0

    /**
     * 房间结束时间
     */
    @SerializedName("real_end_time")
    var realEndTime: Long = 0

    /**
     * lesson状态
     */
    @SerializedName("lesson_status")
    var lessonStatus: Int = 0

    @SerializedName("room_schema")
    var roomSchema = ""

    @SerializedName("room_scale")
    var roomScale: Int = 0

}
