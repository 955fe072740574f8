package com.bytedance.ep.rpc_idl.business_model.room

import com.bytedance.ep.rpc_idl.business_model.ReplayRoomGoods
import com.bytedance.ep.rpc_idl.model.ep.apistudentroom.RoomGoods
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * 商品
 **/
data class SaleInfoWrapper(
        @SerializedName(alternate = ["goods_list"], value = "goods")
        var goods: ArrayList<RoomGoods>? = null,
        @SerializedName("replay_goods")
        var replayGoods: ArrayList<ReplayRoomGoods>? = null
)
