/*
 * Implements EquipLinkController without any behaviour: link-state queries return a new empty
 * LiveData, and every command method returns at once without invoking its callback.
 */
package com.edu.aperture

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.EquipLinkController
import edu.drariza.stage.EquipInfo
import javax.inject.Inject

class LinkMicStub
@Inject constructor(): EquipLinkController {


    override fun getEquipLinkState(roomId: String, linkMicId: String): LiveData<Pair<Int, Int>> {
        return createLinkMicData(roomId, linkMicId)
    }

    // Each call returns a separate instance with no value, so observers never receive a state
    // pair, and two calls with the same ids share no data.
    fun createLinkMicData(roomId: String, linkMicId: String): MutableLiveData<Pair<Int, Int>>{
        return MutableLiveData()
    }

    override fun reset() {

    }

    override fun clearEquipment(roomId: String, linkMicId: String) {

    }

    override fun linkEquipment(roomId: String, linkMicId: String, cb: EquipLinkController.EquipLinkCallback?) {

    }

    override fun linkEquipmentWithInfo(roomId: String, linkMicId: String, equipInfo: EquipInfo, cb: EquipLinkController.EquipLinkCallback?) {

    }
}
