/*
 * Numbers the kinds of content a cell can hold. Gson reads and writes each constant as the number
 * string in its annotation, while fromValue maps a raw int back to a constant.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.google.gson.annotations.SerializedName

/**
 * value carries the same number as the constant's JSON name.
 */
public enum class CellType(@JvmField val value: Int) {
    @SerializedName("1") Course(1),
    @SerializedName("2") Lesson(2),
    @SerializedName("3") Rating(3),
    @SerializedName("4") Material(4),
    @SerializedName("5") Student(5),
    @SerializedName("6") Teacher(6),
    @SerializedName("7") Banner(7),
    @SerializedName("8") User(8),
    @SerializedName("9") Goods(9),
    @SerializedName("10") LiveCourse(10),
    @SerializedName("11") VideoCourse(11),
    @SerializedName("12") VideoLesson(12),
    @SerializedName("13") CourseInfo(13),
    @SerializedName("14") LessonInfo(14),
    @SerializedName("15") Block(15),
    @SerializedName("16") Item(16),
    @SerializedName("17") LessonUnit(17),
    @SerializedName("18") Comment(18);

    companion object {
        /**
         * Returns the constant whose value matches, so 10 gives LiveCourse. Any int outside 1 to
         * 18, such as 0 or 19, gives null, so callers must handle an unknown type. A new constant
         * also needs its own branch here.
         */
        fun fromValue(value: Int): CellType? {
            return when(value) {
                1 -> Course
                2 -> Lesson
                3 -> Rating
                4 -> Material
                5 -> Student
                6 -> Teacher
                7 -> Banner
                8 -> User
                9 -> Goods
                10 -> LiveCourse
                11 -> VideoCourse
                12 -> VideoLesson
                13 -> CourseInfo
                14 -> LessonInfo
                15 -> Block
                16 -> Item
                17 -> LessonUnit
                18 -> Comment
                else -> null
            }
        }
    }
}
