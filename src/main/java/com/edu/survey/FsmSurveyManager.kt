/*
 * Injectable BaseSurveyManager subtype that takes the room id named "roomId", the repository and
 * the FSM subscriber, and forwards them unchanged.
 */
package com.edu.survey

import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.survery.api.manager.SurveyRepository
import javax.inject.Inject
import javax.inject.Named

class FsmSurveyManager @Inject constructor(
    @Named("roomId") roomId: String,
    surveyRepo: SurveyRepository,
    fsmManager: MultiFieldSubscriber
) : BaseSurveyManager(
    roomId,
    surveyRepo,
    fsmManager
)
