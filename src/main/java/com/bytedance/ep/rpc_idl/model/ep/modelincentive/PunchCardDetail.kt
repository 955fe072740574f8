/*
 * Carries one punch-card record decoded from JSON. It holds the user, day and duration counters as
 * plain Ints, the reminder settings, and up to three nested Medal objects (medalInfo,
 * specialMedal, coverMedal). Its equals, hashCode and toString first defer to PatchProxy.proxy
 * with changeQuickRedirect and return the result when isSupported is set. Otherwise they compare,
 * hash or print all twenty properties. Nested Medal and User values go through their own equals
 * and hashCode, so whatever those methods return, redirected or not, decides the outcome here too.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelincentive

import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property defaults to 0, false or null. Dates, durations and notificationTime are bare Ints
 * taken as the JSON supplies them; nothing here converts or range-checks them.
 */
data class PunchCardDetail(
        /* 打卡ID */
        @SerializedName("punch_card_id") var punchCardId: Long = 0L,
        /* 用户信息 */
        @SerializedName("user") var user: User? = null,
        /* 开始日期 */
        @SerializedName("start_date") var startDate: Int = 0,
        /* 打卡周期 */
        @SerializedName("card_cycle") var cardCycle: Int = 0,
        /* 单条打卡时长 */
        @SerializedName("single_card_time") var singleCardTime: Int = 0,
        /* 勋章类型 */
        @SerializedName("medal_type") var medalType: Int = 0,
        /* 打卡状态 */
        @SerializedName("punch_card_status") var punchCardStatus: Int = 0,
        /* 已打卡天数 */
        @SerializedName("card_days") var cardDays: Int = 0,
        /* 总的打卡时长 */
        @SerializedName("total_card_time") var totalCardTime: Int = 0,
        /* 日期 */
        @SerializedName("date") var date: Int = 0,
        /* 当日打卡学习时长 */
        @SerializedName("date_card_time") var dateCardTime: Int = 0,
        /* 勋章完成的日期 */
        @SerializedName("finish_date") var finishDate: Int = 0,
        /* 提醒类型 */
        @SerializedName("notification_types") var notificationTypes: List<Int>? = null,
        /* 打卡提醒时间 */
        @SerializedName("notification_time") var notificationTime: Int = 0,
        /* 勋章详情 */
        @SerializedName("medal_info") var medalInfo: Medal? = null,
        /* 打卡ID的 string类型 */
        @SerializedName("punch_card_id_str") var punchCardIdStr: String? = null,
        /* 是否绑定微信 */
        @SerializedName("has_bind_wechat") var hasBindWechat: Boolean = false,
        @SerializedName("week_level") var weekLevel: Int = 0,
        @SerializedName("special_medal") var specialMedal: Medal? = null,
        @SerializedName("cover_medal") var coverMedal: Medal? = null
) : Serializable {
    companion object {
        /**
         * Static field for Java callers, null until set, passed to PatchProxy.proxy by each
         * override below.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null;
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        // When the proxy reports isSupported, its Boolean result replaces the field comparison.
        val patchRedirect =
                PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28256)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }

        if (this === other) return true
        // Anything that is not a PunchCardDetail, null included, is never equal.
        if (other !is PunchCardDetail) return false

        if (punchCardId != other.punchCardId) return false
        // User equality is whatever User.equals defines. A null user equals only another null.
        if (user != other.user) return false
        if (startDate != other.startDate) return false
        if (cardCycle != other.cardCycle) return false
        if (singleCardTime != other.singleCardTime) return false
        if (medalType != other.medalType) return false
        if (punchCardStatus != other.punchCardStatus) return false
        if (cardDays != other.cardDays) return false
        if (totalCardTime != other.totalCardTime) return false
        if (date != other.date) return false
        if (dateCardTime != other.dateCardTime) return false
        if (finishDate != other.finishDate) return false
        // List equality is element-wise and order-sensitive, so [1, 2] and [2, 1] differ, and an
        // empty list differs from null.
        if (notificationTypes != other.notificationTypes) return false
        if (notificationTime != other.notificationTime) return false
        // Delegates to Medal.equals, so all eleven medal properties must match. The same holds for
        // specialMedal and coverMedal.
        if (medalInfo != other.medalInfo) return false
        if (punchCardIdStr != other.punchCardIdStr) return false
        if (hasBindWechat != other.hasBindWechat) return false
        if (weekLevel != other.weekLevel) return false
        if (specialMedal != other.specialMedal) return false
        if (coverMedal != other.coverMedal) return false
        return true
    }

    override fun hashCode(): Int {
        val patchRedirect = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28255)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        }

        // Seeds from the Long's hash, which xors its high and low halves. The remaining properties
        // are mixed in with multiplier 31, in the order equals uses, with nulls as 0.
        var result = punchCardId.hashCode()
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + startDate
        result = 31 * result + cardCycle
        result = 31 * result + singleCardTime
        result = 31 * result + medalType
        result = 31 * result + punchCardStatus
        result = 31 * result + cardDays
        result = 31 * result + totalCardTime
        result = 31 * result + date
        result = 31 * result + dateCardTime
        result = 31 * result + finishDate
        // List.hashCode depends on element order, matching the order-sensitive equality above.
        result = 31 * result + (notificationTypes?.hashCode() ?: 0)
        result = 31 * result + notificationTime
        result = 31 * result + (medalInfo?.hashCode() ?: 0)
        result = 31 * result + (punchCardIdStr?.hashCode() ?: 0)
        // The Boolean adds 1 or 0 rather than Boolean.hashCode's 1231/1237; both agree with
        // equals. With every other property at its default, result is 0 up to here and becomes 1
        // when hasBindWechat is true. It then becomes 31 at weekLevel, 961 at specialMedal and
        // 29791 at coverMedal.
        result = 31 * result + if (hasBindWechat) 1 else 0
        result = 31 * result + weekLevel
        // Nested medal hashes cover every Medal field, so editing a nested medal changes this hash
        // as well.
        result = 31 * result + (specialMedal?.hashCode() ?: 0)
        result = 31 * result + (coverMedal?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchRedirect =
                PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28258)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as String
        }

        // Nested user, medals and list print through their own toString, so each Medal's full text
        // appears inline.
        return "PunchCardDetail(punchCardId=$punchCardId, user=$user, startDate=$startDate, cardCycle=$cardCycle, singleCardTime=$singleCardTime, medalType=$medalType, punchCardStatus=$punchCardStatus, cardDays=$cardDays, totalCardTime=$totalCardTime, date=$date, dateCardTime=$dateCardTime, finishDate=$finishDate, notificationTypes=$notificationTypes, notificationTime=$notificationTime, medalInfo=$medalInfo, punchCardIdStr=$punchCardIdStr, hasBindWechat=$hasBindWechat, weekLevel=$weekLevel, specialMedal=$specialMedal, coverMedal=$coverMedal)"
    }
}
