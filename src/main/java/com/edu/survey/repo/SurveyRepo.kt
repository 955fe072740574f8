/*
 * Caches survey records per room and loads a room's full record set from the survey API on demand.
 * bindRoom and getSurveyRecord push Request values into requestSubject. The pipeline built in init
 * drops repeats and runs fetchRecords for each request. On the main thread it stores successful
 * maps in recordsByRoom, then emits the room id through onSurveyRecordChanged. pendingRequests
 * holds in-flight requests so no second fetch is queued for a room that is still loading.
 */
package com.edu.survey.repo

import com.bytedance.ttnet.d.d
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.base.rx.subscribeWith
import com.edu.survery.api.manager.IFullSurveyRecordApi
import com.edu.survery.api.manager.SurveyRepository
import edu.drariza.survey.SurveyFullRecordRequest
import edu.drariza.survey.SurveyRecord
import edu.drariza.survey.SurveyType
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class SurveyRepo @Inject constructor() : SurveyRepository {

    private data class Request(
        val roomId: String,
        val forced: Boolean
    )

    private val requestSubject = PublishSubject.create<Request>()

    private val pendingRequests: MutableSet<Request> by lazy { mutableSetOf() }

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    private val roomIdSubject = PublishSubject.create<String>()

    override fun onSurveyRecordChanged(): Observable<String> {
        return roomIdSubject
    }

    override fun shouldShowSurvey(roomId: String): Boolean {
        return recordsByRoom[roomId] != null
    }

    override fun bindRoom(roomId: String) {
        // Skips rooms that are already loaded or still loading; the request is unforced, so init
        // drops it if it exactly repeats the previous one.
        if (recordsByRoom[roomId] == null && !roomId.isPending()) {
            requestSubject.onNext(Request(roomId = roomId, forced = false))
        }
    }

    private fun String.isPending(): Boolean {
        return pendingRequests.any { it.roomId == this }
    }

    override fun getSurveyRecord(
        surveyId: String,
        surveyType: SurveyType,
        roomId: String
    ): SurveyRecord? {
        if (recordsByRoom[roomId]?.get(surveyId) != null) {
            return recordsByRoom[roomId]!![surveyId]
        }
        // If the room has never been loaded and is not loading, this starts a forced fetch and
        // returns null; callers learn of the result through onSurveyRecordChanged.
        if (!roomId.isPending() && recordsByRoom[roomId] == null) {
            requestSubject.onNext(Request(roomId = roomId, forced = true))
            return null
        }
        // Reached while the room is loading, or when its loaded map lacks this survey id; an
        // unsurveyed record is built for it.
        val record = SurveyRecord.Builder()
            .survey_id(surveyId)
            .survey_type(surveyType)
            .surveyed(false)
            .build()
        recordsByRoom[roomId] = mapOf(surveyId to record)
        return recordsByRoom[roomId]!![surveyId]
    }

    private val recordsByRoom: MutableMap<String, Map<String, SurveyRecord>> by lazy {
        mutableMapOf()
    }

    private fun fetchRecords(surveyRequest: Request): Single<Pair<String, Result<Map<String, SurveyRecord>>>> {
        val opt = d().apply {
            c = 6000
            d = 6000
            e = 6000
        }
        return IFullSurveyRecordApi.getApi()
            .getFullSurveyRecord(
                SurveyFullRecordRequest.Builder().room_id(surveyRequest.roomId).build(),
                opt
            )
            .applySchedulers()
            .doOnSubscribe {
                pendingRequests.add(surveyRequest)
            }
            .map<Result<Map<String, SurveyRecord>>> { response ->
                if (response.full_record == null) {
                    // A missing full_record still counts as success with an empty map, so bindRoom
                    // will not refetch the room.
                    return@map Result.success(mutableMapOf<String, SurveyRecord>())
                }
                Result.success(response.full_record)
            }
            .onErrorReturn {
                // Turning errors into a failed Result stops the Single from erroring, which would
                // end the subscription made in init and halt all later fetches.
                Result.failure(Throwable("GetSurveyRecord error"))
            }
            .map { result -> surveyRequest.roomId to result }
            .doFinally {
                // Runs on success, error or disposal, so the room stops counting as pending in
                // every case.
                pendingRequests.remove(surveyRequest)
            }
    }

    /**
     * Placed after the subject declarations because initializers run in order; above them,
     * requestSubject would still be null here.
     */
    init {
        requestSubject
            // forced requests are never dropped as duplicates
            .distinctUntilChanged { t1, t2 ->
                !t2.forced && t1 == t2
            }
            .flatMapSingle {
                fetchRecords(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(disposables) {
                // A failed fetch leaves any cached map untouched but still emits the room id so
                // observers can react.
                if (it.second.isSuccess) {
                    recordsByRoom[it.first] = it.second.getOrThrow()
                }
                roomIdSubject.onNext(it.first)
            }
    }
}
