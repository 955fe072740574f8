/*
 * Turns an Fsm snapshot into page data in two steps: toRawData wraps the snapshot's page field
 * unchanged, then decode parses that wrapper's bytes with PageData.ADAPTER. The field's status is
 * carried alongside the decoded PageData.
 */
package com.edu.classroom.page.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.common.Fsm
import edu.drariza.page.PageData
import javax.inject.Inject

class PageFsmFieldDecoder @Inject constructor() : FsmFieldDecoder<CommonFieldData<PageData>, CommonFieldRawData> {

    override fun decode(data: Predicate): CommonFieldData<PageData> {
        return decodePage(data)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return createRawData(fsm)
    }

    fun createRawData(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.page)
    }

    fun decodePage(data: Predicate): CommonFieldData<PageData> {
        // Any other Predicate type is rejected here, before the adapter tries to parse its bytes.
        if (data !is CommonFieldRawData) throw ClassCastException("PageFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        val decodeData = PageData.ADAPTER.decode(data.field.data)
        return CommonFieldData(decodeData, data.field.status)
    }
}
