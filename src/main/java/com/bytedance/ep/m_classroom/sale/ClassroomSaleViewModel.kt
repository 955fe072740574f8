/*
 * Keeps the classroom's sale state in LiveData for the UI, fed from two sources. Fsm messages from
 * the MessageDispatcher are subscribed to at construction. Each carries a sale_info JSON string
 * that is decoded and compared with the strings seen last, so goods and replay goods are posted
 * only when their own JSON text changes. fetchRoomGoods instead calls the student-room goods API,
 * and its callback posts the returned list to saleLiveData and may set currentRoomGoods. Each sale
 * message is bracketed by QualityStatLogger start/end reports and logged through ClassroomLogger.
 */
package com.bytedance.ep.m_classroom.sale

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.bytedance.ep.m_classroom.logging.ClassroomLogger
import com.bytedance.ep.m_classroom.quality.QualityStatLogger
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.business_model.ReplayRoomGoods
import com.bytedance.ep.rpc_idl.business_model.room.RoomGoodsWrapper
import com.bytedance.ep.rpc_idl.business_model.room.SaleInfoWrapper
import com.bytedance.ep.rpc_idl.model.ep.apistudentroom.GetRoomGoodsResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentroom.RoomGoods
import com.bytedance.ep.rpc_idl.rpc.StudentRoomApiService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.sale.SaleFsmData
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

class ClassroomSaleViewModel @Inject constructor(private val messageDispatcher: MessageDispatcher) : BaseViewModel() {

    val saleLiveData = MutableLiveData<SaleInfoWrapper>()
    val goodsLiveData = MutableLiveData<ArrayList<RoomGoodsWrapper>>()
    val replayGoodsLiveData = MutableLiveData<ArrayList<ReplayRoomGoods>>()
    var currentRoomGoods: RoomGoods? = null
    /**
     * Last sale_info string handled; a message carrying an identical string is ignored as a whole.
     */
    private var lastSaleInfo = ""
    /**
     * Raw JSON text of the goods and replay_goods arrays last posted; both are reset when the sale
     * is cleared, so the next list is posted again.
     */
    private var lastGoodsJson = ""
    private var lastReplayGoodsJson = ""

    init {
        subscribeFsm()
    }

    private fun subscribeFsm() {
        // When PatchProxy reports isSupported, the body is skipped; most methods here open with
        // the same guard.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 8992).isSupported) return
        messageDispatcher.addKeyedListener("", object : MessageObserver<Fsm> {
            override fun onMessage(fsm: Fsm?) {
                // Messages without a sale field are ignored.
                val field = fsm?.sale ?: return
                handleSaleField(field)
            }
        })
    }

