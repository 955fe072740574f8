/*
 * Contract for per-room survey records: look up a record by survey id and type, get a stream of
 * change signals, check whether to show a survey, and bind a room.
 */
package com.edu.survery.api.manager

import edu.drariza.survey.SurveyRecord
import edu.drariza.survey.SurveyType
import io.reactivex.Observable

interface SurveyRepository {
    fun getSurveyRecord(
        surveyId: String,
        surveyType: SurveyType,
        roomId: String,
    ): SurveyRecord?

    fun onSurveyRecordChanged(): Observable<String>

    fun shouldShowSurvey(roomId: String): Boolean

    fun bindRoom(roomId: String)
}
