package com.edu.classroom.base.imagex

/**
 * 多图上传
 */
object RoomImageUploadHelper {

}
