/*
 * Holds one room's award config state: a mutable AwardConfig cache, a BehaviorSubject carrying the
 * latest list, an optional listener and a disposable container.
 */
package com.edu.classroom.stimulate

import com.edu.classroom.stimulate.api.StimulateConfigApi
import com.edu.classroom.stimulate.api.StimulateListener
import edu.drariza.stimulate.AwardConfig
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/**
 * 鼓励配置
 */
class StimulateConfigManager(roomId: String) : StimulateConfigApi {

    @JvmField
    var listener: StimulateListener? = null
    private val disposables by lazy { CompositeDisposable() }
    /**
     * New subscribers receive the last emitted list at once; before the first onNext there is
     * nothing to replay.
     */
    internal val configPublisher by lazy {
        BehaviorSubject.create<List<AwardConfig>>()
    }
    internal val awardConfigs = mutableListOf<AwardConfig>()
}
