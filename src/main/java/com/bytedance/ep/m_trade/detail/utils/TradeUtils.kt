/*
 * Helpers around order creation: converting model types through a Gson JSON round trip, building a
 * MarioEvent from the analytics header plus goods parameters, and sending a create-order call.
 * createOrder2 flattens a CreateOrderRequest into the service's separate arguments, passing
 * couponNo and event as JSON strings.
 */
@file:JvmName("TradeUtils")

package com.bytedance.ep.m_trade.detail.utils

import com.bytedance.ep.rpc_idl.assist.format.GsonHolder
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.bytedance.ep.rpc_idl.model.ep.apitrade.CreateOrderRequest
import com.bytedance.ep.rpc_idl.model.ep.apitrade.CreateOrderResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.trade.order.MarioEvent
import com.bytedance.ep.rpc_idl.rpc.TradeService
import com.bytedance.ep.utils.putMap
import com.bytedance.retrofit2.e
import com.ss.android.common.applog.TeaAgent
import org.json.JSONObject
import java.util.HashMap

// Converts through the JSON form
fun Video.toVideoModel(): VideoModel {
    // Only fields whose JSON names match in VideoModel are carried over; the rest keep their
    // defaults.
    return GsonHolder.gson.fromJson(GsonHolder.gson.toJson(this), VideoModel::class.java)
}

// Copies the image through its JSON form
fun Image.toImageModel(): Image {
    // Serializing and parsing back yields a new Image instance separate from the receiver.
    return GsonHolder.gson.fromJson(GsonHolder.gson.toJson(this), Image::class.java)
}

fun createMarioEvent(goodsId: Long, logExtra: HashMap<String, Any>): MarioEvent {
    // A null header falls back to an empty object so the AB version keys are still written; both
    // keys receive the same AB SDK version value.
    val ttHeader: JSONObject = TeaAgent.getHeaderCopy() ?: JSONObject()
    ttHeader.put("ab_version", TeaAgent.getAbSDKVersion())
    ttHeader.put("ab_sdk_version", TeaAgent.getAbSDKVersion())

    val params = hashMapOf<String, Any>(
            "goods_id" to goodsId.toString(),
            "pay_fee" to "0",
            "price" to "0"
    ).putMap(logExtra)

    return MarioEvent(
            ttHeader.toString(),
            GsonHolder.gson.toJson(params)
    )
}

fun createOrder2(
        request: CreateOrderRequest,
        callback: e<ApiResponse<CreateOrderResponse>>) {
    // couponNo and event are sent as JSON text, while the other request fields are passed
    // unchanged.
    ApiServiceFactory.createService(
            TradeService::class.java
    ).createOrder(
            request.courseId,
            request.courseVersion,
            request.payWay,
            request.orderNo,
            request.goodsId,
            request.goodsVersion,
            GsonHolder.gson.toJson(request.couponNo),
            request.skuId,
            GsonHolder.gson.toJson(request.event)
    ).a(callback)
}
