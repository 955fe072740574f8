/*
 * Compile-time constants for e-commerce trade: a success code, payment ways in two separate
 * encodings (Long codes and "PAY_WAY_*" strings), shop pay types, payment sub-ways, lowercase
 * sub-pay-type labels, temporary-withdraw account and business types, imprest refund states and
 * two identity codes. Kotlin inlines const val values at each use site, so changing one here only
 * takes effect in code compiled against the new value.
 */
package com.bytedance.ep.rpc_idl.model.cmp.ecom.ecom_trade

/**
 * Held as a String, so the leading zeros are part of the value: "0" or the number 0 does not equal
 * it.
 */
const val ERR_CODE_SUCCESS : String = "000000" // 成功

const val PAY_WAY_CREDIT : String = "PAY_WAY_CREDIT" //信用支付
const val PAY_WAY_PINGAN : String = "PAY_WAY_PINGAN" //银行存管支付
const val PAY_WAY_ZG : String = "PAY_WAY_ZG"

/**
 * The Long pay-way codes in this file (0, 1, 2, 4, 5, 7, 8, 9, 10, 12, 13) are all distinct, so
 * each Long names at most one way.
 */
const val PAY_WAY_ZFB : Long = 2          //支付宝
const val PAY_WAY_WX : Long = 1
const val PAY_WAY_COD : Long = 0             //货到付款

/**
 * Shop pay types are a separate set: COD is 0 here and also 0 as PAY_WAY_COD, so a bare Long does
 * not tell which set it belongs to.
 */
const val SHOP_PAY_TYPE_NONE : Long = -1          //错误值
const val SHOP_PAY_TYPE_COD : Long = 0L             //货到付款
const val SHOP_PAY_TYPE_ON_LINE : Long = 1L         //线上支付
const val SHOP_PAY_TYPE_MIX : Long = 2L             //组合支付

/**
 * The string forms are not derived from the Long codes; for example, PAY_WAY_WX is 1 while
 * PAY_WAY_WX_STR is "PAY_WAY_WX".
 */
const val PAY_WAY_WX_STR = "PAY_WAY_WX"//微信
const val PAY_WAY_ZFB_STR = "PAY_WAY_ZFB"//支付宝
const val PAY_WAY_BALANCE_STR = "PAY_WAY_BALANCE"   //余额

/**
 * New-card payment has a Long code 9 and the sub type "new_bank_card", distinct from bank card 4
 * and "bank_card".
 */
const val PAY_WAY_NEW_BANKCARD : Long = 9L   //新卡支付
const val SUB_PAY_TYPE_NEW_BANKCARD : String = "new_bank_card"
const val PAY_WAY_BANKCARD_STR : String = "PAY_WAY_BANKCARD"
const val PAY_WAY_BANKCARD : Long = 4L  //银行卡

const val TEMP_WITHDRAW_ACCOUNT_TYPE_BANKCARD : String = "BANKCARD"
const val TEMP_WITHDRAW_ACCOUNT_TYPE_ALIPAY : String = "ALIPAY"
const val TEMP_WITHDRAW_ACCOUNT_TYPE_WECHAT : String = "WECHAT"
const val TEMP_WITHDRAW_BUSINESS_TYPE_REFUND_ACCOUNT : String = "REFUND_ACCOUNT_WITHDRAW"
const val TEMP_WITHDRAW_BUSINESS_TYPE_PLEDGECASH_REFUND : String = "PLEDGE_CASH_REFUND"
const val TEMP_WITHDRAW_BUSINESS_TYPE_ACCOUNT_OPEN_PAY : String = "ACCOUNT_OPEN_PAY"

const val IMPREST_REFUND_OPEN_STATUS_NONACTIVATED : String = "NONACTIVATED"       // imprest模式商家未开通
const val IMPREST_REFUND_OPEN_STATUS_ACTIVATED : String = "ACTIVATED"         // imprest模式商家已开通

const val IMPREST_REFUND_CHECKSTATUS_PASS : String = "PASS"
const val IMPREST_REFUND_CHECKSTATUS_REJECT : String = "REJECT"

const val WITHDRAW_TYPE_BTAS : String = "btas" // 内贸提现


const val PAY_WAY_GUARANTEE_WX_STR : String = "PAY_WAY_GUARANTEE_WX"                       //担保模式——微信转账
const val PAY_WAY_GUARANTEE_ZFB_STR : String = "PAY_WAY_GUARANTEE_ZFB"                 //担保模式——支付宝转账
const val PAY_WAY_GUARANTEE_HT_NEW_HZ_STR : String = "PAY_WAY_GUARANTEE_HT_NEW_HZ"    //担保模式——宏掌转账

/**
 * Sub-ways 0 to 4 reuse numbers also taken by pay-way codes (0, 1, 2 and 4), so the set must come
 * from context.
 */
const val PAY_SUB_WAY_APP : Long = 0     // APP支付
const val PAY_SUB_WAY_WAP : Long = 1     // WAP支付
const val PAY_SUB_WAY_PC : Long = 2     // PC支付
const val PAY_SUB_WAY_PUBLIC : Long = 3     // 公众号支付
const val PAY_SUB_WAY_MINI_PROGRAM : Long = 4     // 小程序支付

/**
 * These identity codes are Int, unlike the Long payment codes.
 */
const val BICMerchant : Int = 1       // 电分单-商家身份

const val BICServiceProvider : Int = 2       // 电分单-新服务商身份

const val PAY_WAY_BALANCE : Long = 5
const val PAY_WAY_LINGYUANFU : Long = 7L      // 零元付
const val PAY_WAY_CREDIT_PAY : Long = 8L     // 信用支付
/**
 * Credit payment appears three ways: the string PAY_WAY_CREDIT, the Long 8 and this lowercase
 * label.
 */
const val SUB_PAY_TYPE_CREDIT_PAY : String = "credit_pay"


const val SUB_PAY_TYPE_BALANCE : String = "balance"

const val PAY_WAY_BYTE_PAY : Long = 10L   //字节支付
const val PAY_WAY_BYTE_PAY_STR : String = "PAY_WAY_BYTEPAY"   //字节支付

const val PAY_WAY_PA_COMBINE : Long = 13L   //聚合支付，平安组合支付
const val PAY_WAY_PA_COMBINE_STR : String = "PAY_WAY_PA_COMBINE"     // 聚合支付

// 商家资金流水相关类型
const val SUB_PAY_TYPE_BANKCARD : String = "bank_card"
const val SUB_PAY_TYPE_INCOME : String = "income"
const val SUB_PAY_TYPE_PAY_AFTER_USE : String = "pay_after_use"


const val PAY_WAY_PAY_AFTER_USE : Long = 12L   //先享

const val PAY_WAY_PAY_AFTER_USE_STR : String = "PAY_WAY_PAY_AFTER_USE"