    private fun handleSaleField(field: FsmField) {
        if (PatchProxy.proxy(arrayOf<Any?>(field), this, changeQuickRedirect, false, 8996).isSupported) return
        QualityStatLogger.reportStart(BusinessScene.Classroom.Trade, "trade")
        try {
            val saleFsmData = SaleFsmData.ADAPTER.decode(field.data)
            // A null decode result ends the quality report with an error code and drops the
            // message.
            if (saleFsmData == null) {
                QualityStatLogger.reportEnd(BusinessScene.Classroom.Trade, -21003, description = "")
                return
            }
            //避免重复观察
            if (saleFsmData.sale_info == lastSaleInfo) return
            // This test runs only after the duplicate check, so a SaleOff status arriving with an
            // unchanged sale_info is dropped. Clearing the caches means goods "[A]" offered again
            // after a clear differs from "" and is reposted.
            if (saleFsmData.sale_info.isNullOrBlank() || field.status == FsmField.FieldStatus.SaleOff) {
                goodsLiveData.postValue(null) //清空数据
                lastGoodsJson = ""
                lastReplayGoodsJson = ""
                QualityStatLogger.reportEnd(BusinessScene.Classroom.Trade, -21003, description = "" + saleFsmData)
            } else {
                // The strategy drops goods_type/goodsType fields, so they keep their default
                // values in the parsed objects.
                val gson = GsonBuilder().setExclusionStrategies(GoodsTypeExclusionStrategy()).create()
                var saleInfo = SaleInfoWrapper()
                var goodsStr = ""
                var replayGoodsStr = ""
                var replayGoods: List<ReplayRoomGoods>? = null
                try {
                    // Gson gives the typed wrapper, while JSONObject keeps the raw goods and
                    // replay_goods text used for change detection; optString yields an empty
                    // string for a missing key, and any parse failure leaves the defaults above in
                    // place.
                    saleInfo = gson.fromJson(saleFsmData.sale_info, SaleInfoWrapper::class.java) ?: SaleInfoWrapper()
                    val jsonObject = JSONObject(saleFsmData.sale_info)
                    goodsStr = jsonObject.optString("goods")
                    replayGoodsStr = jsonObject.optString("replay_goods")
                    val parsedReplayGoods = parseReplayGoods(replayGoodsStr, gson)
                    if (parsedReplayGoods.isNotEmpty()) {
                        replayGoods = parsedReplayGoods
                    }
                } catch (e: Exception) {
                    QualityStatLogger.reportEnd(BusinessScene.Classroom.Trade, -21005, description = "")
                }
                saleInfo.replayGoods = replayGoods as? ArrayList<ReplayRoomGoods>
                // Only one list is posted per message: with stored goods "[A]" and replay "[]", a
                // message with goods "[A]" and replay "[R]" posts replay goods only; if goods also
                // changed, only goods are posted and the replay cache keeps its old text.
                if (lastGoodsJson != goodsStr) {
                    goodsLiveData.postValue(saleInfo.goods?.map { RoomGoodsWrapper(it) } as? ArrayList<RoomGoodsWrapper>)
                    lastGoodsJson = goodsStr
                } else if (lastReplayGoodsJson != replayGoodsStr) { //当时回放商品发生跟新
                    replayGoodsLiveData.postValue(saleInfo.replayGoods)
                    lastReplayGoodsJson = replayGoodsStr
                }
            }
            // Both branches record the sale_info, so the same string is skipped next time, and it
            // is logged.
            lastSaleInfo = saleFsmData.sale_info
            val bundle = Bundle()
            bundle.putString("sale_info", lastSaleInfo)
            ClassroomLogger.logMessage("classroom_sale_fsm", bundle)
        } catch (it: Throwable) {
            // Errors outside the inner try, such as a failed decode, are sent to EnsureManager and
            // end the report with a separate code.
            EnsureManager.ensureNotReachHere(it)
            QualityStatLogger.reportEnd(BusinessScene.Classroom.Trade, -21004, description = "")
        }
        QualityStatLogger.reportEnd(BusinessScene.Classroom.Trade, description = "")
    }

