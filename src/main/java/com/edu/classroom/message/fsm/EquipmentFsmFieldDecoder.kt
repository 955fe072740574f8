/*
 * Decodes the equipment field of an Fsm. toRawData wraps fsm.equipment, and decode parses that
 * field's data with the EquipmentFsmField adapter while keeping the field's status.
 */
package com.edu.classroom.message.fsm

import edu.drariza.common.EquipmentFsmField
import edu.drariza.common.Fsm
import java.io.IOException
import javax.inject.Inject

class EquipmentFsmFieldDecoder @Inject constructor() : FsmFieldDecoder<CommonFieldData<EquipmentFsmField>, CommonFieldRawData> {
    @Throws(IOException::class)
    override fun decode(data: Predicate): CommonFieldData<EquipmentFsmField> {
        return decodeFieldData(data)
    }

    override fun toRawData(fsm: Fsm) = createRawData(fsm)

    @Throws(IOException::class)
    fun decodeFieldData(data: Predicate): CommonFieldData<EquipmentFsmField> {
        // Any other Predicate type is rejected with a ClassCastException rather than the declared
        // IOException, which only the adapter's decode may raise.
        if (data !is CommonFieldRawData) {
            throw ClassCastException("EquipmentFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
        return CommonFieldData(EquipmentFsmField.ADAPTER.decode(data.field.data), data.field.status)
    }


    fun createRawData(fsm: Fsm) = CommonFieldRawData(
        fsm.equipment
    )
}
