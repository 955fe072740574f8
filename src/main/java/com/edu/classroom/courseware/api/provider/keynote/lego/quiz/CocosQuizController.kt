/*
 * Sets up the Cocos variant of the quiz controller. It reports COCOS mode, uses a bridge module
 * named "Quiz_Cocos" and takes its render timeout from courseware settings. Its filters pass only
 * Cocos sync data coming from other operators.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.BridgeAvailability
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule
import edu.drariza.page.GroupInteractiveEvent
import edu.drariza.page.GroupInteractiveStatusInfo
import edu.drariza.page.SyncDataType

class CocosQuizController : LegoQuizWebController("cocos") {
    /**
     * Falls back to 30 when coursewareSettings() or cocosRenderTimeOut is null, then widens the
     * value to Long.
     */
    override fun getTimeoutMillis() = (CoreSettingsManager.getClassroomCoreSettings()
            .coursewareSettings()
            ?.cocosRenderTimeOut ?: 30).toLong()

    override val quizMode: LegoQuizMode get() = LegoQuizMode.COCOS

    override val jsBridge: BridgeAvailability = LegoJsBridgeModule(this, "Quiz_Cocos")
    override val eventFilter: ((GroupInteractiveEvent) -> Boolean) = {
        it.sync_data_type == SyncDataType.SyncDataTypeCocos && isCurrentOperator(it.operator_id).not()
    }
    /**
     * Unlike eventFilter, a status also needs seq_id above statusSeqId, so a status whose seq_id
     * equals statusSeqId is dropped.
     */
    override val statusFilter: ((GroupInteractiveStatusInfo) -> Boolean) = {
        it.sync_data_type == SyncDataType.SyncDataTypeCocos && it.seq_id > statusSeqId && isCurrentOperator(it.operator_id).not()
    }
}
