/*
 * Loads a room's courseware as an RxJava stream, and fetches chosen pages as a suspending map
 * keyed by page id.
 */
package com.edu.classroom.courseware.repo

import edu.drariza.page.GetRoomCoursewareResponse
import edu.drariza.page.Page

import io.reactivex.Observable

interface CoursewareRepo {
    fun getRoomCourseware(roomId: String):Observable<GetRoomCoursewareResponse>

    suspend fun getPageMap(roomId: String, coursewareId: String, pageIdList: List<String>): Map<String, Page>

}
