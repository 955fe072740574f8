/*
 * Version-2 Lego controller built on LegoQuizWebController with tag "lego_v2". It supplies its
 * bridge module, the Lego2 Gecko config and the LEGO_V2 mode. Both filters accept only interactive
 * sync data from operators other than the current one.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.BridgeAvailability
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule
import edu.drariza.page.GroupInteractiveEvent
import edu.drariza.page.GroupInteractiveStatusInfo
import edu.drariza.page.SyncDataType

class LegoV2Controller : LegoQuizWebController("lego_v2") {

    override val jsBridge: BridgeAvailability = LegoJsBridgeModule(this, "Quiz_Lego_V2")

    override val eventFilter: (GroupInteractiveEvent) -> Boolean = {
        it.sync_data_type == SyncDataType.SyncDataTypeInteractive && !isCurrentOperator(it.operator_id)
    }

    /**
     * Statuses must also be newer than statusSeqId: with statusSeqId 10, seq 10 is rejected and
     * seq 11 passes.
     */
    override val statusFilter: (GroupInteractiveStatusInfo) -> Boolean = {
        it.sync_data_type == SyncDataType.SyncDataTypeInteractive &&
            it.seq_id > statusSeqId &&
            !isCurrentOperator(it.operator_id)
    }

    override val geckoCacheConfigType: GeckoCacheConfigType
        get() = GeckoCacheConfigType.Lego2

    override val quizMode: LegoQuizMode
        get() = LegoQuizMode.LEGO_V2
}