    /**
     * Empty input gives an empty list. Otherwise the text must be a JSON array, or JSONArray
     * throws to the caller's catch. Entries that are not objects come back null from optJSONObject
     * and are skipped, so "[1,{...}]" yields one item.
     */
    private fun parseReplayGoods(goodsStr: String, gson: Gson): List<ReplayRoomGoods> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(goodsStr, gson), this, changeQuickRedirect, false, 8994)
        if (proxyResult.isSupported) {
            return proxyResult.result as List<ReplayRoomGoods>
        }
        if (goodsStr.isEmpty()) {
            // 为空
            return emptyList()
        }
        val jsonArray = JSONArray(goodsStr)
        val goods = arrayListOf<ReplayRoomGoods>()
        for (i in 0 until jsonArray.length()) {
            val item = try {
                jsonArray.optJSONObject(i)
            } catch (e: Exception) {
                null
            }
            if (item != null) {
                // replay_count is read from the same object that is then mapped whole to
                // RoomGoods.
                val replayCount = item.optInt("replay_count")
                val roomGoods = gson.fromJson(item.toString(), RoomGoods::class.java)
                goods.add(ReplayRoomGoods(replayCount, roomGoods))
            }
        }
        return goods
    }

    /**
     * Gson exclusion that keeps shouldSkipClass false and skips fields only by name.
     */
    class GoodsTypeExclusionStrategy : ExclusionStrategy {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun shouldSkipClass(clazz: Class<*>): Boolean = false

        override fun shouldSkipField(field: FieldAttributes?): Boolean = PatchProxy.proxy(arrayOf(field), this, changeQuickRedirect, false, 8986).run go@{
            if (isSupported) {
                return@go result as Boolean
            }
            return@go field?.name == "goods_type" || field?.name == "goodsType"
        }
    }

    /**
     * roomId must parse as a Long, or toLong throws before any request. updateGoodsList controls
     * whether saleLiveData is posted, and skipCurrentGoods whether currentRoomGoods is left
     * untouched.
     */
    fun fetchRoomGoods(roomId: String, goodsIds: String, updateGoodsList: Boolean = true, skipCurrentGoods: Boolean = false) {
        if (PatchProxy.proxy(
                        arrayOf<Any?>(roomId, goodsIds, (if (updateGoodsList) 1 else 0).toByte(), (if (skipCurrentGoods) 1 else 0).toByte()),
                        this, changeQuickRedirect, false, 8990
                ).isSupported) return
        val service = ApiServiceFactory.createService(StudentRoomApiService::class.java)
        service.getRoomGoods(roomId.toLong(), goodsIds).a(RoomGoodsCallback(goodsIds, updateGoodsList, this, skipCurrentGoods))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Receives the goods request result and carries the caller's flags and view model so the
         * response can be applied there.
         */
        class RoomGoodsCallback(
                private val goodsIds: String,
                private val updateGoodsList: Boolean,
                private val viewModel: ClassroomSaleViewModel,
                private val skipCurrentGoods: Boolean
        ) : e<ApiResponse<GetRoomGoodsResponse>> {

            companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }

            /**
             * A transport failure reaches EnsureManager and is logged with the goods ids and the
             * error message.
             */
            override fun onFailure(
                    call: b_2<ApiResponse<GetRoomGoodsResponse>>?,
                    t: Throwable?
            ) {
                if (PatchProxy.proxy(arrayOf(call, t), this, changeQuickRedirect, false, 8989).isSupported) return
                EnsureManager.ensureNotReachHere(t)
                val logData = Bundle().apply {
                    putString("goodsIds", goodsIds)
                    putString("result", "error:" + t?.message)
                }
                ClassroomLogger.logMessage("classroom_student_room_goods_api", logData)
            }

            override fun onResponse(
                    call: b_2<ApiResponse<GetRoomGoodsResponse>>?,
                    response: v<ApiResponse<GetRoomGoodsResponse>>?
            ) {
                if (PatchProxy.proxy(arrayOf(call, response), this, changeQuickRedirect, false, 8988).isSupported) return
                // Only an explicit isApiOk of false stops here; a null response or body gives
                // null, which is not false. The code then continues with null data, posting
                // SaleInfoWrapper(null) and clearing currentRoomGoods unless the flags say
                // otherwise.
                if (response?.e()?.isApiOk == false) {
                    val logData = Bundle().apply {
                        putString("goodsIds", goodsIds)
                        putString(
                                "result",
                                "status_code:" + response?.e()?.statusCode + " message:" + response?.e()?.message
                        )
                    }
                    ClassroomLogger.logMessage("classroom_student_room_goods_api", logData)
                    return
                }
                val responseData = response?.e()?.data
                if (updateGoodsList) {
                    viewModel.saleLiveData.postValue(SaleInfoWrapper(
                            responseData?.goodsList as? ArrayList<RoomGoods>
                    ))
                }
                if (!skipCurrentGoods) {
                    // Set only when exactly one goods item returns: a list of 3, an empty list or
                    // a null list all give null.
                    viewModel.currentRoomGoods = responseData?.run {
                        if (goodsList?.size == 1) {
                            goodsList?.single()
                        } else {
                            null
                        }
                    }
                }

                val logData = Bundle().apply {
                    putString("goodsIds", goodsIds)
                    putString("result", "goods list size:" + (responseData?.goodsList?.size ?: 0))
                }
                ClassroomLogger.logMessage("classroom_student_room_goods_api", logData)
            }
        }
    }
}
