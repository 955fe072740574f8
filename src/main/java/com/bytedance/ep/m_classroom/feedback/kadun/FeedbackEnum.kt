/*
 * Collects the integer codes used in feedback reporting as five enums nested in one object. Each
 * entry carries its number in `value`, so reordering entries changes only the ordinal.
 */
package com.bytedance.ep.m_classroom.feedback.kadun

object FeedbackEnum {

    /**
     * Values run from 0 to 8 without gaps, and 0 is the unknown client.
     */
    enum class ClientType(val value: Int) {
        ClientTypeUnknown(0),
        ClientTypeTeacherNormal(1),
        ClientTypeTeacherPush(2),
        ClientTypeStudentNormal(3),
        ClientTypeSupervisor(4),
        ClientTypeOperation(5),
        ClientTypeDataEcho(6),
        ClientTypeHandWriting(7),
        ClientTypeAssistTeacher(8)
    }

    /**
     * The scene values run from 0 to 4, and 0 marks an unknown scene.
     */
    enum class FeedbackScene(val value: Int) {
        FeedbackSceneUnknown(0),
        FeedbackTeacherInClassOfEvTriSplit(1),
        FeedbackSceneStudentSelf(2),
        FeedbackSceneTeacherSelf(3),
        FeedbackSceneTeacherForStudent(4); // 老师看某个学生
    }

    /**
     * Unlike the other four enums, value 0 here is a real type (`FeedbackTypeInRoom`) and not an
     * unknown entry.
     */
    enum class FeedbackType(val value: Int) {
        FeedbackTypeInRoom(0),
        FeedbackTypeDeviceDetect(1),
        FeedbackTypeQuestionnaire(2)
    }

    enum class SubmitOccasion(val value: Int) {
        SubmitOccasionUnknown(0),
        SubmitOccasionInClass(1),
        SubmitOccasionAfterClass(2);
    }

    enum class UploadSourceType(val value: Int) {
        UploadSourceTypeUnknown(0),
        UploadSourceTypeImageX(1);
    }
}
