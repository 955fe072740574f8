/*
 * Tracks whether a classroom survey is open and decides whether to push it to the user. Updates to
 * the FSM "survey" field go through handleFsmField into updateSurveyState. That method stores the
 * latest data, on flag and source, checks the repository record, then emits a (show, data, source)
 * triple on surveyDataSubject. Change signals from the repository re-run the check for the stored
 * data, and leaving the room drops the repository subscription.
 */
package com.edu.survey

import com.edu.classroom.base.rx.subscribe
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.survery.api.manager.SurveyLifecycle
import com.edu.survery.api.manager.SurveyRepository
import edu.drariza.common.FsmField
import edu.drariza.survey.SurveyData
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

open class BaseSurveyManager @Inject constructor(
    private val roomId: String,
    val surveyRepo: SurveyRepository,
    private val fsmManager: MultiFieldSubscriber
) : SurveyLifecycle {
    private val tag = "SurveyManagerImpl"
    private val disposables = CompositeDisposable()
    /**
     * Each emission is (show flag, survey data, source); only updateSurveyState and the
     * record-change handler push to it.
     */
    private val surveyDataSubject =
        io.reactivex.subjects.PublishSubject.create<Triple<Boolean, SurveyData?, String>>()
    private val surveyDataStream: io.reactivex.subjects.PublishSubject<Triple<Boolean, SurveyData?, String>> = surveyDataSubject
    private val surveyStateSubject = io.reactivex.subjects.PublishSubject.create<Boolean>()
    private val surveyStateStream = surveyStateSubject

    private var surveyOn = false
    private var currentFSMSurveyData: SurveyData? = null

    init {
        subscribeFsm()
        surveyRepo.onSurveyRecordChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposables.add(it) }
            .subscribe(disposables, {
                // A change in stored records matters only while a survey is open and has FSM data.
                // The record is then re-read, and the survey is offered again when the record is
                // missing or not yet answered. A missing record is offered here without the
                // shouldShowSurvey check that updateSurveyState applies.
                if (!surveyOn) {
                    return@subscribe
                }

                val surveyData = currentFSMSurveyData ?: return@subscribe
                val surveyRecord = surveyRepo.getSurveyRecord(surveyData.survey_id, surveyData.survey_type, currentSource)
                if (surveyRecord == null || !surveyRecord.surveyed) {
                    surveyDataSubject.onNext(Triple(true, currentFSMSurveyData, currentSource))
                }
            }, {})

        surveyRepo.bindRoom(roomId)
    }

    // Initialized after the subscriptions set up above
    private var currentSource = ""

    override fun onRoomExit(): Completable {
        // Only the repository-change subscription is added to disposables; the FSM field
        // subscriptions are not cleared here.
        return Completable.fromAction { disposables.clear() }
    }

    override fun onRoomEntered(info: RoomInfoProvider): Completable {
        return Completable.fromAction {}
    }

    private fun subscribeFsm() {
        // Null settings or a null enableHandRaise flag fall through to the diff subscription; only
        // an explicit false selects the full-field observer. The flag is read once, during
        // construction.
        if (CoreSettingsManager.getClassroomCoreSettings().fsmDiffSettings()?.enableHandRaise != false) {
            subscribeDiffFsm()
        } else {
            subscribeFullFsm()
        }
    }

    private fun subscribeDiffFsm() {
        fsmManager.subscribeSingle<CommonFieldData<SurveyData>>(tag, "survey") {
            if (it != null) {
                handleFsmField(it)
            }
        }
    }

    private fun subscribeFullFsm() {
        fsmManager.observeSingle<CommonFieldData<SurveyData>>(tag, "survey") {
            if (it != null) {
                handleFsmField(it)
            }
        }
    }

    /**
     * Statuses other than SurveyOn and SurveyOff are ignored and leave the stored state as it was.
     * The source passed on is always roomId.
     */
    private fun handleFsmField(fieldData: CommonFieldData<SurveyData>) {
        when (fieldData.status) {
            FsmField.FieldStatus.SurveyOff -> updateSurveyState(false, null, roomId)
            FsmField.FieldStatus.SurveyOn -> updateSurveyState(true, fieldData.data, roomId)
            else -> {}
        }
    }

    private fun updateSurveyState(surveyOn: Boolean, surveyData: SurveyData?, source: String) {
        currentFSMSurveyData = surveyData
        this.surveyOn = surveyOn
        currentSource = source

        // Example: SurveyOn with no stored record emits (true, data, roomId) only if
        // shouldShowSurvey(roomId) is true. A record with surveyed=false always emits, and
        // surveyed=true emits nothing. SurveyOn with null data stores the on flag but emits
        // nothing.
        if (surveyOn && surveyData != null) {
            val record =
                surveyRepo.getSurveyRecord(surveyData.survey_id, surveyData.survey_type, source)
            if (record != null && !record.surveyed || record == null && surveyRepo.shouldShowSurvey(source)) {
                surveyDataSubject.onNext(Triple(true, surveyData, source))
            }
        } else if (!surveyOn) {
            surveyDataSubject.onNext(Triple(false, surveyData, source))
        }
    }
}
