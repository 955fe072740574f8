/*
 * Settlement string constants: return statuses and codes, settle roles, error codes, modify and
 * blacklist operations, channels, diagnosis flags, config types and several status groups (stored
 * settle status, query status, order settle status, collect status, cloud author status,
 * refund-apply flag). Several groups reuse the same text, so a raw string does not show which
 * group it came from.
 */
package com.bytedance.ep.rpc_idl.model.cmp.ecom.settle

/**
 * Same names and values as the RET_STATUS_ constants in the pcs_member package; star-importing
 * both packages makes an unqualified use ambiguous in Kotlin.
 */
const val RET_STATUS_SUCCESS : String = "SUCCESS"
const val RET_STATUS_FAIL : String = "FAIL"
const val RET_STATUS_UNKNOWN : String = "UNKNOWN"

const val RET_CODE_SUCCESS : String = "000000"

/**
 * "author" and "shop" are also the values of SETTLE_DIAGNOSE_UNSETTLED_ROLE_*, so roles in the
 * pending-settlement log compare equal to these.
 */
const val SETTLE_ROLE_AUTHOR : String = "author"   //作者
const val SETTLE_ROLE_SHOP : String = "shop"       //店铺
const val SETTLE_ROLE_MIX : String = "mix"      //都要结算

const val SETTLE_ROLE_OTHERS : String = "others"  //扩展用
const val SETTLE_ROLE_COMPENSATION_SHOP : String = "compensation_shop" //赔付店铺
const val SETTLE_ROLE_PLATFORM : String = "platform"

/**
 * Error codes come in five-digit "02…" and six-digit "01…" forms, for example "02006" and
 * "012005"; match the whole string, since a check for the prefix "02" would miss
 * ERR_CODE_ALREADY_SETTLED.
 */
const val ERR_CODE_SHOP_IN_BLACKLIST : String = "02001"  //店铺在黑名单不允许进行账户操作

const val ERR_CODE_ORDER_IS_LOCKED : String = "02002"  //订单隔离

const val ERR_CODE_SETTLE_STATUS_ILLEGAL : String = "02003"  //订单结算状态非法

const val ERR_CODE_SETTLING : String = "02004"  //订单结算中

const val ERR_CODE_SETTLE_ORDER_ERR : String = "02006"  //结算单错误

const val ERR_CODE_ALREADY_SETTLED : String = "012005"  //结算订单已经结算。

const val ERR_CODE_REFUNDING : String = "012009"  //退款中

const val ERR_CODE_SETTLE_AMOUNT_ZERO : String = "012008"  //结算单结算金额为0

const val ERR_CODE_PUNISHED : String = "02011"  //用户被处罚不能进行交易

const val ERR_CODE_SETTLING_PUNISHED : String = "02012"  //结算中被封禁

/**
 * The blacklist set below reuses "CREATE", "UPDATE" and "DELETE" and adds "ADD" and "REMOVE".
 */
const val MODIFY_TYPE_CREATE : String = "CREATE"     //新建

const val MODIFY_TYPE_UPDATE : String = "UPDATE"     //更新

const val MODIFY_TYPE_DELETE : String = "DELETE"

const val ERR_CODE_ALL_REFUND : String = "011026"

/**
 * 黑名单
 */

const val BLACKLIST_MODIFY_TYPE_CREATE : String = "CREATE"

const val BLACKLIST_MODIFY_TYPE_DELETE : String = "DELETE"

const val BLACKLIST_MODIFY_TYPE_UPDATE : String = "UPDATE"

const val BLACKLIST_MODIFY_TYPE_ADD : String = "ADD"

const val BLACKLIST_MODIFY_TYPE_REMOVE : String = "REMOVE"

const val SETTLE_CHANNEL_EC_TRADE : String = "EC_TRADE"

const val SETTLE_CHANNEL_DIRECT : String = "DIRECT"

/**结算诊断返回是否找到结算单
 * N 未找到
 * Y 找到。
 */
const val SETTLE_DIAGNOSE_SETTLE_ORDER_FOUND_N : String = "N"

/**
 * The same "Y" and "N" pair is used by REFUND_SETTLE_APPLY_IS_SETTLING_*.
 */
const val SETTLE_DIAGNOSE_SETTLE_ORDER_FOUND_Y : String = "Y"

const val SETTLE_DIAGNOSE_SETTLE_PROBLEM_LEVEL_WARNING : String = "WARNING"

