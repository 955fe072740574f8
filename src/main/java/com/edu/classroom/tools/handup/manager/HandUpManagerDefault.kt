/*
 * Hand-up manager that adds nothing to HandUpManagerImpl. It takes the same five injected
 * dependencies and passes them straight to the base constructor, so all of its behaviour is
 * inherited.
 */
package com.edu.classroom.tools.handup.manager

import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.FieldSubscriber
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.tools.handup.repo.HandUpRepo
import com.edu.classroom.user.api.StudentListController
import javax.inject.Inject

internal class HandUpManagerDefault @Inject constructor(
    fsmManager: MultiFieldSubscriber,
    userStateManager: FieldSubscriber,
    messageDispatcher: MessageDispatcher,
    userManager: StudentListController,
    handUpRepo: HandUpRepo
) : HandUpManagerImpl(
    fsmManager,
    userStateManager,
    messageDispatcher,
    userManager,
    handUpRepo
) {

}
