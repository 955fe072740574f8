/*
 * Holds one coupon template as a mutable, serializable data class whose properties Gson fills from
 * JSON through the @SerializedName keys, so renaming a Kotlin property leaves parsing intact but
 * changing a key string does not. equals, hashCode and toString are written out by hand over every
 * property, in declaration order. Each of them first calls PatchProxy.proxy and returns that
 * call's result whenever it reports isSupported. Keep equals and hashCode over the same properties
 * when adding or removing one, or objects that compare equal could hash differently.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcoupon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can use it, leaving any key absent from the JSON at 0, false or null. Several id lists come in
 * two shapes, a *Str string and a List<Long> (goodIdListStr and goodIdList, for example), and
 * nothing in this class keeps the two in agreement.
 */
data class CouponTemplate(
    //优惠券模板id
    @SerializedName("id")
    var id: Long = 0L,
    //模板名称
    @SerializedName("name")
    var name: String? = null,
    //模板描述
    @SerializedName("description")
    var description: String? = null,
    //模板金额
    @SerializedName("discount_num")
    var discountNum: Int = 0,
    //最大优惠券金额
    @SerializedName("max_discount_num")
    var maxDiscountNum: Int = 0,
    //创建者id
    @SerializedName("creator_id")
    var creatorId: Long = 0L,
    @SerializedName("limit_num")
    var limitNum: Int = 0,
    //模板状态
    @SerializedName("status")
    var status: Int = 0,
    //优惠券适用业务方
    @SerializedName("issue_subject")
    var issueSubject: Int = 0,
    //优惠券类型
    @SerializedName("discount_type")
    var discountType: Int = 0,
    //该券多个一起使用的时候能不能组合使用
    @SerializedName("is_combined_used")
    var isCombinedUsed: Boolean = false,
    //使用优惠力度的排序
    @SerializedName("priority")
    var priority: Int = 0,
    //领取方式
    @SerializedName("receive_type")
    var receiveType: Int = 0,
    @SerializedName("receive_time")
    var receiveTime: Long = 0L,
    //可重新领取次数
    @SerializedName("repeat_receive_num")
    var repeatReceiveNum: Int = 0,
    //优惠券是否可以设置分享
    @SerializedName("share_set")
    var shareSet: Boolean = false,
    //创建时间
    @SerializedName("create_time")
    var createTime: Long = 0L,
    //更新时间
    @SerializedName("update_time")
    var updateTime: Long = 0L,
    //规则列表
    @SerializedName("rule_list")
    var ruleList: List<CouponRule>? = null,
    //过期类型
    @SerializedName("expire_type")
    var expireType: Int = 0,
    //失效时间
    @SerializedName("expire_time")
    var expireTime: Long = 0L,
    //使用时间开始
    @SerializedName("use_start_time")
    var useStartTime: Long = 0L,
    //使用时间结束
    @SerializedName("use_end_time")
    var useEndTime: Long = 0L,
    //发放开始时间
    @SerializedName("publish_start_time")
    var publishStartTime: Long = 0L,
    //发放结束时间
    @SerializedName("publish_end_time")
    var publishEndTime: Long = 0L,
    //适用课程id列表
    @SerializedName("good_id_list_str")
    var goodIdListStr: String? = null,
    //适用年级id列表
    @SerializedName("grade_type_list_str")
    var gradeTypeListStr: String? = null,
    //适用科目id列表
    @SerializedName("subject_id_list_str")
    var subjectIdListStr: String? = null,
    //适用范围
    @SerializedName("scope")
    var scope: Int = 0,
    //领取券后可购买商品id列表
    @SerializedName("buy_send_good_id_list_str")
    var buySendGoodIdListStr: String? = null,
    //上完某课后减某优惠券可领列表
    @SerializedName("finish_send_good_id_list_str")
    var finishSendGoodIdListStr: String? = null,
    //领取券后可购买商品信息
    @SerializedName("buy_send_good_info")
    var buySendGoodInfo: List<CouponProductShortInfo>? = null,
    //上完某课后减某优惠券可领列表信息
    @SerializedName("finish_send_good_info")
    var finishSendGoodInfo: List<CouponProductShortInfo>? = null,
    //优惠券可使用商品信息
    @SerializedName("can_use_good_info")
    var canUseGoodInfo: List<CouponProductShortInfo>? = null,
    //适用课程id列表
    @SerializedName("good_id_list")
    var goodIdList: List<Long>? = null,
    //领券后可购的课id列表
    @SerializedName("buy_send_good_id_list")
    var buySendGoodIdList: List<Long>? = null,
    //上完某课后减某课程优惠券课程列表
    @SerializedName("finish_send_good_id_list")
    var finishSendGoodIdList: List<Long>? = null,
    @SerializedName("id_str")
    var idStr: String? = null,
    @SerializedName("org_id")
    var orgId: Long = 0L
) : Serializable {
    // Static state shared by every instance rather than held per object.
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixes the Java serialization stream id; changing it makes previously serialized
         * instances fail to deserialize with InvalidClassException.
         */
        private const val serialVersionUID = 1L
    }

    // Checks identity, then type, then compares properties in declaration order, returning false
    // at the first difference. Lists are compared with the list's own equals, element by element,
    // and a null property equals only null.
    override fun equals(other: Any?): Boolean {
        // When the proxy reports isSupported, its result is cast to Boolean and returned, and none
        // of the comparisons below run; a non-Boolean result would throw ClassCastException here.
        val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28097)
        if (proxy.isSupported) return proxy.result as Boolean
        if (this === other) return true
        // Data classes are final, so this check accepts only CouponTemplate itself; null also
        // fails here.
        if (other !is CouponTemplate) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (discountNum != other.discountNum) return false
        if (maxDiscountNum != other.maxDiscountNum) return false
        if (creatorId != other.creatorId) return false
        if (limitNum != other.limitNum) return false
        if (status != other.status) return false
        if (issueSubject != other.issueSubject) return false
        if (discountType != other.discountType) return false
        if (isCombinedUsed != other.isCombinedUsed) return false
        if (priority != other.priority) return false
        if (receiveType != other.receiveType) return false
        if (receiveTime != other.receiveTime) return false
        if (repeatReceiveNum != other.repeatReceiveNum) return false
        if (shareSet != other.shareSet) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        // Equality of rule lists rests on CouponRule's own equals for each element.
        if (ruleList != other.ruleList) return false
        if (expireType != other.expireType) return false
        if (expireTime != other.expireTime) return false
        if (useStartTime != other.useStartTime) return false
        if (useEndTime != other.useEndTime) return false
        if (publishStartTime != other.publishStartTime) return false
        if (publishEndTime != other.publishEndTime) return false
        if (goodIdListStr != other.goodIdListStr) return false
        if (gradeTypeListStr != other.gradeTypeListStr) return false
        if (subjectIdListStr != other.subjectIdListStr) return false
        if (scope != other.scope) return false
        if (buySendGoodIdListStr != other.buySendGoodIdListStr) return false
        if (finishSendGoodIdListStr != other.finishSendGoodIdListStr) return false
        // The three product-info lists likewise depend on CouponProductShortInfo's equals.
        if (buySendGoodInfo != other.buySendGoodInfo) return false
        if (finishSendGoodInfo != other.finishSendGoodInfo) return false
        if (canUseGoodInfo != other.canUseGoodInfo) return false
        if (goodIdList != other.goodIdList) return false
        if (buySendGoodIdList != other.buySendGoodIdList) return false
        if (finishSendGoodIdList != other.finishSendGoodIdList) return false
        if (idStr != other.idStr) return false
        if (orgId != other.orgId) return false
        return true
    }

    // Folds every property with the multiplier 31 in the same order as equals: Ints are added
    // directly, Longs through their hashCode, Booleans as 1 or 0, and nulls as 0. Example: with id
    // = 1 and name and description null, result goes 1, then 31, then 961.
    override fun hashCode(): Int {
        // Same proxy step as in equals, with the result cast to Int.
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28096)
        if (proxy.isSupported) return proxy.result as Int
        // Long.hashCode is (value xor (value ushr 32)).toInt(), so id 5 gives 5, and ids that
        // differ only in their upper 32 bits can give the same hash.
        var result = id.hashCode()
        // The multiplication overflows and wraps silently across the 39 steps; only agreement with
        // equals matters for hashed collections.
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + discountNum
        result = 31 * result + maxDiscountNum
        result = 31 * result + creatorId.hashCode()
        result = 31 * result + limitNum
        result = 31 * result + status
        result = 31 * result + issueSubject
        result = 31 * result + discountType
        // true adds 1 and false adds 0 at this step.
        result = 31 * result + (if (isCombinedUsed) 1 else 0)
        result = 31 * result + priority
        result = 31 * result + receiveType
        result = 31 * result + receiveTime.hashCode()
        result = 31 * result + repeatReceiveNum
        result = 31 * result + (if (shareSet) 1 else 0)
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        // A list's hash comes from its elements' hashes, so an empty list hashes to 1 while a null
        // list contributes 0.
        result = 31 * result + (ruleList?.hashCode() ?: 0)
        result = 31 * result + expireType
        result = 31 * result + expireTime.hashCode()
        result = 31 * result + useStartTime.hashCode()
        result = 31 * result + useEndTime.hashCode()
        result = 31 * result + publishStartTime.hashCode()
        result = 31 * result + publishEndTime.hashCode()
        result = 31 * result + (goodIdListStr?.hashCode() ?: 0)
        result = 31 * result + (gradeTypeListStr?.hashCode() ?: 0)
        result = 31 * result + (subjectIdListStr?.hashCode() ?: 0)
        result = 31 * result + scope
        result = 31 * result + (buySendGoodIdListStr?.hashCode() ?: 0)
        result = 31 * result + (finishSendGoodIdListStr?.hashCode() ?: 0)
        result = 31 * result + (buySendGoodInfo?.hashCode() ?: 0)
        result = 31 * result + (finishSendGoodInfo?.hashCode() ?: 0)
        result = 31 * result + (canUseGoodInfo?.hashCode() ?: 0)
        result = 31 * result + (goodIdList?.hashCode() ?: 0)
        result = 31 * result + (buySendGoodIdList?.hashCode() ?: 0)
        result = 31 * result + (finishSendGoodIdList?.hashCode() ?: 0)
        result = 31 * result + (idStr?.hashCode() ?: 0)
        // orgId is the last property both here and in equals; a new property belongs at the end of
        // both.
        result = 31 * result + orgId.hashCode()
        return result
    }

    // Lists and nested objects print through their own toString, and null properties print as
    // null. A default instance, for example, begins CouponTemplate(id=0, name=null,
    // description=null, discountNum=0.
    override fun toString(): String {
        // When the proxy reports isSupported, its result is cast to String and returned instead of
        // the built text.
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28098)
        if (proxy.isSupported) return proxy.result as String
        // The string is built with concatenated templates in declaration order; a property added
        // to the constructor does not appear here unless it is listed by hand.
        return "CouponTemplate(id=$id, name=$name, description=$description, discountNum=$discountNum, " +
                "maxDiscountNum=$maxDiscountNum, creatorId=$creatorId, limitNum=$limitNum, status=$status, " +
                "issueSubject=$issueSubject, discountType=$discountType, isCombinedUsed=$isCombinedUsed, " +
                "priority=$priority, receiveType=$receiveType, receiveTime=$receiveTime, " +
                "repeatReceiveNum=$repeatReceiveNum, shareSet=$shareSet, createTime=$createTime, " +
                "updateTime=$updateTime, ruleList=$ruleList, expireType=$expireType, expireTime=$expireTime, " +
                "useStartTime=$useStartTime, useEndTime=$useEndTime, publishStartTime=$publishStartTime, " +
                "publishEndTime=$publishEndTime, goodIdListStr=$goodIdListStr, " +
                "gradeTypeListStr=$gradeTypeListStr, subjectIdListStr=$subjectIdListStr, " +
                "scope=$scope, buySendGoodIdListStr=$buySendGoodIdListStr, " +
                "finishSendGoodIdListStr=$finishSendGoodIdListStr, buySendGoodInfo=$buySendGoodInfo, " +
                "finishSendGoodInfo=$finishSendGoodInfo, canUseGoodInfo=$canUseGoodInfo, " +
                "goodIdList=$goodIdList, buySendGoodIdList=$buySendGoodIdList, " +
                "finishSendGoodIdList=$finishSendGoodIdList, idStr=$idStr, orgId=$orgId)"
    }

}