const val SETTLE_DIAGNOSE_SETTLE_PROBLEM_LEVEL_ERROR : String = "ERROR"

const val SETTLE_DIAGNOSE_UNSETTLED_ROLE_AUTHOR : String = "author"  //待结算日志里面未结算角色

const val SETTLE_DIAGNOSE_UNSETTLED_ROLE_SHOP : String = "shop"   //待结算日志里面未结算角色


const val RET_CODE_SETTLE_INREQUIRED : String = "010120"

const val CONFIG_TYPE_SHOP : String = "SHOP"

const val CONFIG_TYPE_CATEGORY : String = "CATEGORY"

const val CONFIG_TYPE_FLOW : String = "FLOW"

/**
 * 结算状态
 */
const val SETTLE_STATUS_INIT : String = "INIT"   //初始化

/**
 * Same text as RET_STATUS_FAIL; only the constant name separates a settle state from a return
 * status.
 */
const val SETTLE_STATUS_FAIL : String = "FAIL"   //失败

const val SETTLE_STATUS_SHOP_SUCCESS : String = "SHOP_SUCCESS"

const val SETTLE_STATUS_SPLITTING : String = "SPLITTING"   //分账中

const val SETTLE_STATUS_FINISH : String = "FINISH"  //完成

const val SETTLE_STATUS_SHOP_PARTIAL_SETTLED : String = "SHOP_PARTIAL_SETTLED" //店铺部分结算

const val SETTLE_STATUS_ALL_PARTIAL_SETTLED : String = "ALL_PARTIAL_SETTLED" //全部角色部分结算

const val SETTLE_STATUS_SHOP_SETTLING : String = "SHOP_SETTLING" //店铺结算中

const val SETTLE_STATUS_ALL_REFUND : String = "ALL_REFUND"       //C端全退款

const val SETTLE_STATUS_PRE_INIT : String = "PRE_INIT"   //预结算占位

/**
 * Query statuses use their own strings: a stored SHOP_SUCCESS or FINISH is not textually equal to
 * SHOP_SETTLED or ALL_SETTLED, so converting between them needs an explicit mapping.
 */
const val SETTLE_STATUS_QUERY_NOT_SETTLED : String = "NOT_SETTLED" //未结算 -> 未结算

const val SETTLE_STATUS_QUERY_SHOP_SETTLED : String = "SHOP_SETTLED"//部分结算 -> 部分结算

const val SETTLE_STATUS_QUERY_SETTLED : String = "ALL_SETTLED"          //结算完成

/**
 * ORDER_SETTLE_STATUS(订单结算状态)
 */
const val ORDER_SETTLE_STATUS_UNSETTLE : String = "UNSETTLE"//未结算；订单状态在未满足结算条件之前结算状态为“未结算”

/**
 * FINISH and ALL_REFUND repeat the text of SETTLE_STATUS_FINISH and SETTLE_STATUS_ALL_REFUND.
 */
const val ORDER_SETTLE_STATUS_PROCESSING : String = "PROCESSING"//结算中；订单申请开始结算后至全部完成前结算状态为“结算中”

const val ORDER_SETTLE_STATUS_FINISH : String = "FINISH"//结算完成；指该订单结算已全部完成

const val ORDER_SETTLE_STATUS_ALL_REFUND : String = "ALL_REFUND"//全退款

/**
 * 收款状态
 */
const val COLLECT_STATUS_NOT_COLLECTING : String = "NOT_COLLECTING"//没在收款中

const val COLLECT_STATUS_COLLECTING : String = "COLLECTING"//在收款中

const val CLOUD_AUTHOR_SETTLE_STATUS_NONE : String = "NONE"

/**
 * Same text as SETTLE_STATUS_QUERY_NOT_SETTLED.
 */
const val CLOUD_AUTHOR_SETTLE_STATUS_NOT_SETTLED : String = "NOT_SETTLED"

const val CLOUD_AUTHOR_SETTLE_STATUS_SETTLED : String = "SETTLED"

const val CLOUD_AUTHOR_SETTLE_STATUS_PLATFORM : String = "PLATFORM"

/**
 * 退款结算申请是否结算中
 */
const val REFUND_SETTLE_APPLY_IS_SETTLING_N : String = "N"

const val REFUND_SETTLE_APPLY_IS_SETTLING_Y : String = "Y"
