/*
 * Declares the shop account constants: string ids for request sources and system codes, integer
 * return codes for binding a shop and for changing the bound uid, basic return codes, and string
 * reason codes. Every value is a const val, so callers compare against it by value. String keys
 * match only on exact, case-sensitive equality.
 */
package com.bytedance.ep.rpc_idl.model.cmp.ecom.shop_account

// ------------来源标识------------start
const val CONNECT_INFO_TOUTIAO_KEY = "toutiao"
const val CONNECT_INFO_AWEME_KEY = "aweme"
const val CONNECT_INFO_XIGUA_KEY = "xigua"

/**
 * Source ids must be compared whole: "doudian_pc" is a prefix of "doudian_pc_v2", so a startsWith
 * check would treat DoudianPc and DoudianPcV2 as one source.
 */
const val DyfxgSchool = "dy_fxg_school"
const val DoudianPc = "doudian_pc"
const val DoudianPcV2 = "doudian_pc_v2"
const val DoudianH5 = "doudian_h5"
const val EpPC = "ep_pc"
const val AwemeH5OneShopType = "aweme_one_h5"
const val FeiGe = "feige_pc_client"
const val ISV = "isv"
/**
 * The talent sources differ from AwemeH5OneShopType by a "_talent" segment, giving four talent
 * values in all.
 */
const val ToutiaoH5TalentOneShopType = "toutiao_talent_one_h5"
const val XiguaH5TalentOneShopType = "xigua_talent_one_h5"
const val AwemeH5TalentOneShopType = "aweme_talent_one_h5"
const val AwemeH5TalentUpdateOneShopType = "aweme_talent_update_one_h5"
// ------------来源标识------------end

// ------------系统码------------start
const val SYS_EP = "ep"
/**
 * "buyin" is a prefix of "buyin_daren", which is itself a prefix of "buyin_daren_upgrade", so
 * these system codes need exact comparison.
 */
const val SYS_BUYIN = "buyin"
const val SYS_BSCP_DP_MERCHANT = "bscp_dp_merchant"
const val SYS_BUYIN_DAREN = "buyin_daren"
const val SYS_BUYIN_DAREN_UPGRADE = "buyin_daren_upgrade"
const val COMMON_BIND_SYS_MOTOR = "motor"
const val COMMON_BIND_SYS_TOUTIAO_AUTHOR = "toutiao_author" // 通用人群绑定头条作者
// ------------系统码------------end

// ------------绑定shop返回码------------start
const val ERR_BIND_AUTHOR_PARAM_UID = 300001   //uid传入不对
/**
 * Bind codes span 300001–300008 and the change codes below span 200001–200009. In both blocks the
 * endings 01, 02, 06, 07 and 08 mean the same thing, so the leading digit tells which operation
 * failed.
 */
const val ERR_BIND_AUTHOR_PARAM_SHOPID = 300002 // shopId传入不对
const val ERR_BIND_AUTHOR_UID_ALREADY_BIND = 300003  // uid在本平台+code下已绑定其他shop
const val ERR_BIND_AUTHOR_SHOP_ALREADY_BIND = 300004  // shopid在本平台+code下已绑定其他uid
const val ERR_BIND_AUTHOR_SHOP_NOT_MATCH = 300005  // shop传入不匹配
const val ERR_BIND_AUTHOR_SYSTEM = 300006  // 系统错误
const val ERR_BIND_AUTHOR_PARAM_UID_TYPE = 300007  // uid_type传入不对
const val ERR_BIND_AUTHOR_UID_BIND_SHOP = 300008  // uid在本平台 下绑定至少一个shop
// ------------绑定shop返回码------------end

// ------------换绑uid返回码------------start
const val ERR_CHANGE_PARAM_UID = 200001 //uid传入不对
const val ERR_CHANGE_PARAM_SHOPID = 200002 // shopId传入不对
const val ERR_CHANGE_NEW_SHOP_NOT_MATCH = 200003  // new_uid本平台对应的shop和传入shop不匹配
const val ERR_CHANGE_OLD_SHOP_NOT_MATCH = 200004  // old_uid本平台对应的shop和传入shop不匹配
const val ERR_CHANGE_UID_NOT_MATCH = 200005   // 本平台 对应shop的uid和传入uid 不匹配
const val ERR_CHANGE_SYSTEM = 200006  // 系统错误
const val ERR_CHANGE_PARAM_UID_TYPE = 200007  // uid_type传入不对
const val ERR_CHANGE_UID_BIND_SHOP = 200008  // uid在本平台 下绑定至少一个shop
const val ERR_CHANGE_SHOP_BIND_OTHER_UID = 200009  // 店铺在本平台 绑定其他uid
// ------------换绑uid返回码------------end

// ------------基础返回码------------start
//ip 次数限制
const val ERR_IP_COUNT_LIMIT = 120001
// 入参错误
const val ERR_PARAM_INVALID = 10001
// 系统错误
const val ERR_SYSTEM = 10002
// ticket 无效
const val ERR_TICKET_INVALID = 110003
// 店铺 id 无效
const val ERR_SHOP_ID_INVALID = 110004
// ------------基础返回码------------end

// ----------关联主体返回码----------start
// 1. 您的权限不足，仅限主账号操作
const val REASON_CODE_NOT_SUB_USER = "reason_code_sub_user_error"
// 2. 当前店铺不可授权此权限
const val REASON_CODE_NOT_AUTHOR = "reason_code_author_error"
// 3. 当前店铺已经授权过
const val REASON_CODE_ALREADY_BIND = "reason_code_already_bind"
// 4. 行业不符，无法领取经营权
const val REASON_CODE_CAR_CATE_ERROR = "reason_code_car_cate_error"
// 5. 仅限老师类目店铺操作
const val REASON_CODE_STATUS_CATE_ERROR = "reason_code_teach_cate_error"
// 6. 此操作限在线店铺，请开店后再试
const val REASON_CODE_STATUS_ERROR = "reason_code_status_error"
// ----------关联主体返回码----------end


const val CanNotLoginAccountBindSetup = "can_not_login_account_bind_setup" // 账号未初始化
/**
 * These two reason values share the "can_not_login_account_" prefix. The unsupported-business-line
 * value below instead uses the "reason_code_" prefix of the association reason codes.
 */
const val CanNotLoginAccountSubaccountDisabled = "can_not_login_account_subaccount_disabled" // 子账号被停用
const val REASON_CODE_NOT_CAN_LOGIN = "reason_code_not_can_login" // 不支持的业务线
