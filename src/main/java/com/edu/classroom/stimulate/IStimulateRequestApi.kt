/*
 * Declares three form-encoded POST endpoints for stimulate data. Each one returns the raw response
 * body as an Observable<String> and carries Retry(2). The companion object builds an
 * implementation through the network service of the global ClassroomConfig2 instance.
 */
package com.edu.classroom.stimulate

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import io.reactivex.Observable

interface IStimulateRequestApi {

    @FormUrlEncoded
    @POST(a = "/classroom/stimulate/v1/get_user_stimulate_statistic/")
    @Retry(value = 2)
    fun getRemoteAccountAsync(@Field(a = "room_id") roomId: String): Observable<String>

    /**
     * Returns one page of the award rank for a room and currency: offset is where the page starts,
     * count is its size, and dimension is passed through as given.
     */
    @FormUrlEncoded
    @POST(a = "/classroom/stimulate/v1/get_award_rank/")
    @Retry(value = 2)
    fun getRemoteRankListAsync(@Field(a = "room_id") roomId: String,
                               @Field(a = "currency") currency: Int,
                               @Field(a = "offset") offset: Int,
                               @Field(a = "count") count: Int,
                               @Field(a = "dimension") dimension: Int): Observable<String>

    /**
     * Takes the same fields as getRemoteRankListAsync but posts to the by-time rank path.
     */
    @FormUrlEncoded
    @POST(a = "/classroom/stimulate/v1/get_award_rank_by_time/")
    @Retry(value = 2)
    fun getRemoteRankListByTimeAsync(@Field(a = "room_id") roomId: String,
                                     @Field(a = "currency") currency: Int,
                                     @Field(a = "offset") offset: Int,
                                     @Field(a = "count") count: Int,
                                     @Field(a = "dimension") dimension: Int): Observable<String>


    companion object PROVIDER {
        // Calls create on every use and keeps no instance here, so callers get whatever the
        // network service returns each time.
        fun getApi(): IStimulateRequestApi {
            return ClassroomConfig2.instance.networkService.create(IStimulateRequestApi::class.java)
        }
    }
}
