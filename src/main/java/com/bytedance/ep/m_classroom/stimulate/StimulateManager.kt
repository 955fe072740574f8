/*
 * Tracks, for one id at a time, how much trophy quota is left and how many trophies and likes the
 * current user holds, and publishes these values through LiveData. setCurrentId resets all
 * counters and starts three requests: the config request sets trophyLimit, the room statistic
 * request sets pendingTrophies, and the user statistic request sets the user's own totals. Each
 * response is dropped if the id has changed in the meantime; otherwise it sets its bit in flags
 * and adds to the counters. The remaining quota is published only after both the config and the
 * room statistic have arrived. After that, invoke adds live award events to the same counters, and
 * fetchAwardRank turns the user's rank into a percentage.
 */
package com.bytedance.ep.m_classroom.stimulate

import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_classroom.stimulate.common.StimulateContent
import com.bytedance.ep.m_classroom.stimulate.response.AwardRankResponse
import com.bytedance.ep.m_classroom.stimulate.response.RoomStimulateStatisticResponse
import com.bytedance.ep.m_classroom.stimulate.response.StimulateConfigResponse
import com.bytedance.ep.m_classroom.stimulate.response.UserStimulateStatisticResponse
import com.bytedance.ep.utils.LogHelper
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.stimulate.api.entity.StimulateEntity
import edu.drariza.common.AwardCurrency

typealias StimulateCallback = (StimulateEntity) -> Unit

object StimulateManager: StimulateCallback {
    // 剩余奖杯配额
    val remainingQuotaLive = MutableLiveData(10)
    // 自己的奖杯总数
    val trophyTotalLive = MutableLiveData(0)
    // 自己的获赞总数
    val likeTotalLive = MutableLiveData(0)
    // 数据重置通知
    val resetEvent = MutableLiveData<Pair<Any, Boolean>>(this to false)
    // 用户激励统计请求完成通知（成功或失败）
    val enabledLive = MutableLiveData(false)
    /**
     * Id sent with every request; null or empty means no requests are made, and responses are
     * applied only while it still equals the id they were requested with.
     */
    private var currentId: String? = null
    // 0 表示无任何状态，
    // 0x0001 表示正在获取激励配置
    // 0x0010 表示已经获取到激励配置
    // 0x0100 表示已经获取到激励统计
    // 0x1000 表示已经获取到用户激励统计
    private var flags: Int = 0
    // 奖杯配额总量
    private var trophyLimit: Int = 10
    // 已领奖杯数量
    private var pendingTrophies: Int = 0
    // 奖杯总数
    private var trophyTotal: Int = 0
    // 获赞总数
    private var likeTotal: Int = 0
    /**
     * While false, trophy events no longer change pendingTrophies and remainingQuotaLive stays
     * frozen; only reset turns it back on.
     */
    private var enabled: Boolean = true

    /**
     * Calling again with the same id neither resets nor re-requests; any new id, including null,
     * resets everything first.
     */
    fun setCurrentId(id: String?) {
        if (id == currentId) {
            return
        }
        currentId = id

        subscribeStatistics()
    }

    fun clear() {
        // Clearing the id makes every in-flight response fail its requestId check.
        currentId = null
        reset()
    }

    /**
     * Example: with trophyLimit 10 and pendingTrophies 3, the value 7 is published; with
     * pendingTrophies 12 the result is -2, which is not published, so observers keep the last
     * value.
     */
    private fun updateRemainingQuota() {
        if (enabled && flags and 0x0010 == 0x0010 && flags and 0x0100 == 0x0100) {
            val remainingQuota = trophyLimit - pendingTrophies
            if (remainingQuota >= 0) {
                remainingQuotaLive.setValue(remainingQuota)
            }
        }
    }

    private fun subscribeStatistics() {
        reset()

        // reset has already run, so a null or empty id still leaves every counter at its default
        // before returning.
        val requestId = currentId?.takeIf {
            it.isNotEmpty()
        } ?: return
        flags = flags or 0x0001
        StimulateApi.getStimulateConfig(requestId, object: StimulateApi.ResultCallback<StimulateConfigResponse> {
            override fun onError(e: Throwable?) {

                flags = flags and 0x0010.inv()
            }

            override fun onSuccess(response: StimulateConfigResponse?) {
                LogHelper.debug("Stimulate Debug", "Stimulate configs, ${response?.configs}")

                // A response for a previous id must not touch counters that reset has already
                // re-based for the new id.
                if (requestId != currentId) {
                    return
                }

                flags = flags or 0x0010
                // With null configs the flag is still set, but trophyLimit keeps its default of 10
                // and no quota is published yet.
                val configs = response?.configs ?: return

                // Example: trophy configs with quantities 5 and 3 give trophyLimit 8; configs of
                // other currencies add nothing.
                trophyLimit = 0
                configs.filter { it.currency == AwardCurrency.AwardCurrencyTrophy.value }.forEach {
                    trophyLimit += it.quantity
                    // Any trophy config whose limit (or quantity when no limit is given) is 0
                    // turns quota tracking off until the next reset.
                    enabled = enabled && (it.limitQuantity ?: it.quantity) != 0
                }
                updateRemainingQuota()
            }
        })

        StimulateApi.getRoomStimulateStatistic(requestId, object: StimulateApi.ResultCallback<RoomStimulateStatisticResponse> {
            override fun onError(e: Throwable?) {
                flags = flags and 0x0100.inv()
            }

            override fun onSuccess(response: RoomStimulateStatisticResponse?) {
                LogHelper.debug("Stimulate Debug", "Room stimulate statistic, ${response?.awards}")

                if (requestId != currentId) {
                    return
                }

                flags = flags or 0x0100
                // Room trophies are added onto pendingTrophies rather than assigned, so trophy
                // events that arrived after reset stay counted.
                val awards = response?.awards ?: return
                awards.filter {
                    it.currency == AwardCurrency.AwardCurrencyTrophy.value
                }.forEach {
                    pendingTrophies += it.number
                }
                updateRemainingQuota()
            }
        })

        StimulateApi.getUserStimulateStatistic(requestId, object: StimulateApi.ResultCallback<UserStimulateStatisticResponse> {
            override fun onError(e: Throwable?) {
                flags = flags and 0x1000.inv()
                enabledLive.setValue(true)
            }

            override fun onSuccess(response: UserStimulateStatisticResponse?) {
                LogHelper.debug("Stimulate Debug", "User stimulate statistic, ${response?.awards}")

                if (requestId != currentId) {
                    return
                }

                flags = flags or 0x1000
                // With null awards, enabledLive is not set and the totals stay at their reset
                // values.
                val awards = response?.awards ?: return
                awards.filter {
                    it.currency == AwardCurrency.AwardCurrencyTrophy.value
                }.forEach {
                    trophyTotal += it.number
                }
                awards.filter {
                    it.currency == AwardCurrency.AwardCurrencyLike.value
                }.forEach {
                    likeTotal += it.number
                }
                // setValue must run on the main thread, so these callbacks are expected to arrive
                // there, unlike reset, which uses postValue.
                trophyTotalLive.setValue(trophyTotal)
                likeTotalLive.setValue(likeTotal)
                enabledLive.setValue(true)
            }
        })
    }

