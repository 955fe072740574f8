/*
 * Requests stimulate data for one room: the config, per-user statistics, room statistics and the
 * award ranking. Each public method builds an IClassroomSdkApi service from
 * ApiStatistic.getBaseUrl(), calls one endpoint method with the room id, and hands a private
 * adapter to the a method of the result. Each adapter implements e for one response type and
 * forwards to the caller's ResultCallback: onResponse passes e() of its v argument to onSuccess,
 * and onFailure passes the throwable to onError. Every method first calls PatchProxy.proxy with
 * its class's redirector and its own number, and returns early when the result is supported.
 */
package com.bytedance.ep.m_classroom.stimulate

import com.bytedance.ep.m_classroom.network.ApiStatistic
import com.bytedance.ep.m_classroom.network.IClassroomSdkApi
import com.bytedance.ep.m_classroom.stimulate.response.AwardRankResponse
import com.bytedance.ep.m_classroom.stimulate.response.RoomStimulateStatisticResponse
import com.bytedance.ep.m_classroom.stimulate.response.StimulateConfigResponse
import com.bytedance.ep.m_classroom.stimulate.response.UserStimulateStatisticResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v

object StimulateApi {

    /**
     * Starts null. Each public method passes it to PatchProxy.proxy with its arguments and skips
     * its own body when the returned result is supported.
     */
    @JvmField
    var redirector: ChangeQuickRedirect? = null

    /**
     * Both methods take nullable values, so implementations must handle null on the success path
     * as well as on the error path.
     */
    interface ResultCallback<T> {
        fun onSuccess(response: T?)
        fun onError(throwable: Throwable?)
    }

    /**
     * The wrapped callback may be null, in which case both outcomes are dropped by the safe calls.
     */
    private class StimulateConfigCallback(private val callback: ResultCallback<StimulateConfigResponse>?) :
        e<StimulateConfigResponse> {

        /**
         * Each adapter class keeps its own redirector, separate from the one on StimulateApi.
         */
        companion object {
            @JvmField
            var redirector: ChangeQuickRedirect? = null
        }

        override fun onFailure(p0: b_2<StimulateConfigResponse>?, throwable: Throwable?) {
            // The argument array follows the parameter order, and the number differs for each
            // overridden method.
            if (PatchProxy.proxy(arrayOf(p0, throwable), this, redirector, false, 9810).isSupported) {
                return
            }
            callback?.onError(throwable)
        }

        override fun onResponse(p0: b_2<StimulateConfigResponse>?, p1: v<StimulateConfigResponse>?) {
            if (PatchProxy.proxy(arrayOf(p0, p1), this, redirector, false, 9809).isSupported) {
                return
            }
            // Gives null when p1 is null, so onSuccess can receive null even though no failure was
            // reported.
            val response = p1?.e()
            callback?.onSuccess(response)
        }
    }

    private class RoomStatisticCallback(
        private val callback: ResultCallback<RoomStimulateStatisticResponse>?
    ) : e<RoomStimulateStatisticResponse> {

        companion object {
            @JvmField
            var redirector: ChangeQuickRedirect? = null
        }

        override fun onFailure(p0: b_2<RoomStimulateStatisticResponse>?, throwable: Throwable?) {
            if (PatchProxy.proxy(arrayOf(p0, throwable), this, redirector, false, 9808).isSupported) {
                return
            }
            callback?.onError(throwable)
        }

        override fun onResponse(
            p0: b_2<RoomStimulateStatisticResponse>?,
            p1: v<RoomStimulateStatisticResponse>?
        ) {
            if (PatchProxy.proxy(arrayOf(p0, p1), this, redirector, false, 9807).isSupported) {
                return
            }
            val response = p1?.e()
            callback?.onSuccess(response)
        }
    }

