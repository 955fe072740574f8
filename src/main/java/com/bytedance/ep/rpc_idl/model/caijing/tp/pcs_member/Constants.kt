package com.bytedance.ep.rpc_idl.model.caijing.tp.pcs_member

/**
 * Success code of the "MP" family; a reply carrying TP_PCS_SUCCESS instead must be checked against
 * that constant, since the two strings never match.
 */
const val TP_SUCCESS : String = "MP0000" //成功

/**
 * Success code of the dotted "member." family, kept apart from the "MP" codes; callers must
 * compare against the family the reply uses.
 */
const val TP_PCS_SUCCESS: String = "member.success" //成功

/**
 * Codes are compared as exact strings, so the "MP" prefix and the four digits must stay unchanged.
 */
const val TP_MEMBER_NOT_EXIST = "MP3007"

const val TP_MERCHANTID_ERROR = "MP3001" //发起商未知错误

const val TP_CHECK_SIGN_FAILED = "MP0008"

/**
 * Same meaning as TP_REQ_PARAM_ERR but in the dotted family; the two values are not
 * interchangeable.
 */
const val TP_PCS_ERROR_INVALID_PARAMETER = "member.invalid_parameter" //参数错误

/**
 * Missing parameters get their own code, separate from TP_REQ_PARAM_ERR for parameters that are
 * present but wrong.
 */
const val TP_MISS_PARAMS_ERROR = "MP0006"

const val TP_REQ_PARAM_ERR = "MP0010" //参数错误


/**返回值指示 SUCCESS  交易成功 */
const val RET_STATUS_SUCCESS = "SUCCESS"
/**返回值指示 FAIL  交易失败 */
const val RET_STATUS_FAIL = "FAIL"
/**返回值指示 UNKNOWN  交易未知 */
const val RET_STATUS_UNKNOWN = "UNKNOWN"

/**收款方支付宝 */
const val CHANNEL_TYPE_ALI = "ALI"
/**收款方微信 */
const val CHANNEL_TYPE_WX = "WX"
/**收款方宏掌 */
const val CHANNEL_TYPE_HZ = "HZ"

/**收款方供应商类型 */
const val ReceiverRelationTypeSupplier = "SUPPLIER"
/**收款方服务商类型 */
const val ReceiverRelationTypeServiceProvider = "SERVICE_PROVIDER"
/**收款方分销商类型 */
const val ReceiverRelationTypeDistributor = "DISTRIBUTOR"
/**收款方其他类型 */
const val ReceiverRelationTypeServiceOthers = "OTHERS"

/**美元 */
const val CURRENCY_USD = "USD"
/**人民币 */
const val CURRENCY_CNY = "CNY"
/**虚拟币 */
const val CURRENCY_VIR = "VIR"

/** 系统错误  系统不具有时序操作要求时，重复请求即可 */
const val TP_RESP_REMOTE_ERR = "MP0003"

/** 系统错误  系统具有时序操作要求时，不能重复请求，照单处理或回退 */
const val TP_INTERNAL_ERR = "MP0011"

/** 请求过于频繁，请稍后重试  交易请求过于频繁，触发频控 */
const val TP_FREQUENCY_LIMIT = "MP0009"

/** 请求报文格式错误 */
const val TP_REQ_FORMAT_ERR = "MP0001"

/** 响应错误 */
const val TP_RESP_ERR = "MP0002"

/** 返回idgen id */
const val TP_RESP_IDGEN_ERR = "MP0004"

/** 暂不支持 */
const val TP_RESP_NOT_SUPPORT = "MP0005"

/** 风险决策校验未通过 */
const val TP_RISK_DECISION_BLOCKED = "MP0007"

/** 商家创建失败，分账系统错误 */
const val TP_MEMBER_CREATE_FAILED = "MP3008"

/** 查询member的authinfo error */
const val TP_MEMBER_QUERY_AUTHINFO_ERR = "MP3020"

/** 查询member的authinfo not found */
const val TP_MEMBER_QUERY_AUTHINFO_NOT_FOUND = "MP3021"


/** tp 获取商家信息错误 */
const val TP_MEMBER_FIND_MID_ERROR = "MP6020"

/** 根据银行卡bank code、银行名称模糊查询得到的多个结果，bank code不一致 */
const val TP_MEMBER_FIND_BASIC_BANK_CODE = "MP6021"

/** 商家 的 对公账户的银行所在city 和 进件时选择的city不一致 */
const val TP_MEMBER_FIND_BASIC_CITY = "MP6022"

/** 商家 的 第三方账户信息为null ：对公账户 或 私户 */
const val TP_MEMBER_FIND_THIRD_ACC = "MP6023"

/** 根据openId 查 不到sBankCode */
const val TP_MEMBER_FIND_SBANK_CODE = "MP6024"

/** 获取商家信息错误 */
const val TP_ACCOUNT_GET_MEMBER_ERROR = "MP6003"

/** 创建账号错误 */
const val TP_ACCOUNT_CREATE_ACCOUNT_ERROR = "MP6004"

/** 查询账号错误 */
const val TP_ACCOUNT_QUERY_ACCOUNT_ERROR = "MP6005"

/** 查询账号不存在 */
const val TP_ACCOUNT_QUERY_ACCOUNT_NOT_EXISAT = "MP6006"

/**添加audit时重复绑卡 */
const val TP_PCS_MEMBER_ALREADY_BIND_CARD_ERROR = "MP7001"

/**返回验证四要素错误（银行卡四要素有误，请更正后重试） */
const val TP_PCS_MEMBER_VERIFY_FOUR_ERROR = "MP7002"

/**验证短信验证码失败（短信验证码校验失败） */
const val TP_PCS_MEMBER_SMS_CHECK_ERROR = "MP7003"

/**不支持的卡类型（不支持的银行卡类型） */
const val TP_PCS_MEMBER_UNSUPPORTED_CARD_TYPE_ERROR = "MP7004"

/**短信下发失败（短信下发失败） */
const val TP_PCS_MEMBER_SMS_SEND_ERROR = "MP7005"