    /**
     * Restores every default and posts the values, so it may be called from any thread; posted
     * values reach observers later on the main thread.
     */
    private fun reset() {
        flags = 0
        enabled = true
        trophyLimit = 10
        pendingTrophies = 0
        trophyTotal = 0
        likeTotal = 0
        remainingQuotaLive.postValue(trophyLimit - pendingTrophies)
        trophyTotalLive.postValue(trophyTotal)
        likeTotalLive.postValue(likeTotal)
        resetEvent.postValue(this to false)
    }

    /**
     * Entities whose content cannot be parsed are ignored; the uid decides whether the awards
     * count as the user's own or as someone else's.
     */
    override fun invoke(element: StimulateEntity) {
        LogHelper.debug("Stimulate Debug", "onStimulate, entity => { uid: ${element.uid}, content: ${element.stimulateContent} }")

        val content = StimulateContent.parse(element.stimulateContent) ?: return

        if (element.uid == ClassroomConfig2.instance.accountInfo.userId()) {
            content.getRealObtainedAwards()?.forEach {
                addOwnAward(it.currency, it.number)
            }
        } else {
            content.getRealObtainedAwards()?.forEach {
                addOthersAward(it.currency, it.number)
            }
        }
    }

    /**
     * Likes given to others change nothing; trophies given to others only use up the shared quota.
     */
    private fun addOthersAward(currency: Int, number: Int) {
        when (currency) {
            AwardCurrency.AwardCurrencyLike.value -> {
            }
            AwardCurrency.AwardCurrencyTrophy.value -> {
                if (enabled) {
                    pendingTrophies += number
                    updateRemainingQuota()
                }
            }
        }
    }

    /**
     * An own trophy always raises trophyTotal, but uses up quota only while enabled is true.
     */
    private fun addOwnAward(currency: Int, number: Int) {
        when (currency) {
            AwardCurrency.AwardCurrencyLike.value -> {
                likeTotal += number
                likeTotalLive.setValue(likeTotal)
            }
            AwardCurrency.AwardCurrencyTrophy.value -> {
                if (enabled) {
                    pendingTrophies += number
                    updateRemainingQuota()
                }
                trophyTotal += number
                trophyTotalLive.setValue(trophyTotal)
            }
        }
    }

    /**
     * 获取奖励排名百分比：第一名为100，其他按 100 - (名次 + 1) * 100 / 总数 向下取整计算，
     * 无法计算时返回 -1
     */
    fun fetchAwardRank(totalCount: Int, receiver: (Int) -> Unit) {
        // No request is made, and receiver is never called, when the id is null or empty; the same
        // holds on error or when the id changes before the response arrives.
        val requestId = currentId?.takeIf {
            it.isNotEmpty()
        } ?: return
        // Ranking is requested in the like currency with limit 2 and awardId 0.
        StimulateApi.getAwardRank(requestId, AwardCurrency.AwardCurrencyLike.value, limit = 2, awardId = 0, callback = object : StimulateApi.ResultCallback<AwardRankResponse> {
            override fun onSuccess(response: AwardRankResponse?) {
                LogHelper.debug("Stimulate Debug", "Award rank, ${response?.self}")

                if (requestId != currentId) {
                    return
                }

                val index = response?.self?.index ?: -1

                // A rank is reported only if the user has at least one like or trophy, the total
                // is positive and the server returned an index.
                if (totalCount > 0 && likeTotal + trophyTotal > 0 && index >= 0) {
                    if (index == 0) {
                        receiver(100)
                    } else {
                        // Example: index 3 out of totalCount 40 gives 100 - 4 * 100 / 40 = 90;
                        // index 1 out of 2 gives 0.
                        receiver(Math.floor(100 - (index + 1) * 100.0 / totalCount).toInt())
                    }
                } else {
                    receiver(-1)
                }
            }

            override fun onError(e: Throwable?) {
            }
        })
    }
}
