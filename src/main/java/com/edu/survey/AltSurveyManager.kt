/*
 * Injectable survey manager that takes the room id named "roomId" and passes all three
 * dependencies unchanged to BaseSurveyManager, adding no behaviour.
 */
package com.edu.survey

import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.survery.api.manager.SurveyRepository
import javax.inject.Inject
import javax.inject.Named

class AltSurveyManager @Inject constructor(
    @Named("roomId") roomId: String,
    surveyRepo: SurveyRepository,
    fsmManager: MultiFieldSubscriber
) : BaseSurveyManager(
    roomId,
    surveyRepo,
    fsmManager
)