    private class UserStatisticCallback(
        private val callback: ResultCallback<UserStimulateStatisticResponse>?
    ) : e<UserStimulateStatisticResponse> {

        companion object {
            @JvmField
            var redirector: ChangeQuickRedirect? = null
        }

        override fun onFailure(p0: b_2<UserStimulateStatisticResponse>?, throwable: Throwable?) {
            if (PatchProxy.proxy(arrayOf(p0, throwable), this, redirector, false, 9812).isSupported) {
                return
            }
            callback?.onError(throwable)
        }

        override fun onResponse(
            p0: b_2<UserStimulateStatisticResponse>?,
            p1: v<UserStimulateStatisticResponse>?
        ) {
            if (PatchProxy.proxy(arrayOf(p0, p1), this, redirector, false, 9811).isSupported) {
                return
            }
            val response = p1?.e()
            callback?.onSuccess(response)
        }
    }

    private class AwardRankCallback(private val callback: ResultCallback<AwardRankResponse>?) :
        e<AwardRankResponse> {

        companion object {
            @JvmField
            var redirector: ChangeQuickRedirect? = null
        }

        override fun onFailure(p0: b_2<AwardRankResponse>?, throwable: Throwable?) {
            if (PatchProxy.proxy(arrayOf(p0, throwable), this, redirector, false, 9806).isSupported) {
                return
            }
            // Logs the throwable's text, or the literal "null", before forwarding it, so failures
            // are logged even when no callback was given.
            LogHelper.debug(
                "Stimulate Debug",
                "get award rank failed, error => ${throwable?.toString() ?: "null"}"
            )
            callback?.onError(throwable)
        }

        override fun onResponse(p0: b_2<AwardRankResponse>?, p1: v<AwardRankResponse>?) {
            if (PatchProxy.proxy(arrayOf(p0, p1), this, redirector, false, 9805).isSupported) {
                return
            }
            // Logs the whole p1 value through toString, not just the extracted response.
            LogHelper.debug(
                "Stimulate Debug",
                "get award rank success, response => ${p1?.toString() ?: "null"}"
            )
            val response = p1?.e()
            callback?.onSuccess(response)
        }
    }

    fun getStimulateConfig(roomId: String, callback: ResultCallback<StimulateConfigResponse>?) {
        if (PatchProxy.proxy(arrayOf(roomId, callback), this, redirector, false, 9818).isSupported) {
            return
        }
        // A new service is created and the base URL is read on every call, so a changed base URL
        // takes effect on the next request.
        ApiServiceFactory.createService(IClassroomSdkApi::class.java, ApiStatistic.getBaseUrl())
            .stimulateConfig(roomId)
            .a(StimulateConfigCallback(callback))
    }

    fun getUserStimulateStatistic(
        roomId: String,
        callback: ResultCallback<UserStimulateStatisticResponse>?
    ) {
        if (PatchProxy.proxy(arrayOf(roomId, callback), this, redirector, false, 9813).isSupported) {
            return
        }
        ApiServiceFactory.createService(IClassroomSdkApi::class.java, ApiStatistic.getBaseUrl())
            .userStimulateStatistic(roomId)
            .a(UserStatisticCallback(callback))
    }

    fun getRoomStimulateStatistic(
        roomId: String,
        callback: ResultCallback<RoomStimulateStatisticResponse>?
    ) {
        if (PatchProxy.proxy(arrayOf(roomId, callback), this, redirector, false, 9820).isSupported) {
            return
        }
        ApiServiceFactory.createService(IClassroomSdkApi::class.java, ApiStatistic.getBaseUrl())
            .roomStimulateStatistic(roomId)
            .a(RoomStatisticCallback(callback))
    }

    /**
     * offset and limit default to 0 and 10, but awardId comes after them without a default.
     * Callers who want the defaults must therefore pass awardId, and any later arguments, by name.
     * With the default null callback, the result is only logged by AwardRankCallback.
     */
    fun getAwardRank(
        roomId: String,
        type: Int,
        offset: Int = 0,
        limit: Int = 10,
        awardId: Int,
        callback: ResultCallback<AwardRankResponse>? = null
    ) {
        // The Int parameters are boxed into the array in declaration order, with callback last.
        if (PatchProxy.proxy(arrayOf(roomId, type, offset, limit, awardId, callback), this, redirector, false, 9817).isSupported) {
            return
        }
        ApiServiceFactory.createService(IClassroomSdkApi::class.java, ApiStatistic.getBaseUrl())
            .awardRank(roomId, type, offset, limit, awardId)
            .a(AwardRankCallback(callback))
    }
}
