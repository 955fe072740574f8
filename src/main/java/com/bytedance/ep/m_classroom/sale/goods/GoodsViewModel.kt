/*
 * Loads a room's goods from StudentRoomApiService and publishes the outcome through two LiveData
 * streams. A call posts LOADING first, and the callback then posts either ERROR or the goods data
 * followed by SUCCESS. Every outcome is also written to the classroom log with the result text.
 * Values are posted with postValue, so the callback may run on any thread and observers receive
 * the values on the main thread.
 */
package com.bytedance.ep.m_classroom.sale.goods

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.bytedance.ep.m_classroom.logging.ClassroomLogger
import com.bytedance.ep.m_classroom.network.LoadStatus
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.business_model.room.SaleInfoWrapper
import com.bytedance.ep.rpc_idl.model.ep.apistudentroom.GetRoomGoodsResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentroom.RoomGoods
import com.bytedance.ep.rpc_idl.rpc.StudentRoomApiService
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import com.bytedance.services.apm.api.EnsureManager
import javax.inject.Inject

class GoodsViewModel @Inject constructor(
) : BaseViewModel() {

    /**
     * Only this view model can replace the reference, while observers read it.
     */
    var goodsLiveData: MutableLiveData<SaleInfoWrapper> = MutableLiveData()
        private set
    val statusLiveData: MutableLiveData<LoadStatus> = MutableLiveData()

    /**
     * roomId must parse as a Long, since it is converted before the request is built.
     */
    fun loadGoods(roomId: String) {
        statusLiveData.postValue(LoadStatus.LOADING)
        val service = ApiServiceFactory.createService(StudentRoomApiService::class.java)
        service.getRoomGoods(roomId.toLong(), "")
            .a(object :
                e<ApiResponse<GetRoomGoodsResponse>> {
                override fun onFailure(
                    call: b_2<ApiResponse<GetRoomGoodsResponse>>?,
                    t: Throwable?
                ) {
                    // ERROR is what the fragment turns into an error view that retries on click;
                    // the throwable is also reported and its message logged with an "error:"
                    // prefix.
                    statusLiveData.postValue(LoadStatus.ERROR)
                    EnsureManager.ensureNotReachHere(t)
                    ClassroomLogger.logMessage(
                        "classroom_student_room_goods_api", Bundle().apply {
                            putString("result", "error:" + t?.message)
                        })
                }

                override fun onResponse(
                    call: b_2<ApiResponse<GetRoomGoodsResponse>>?,
                    resp: v<ApiResponse<GetRoomGoodsResponse>>?
                ) {
                    // The goods list reaches the wrapper only if it is an ArrayList; a missing or
                    // other list type gives null, which the fragment shows as count 0 and an empty
                    // list.
                    goodsLiveData.postValue(
                        SaleInfoWrapper(resp?.e()?.data?.goodsList as? ArrayList<RoomGoods>)
                    )
                    // Posted after the data and even when the data is null, so the loading view is
                    // hidden in every response case.
                    statusLiveData.postValue(LoadStatus.SUCCESS)
                    // Logs the list size, or 0 when the response has no data.
                    ClassroomLogger.logMessage(
                        "classroom_student_room_goods_api", Bundle().apply {
                            putString(
                                "result",
                                "goods list size:" + (resp?.e()?.data?.goodsList?.size ?: 0)
                            )
                        })
                }
            })
    }
}
