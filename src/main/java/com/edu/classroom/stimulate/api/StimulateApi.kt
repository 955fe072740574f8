/*
 * Declares the stimulate feature's contract: initialising it, dispatching entities, subscribing
 * listeners with an optional filter, and fetching award rank lists as Observable strings, by
 * default offset 0 and limit 200.
 */
package com.edu.classroom.stimulate.api

import com.edu.classroom.stimulate.api.entity.StimulateEntity
import io.reactivex.Observable

interface StimulateApi {

    fun init()

    fun dispatchEntity(entity: StimulateEntity)
    fun getAwardRankList(rankType: Int, offset: Int = 0, limit: Int = 200): Observable<String>
    fun getAwardRankListByTime(rankType: Int, offset: Int = 0, limit: Int = 200): Observable<String>
    fun subscribeStimulateEntity(onNext: (StimulateEntity) -> Unit, onFilter: ((StimulateEntity) -> Boolean)? = null)
    fun unsubscribeStimulateEntity(onNext: (StimulateEntity) -> Unit)
    fun unsubscribe()
}
