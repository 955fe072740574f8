package com.edu.classroom.room.module

/**
 * Why a room closed for this client: the room's own close (normal, forced, fallback to another
 * room, the teacher's violation) or this user put out (student's violation, kicked out by the
 * server, by another device or by the teacher).
 */
enum class CloseType {
    Normal,
    ForceClose,
    Fallback,
    TeacherIllegal,
    StudentIllegal,
    KickOut,
    KickOutTypeByDevice,
    KickOutTypeByTeacher
}
