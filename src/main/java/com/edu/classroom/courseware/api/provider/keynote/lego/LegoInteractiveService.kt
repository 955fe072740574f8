/*
 * Declares the operations a lego interactive backend provides. Quiz mode switching reports back
 * through a callback, while the group status, group event and data sync calls return RxJava
 * Singles that emit one result or an error.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.GroupInteractiveStatus
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import edu.drariza.page.GroupInteractiveEvent
import edu.drariza.page.GroupInteractiveStatusInfo
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SubmitGroupInteractiveEventResponse
import edu.drariza.page.SyncDataType
import edu.drariza.page.UpdateGroupInteractiveStatusResponse
import io.reactivex.Single

interface LegoInteractiveService {
    val interactiveUrl: String

    /**
     * pageIndex may be null. The callback always gets a non-null InteractiveStatusInfo, along with
     * a Throwable that may be null.
     */
    fun switchQuizMode(mode: LegoQuizMode, pageIndex: Int?, callback: (InteractiveStatusInfo, Throwable?) -> Unit)

    fun updateGroupStatus(statusInfo: GroupInteractiveStatusInfo): Single<UpdateGroupInteractiveStatusResponse>

    fun submitGroupEvent(event: GroupInteractiveEvent): Single<SubmitGroupInteractiveEventResponse>

    fun syncData(type: SyncDataType): Single<GroupInteractiveStatus>
}
