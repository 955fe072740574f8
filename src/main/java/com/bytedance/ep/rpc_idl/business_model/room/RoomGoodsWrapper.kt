/*
 * Wraps a room goods entry so that equality and hashing depend only on its goodsId and
 * goodsVersion.
 */
package com.bytedance.ep.rpc_idl.business_model.room

import com.bytedance.ep.rpc_idl.model.ep.apistudentroom.RoomGoods

data class RoomGoodsWrapper(
        val roomGoods: RoomGoods
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so a subclass instance never equals this wrapper.
        if (javaClass != other?.javaClass) return false

        other as RoomGoodsWrapper

        // Goods are considered equal when id and version match
        if (roomGoods === other.roomGoods) return true
        if (roomGoods.goodsId != other.roomGoods.goodsId) return false
        if (roomGoods.goodsVersion != other.roomGoods.goodsVersion) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, so equal wrappers always hash alike.
        return 31 * roomGoods.goodsId.hashCode() + roomGoods.goodsVersion.hashCode()
    }
}
