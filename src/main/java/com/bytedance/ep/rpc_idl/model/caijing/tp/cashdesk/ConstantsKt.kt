/*
 * Declares compile-time string and integer constants for a cashdesk protocol: RPC method names,
 * payment channel and pay-type codes, account and card codes, status and request-type flags,
 * language tags and icon locations. Each is a const val, so its value is inlined into every caller
 * at compile time, and a change only takes effect in code recompiled against it. Most flags are
 * digit strings, so they must be compared as strings.
 */
package com.bytedance.ep.rpc_idl.model.caijing.tp.cashdesk

/**
 * Most method names have four dot-separated parts starting with cashdesk, then a surface segment
 * such as wap, sdk, pc, b2b or server, then a domain and an action.
 */
const val MethodUserOpenAccount = "cashdesk.wap.user.openaccount"

const val MethodUserSetPwd = "cashdesk.wap.user.setpwd"

/**
 * Need-password, password-level and password-status flags are digit strings, so "1" matches but
 * the integer 1 does not; PwdLevelOverSea and PwdStatusEnable are both "1", so only the field they
 * are read from tells them apart.
 */
const val NeedPwdFalse = "0"

const val NeedPwdTrue = "1"

const val PwdLevelOverSea = "1"

const val PwdLevelNormal = "2"

const val PwdStatusUnSet = "0"

const val PwdStatusEnable = "1"

const val PwdStatusLocked = "2"

/**
 * Request-type values repeat across groups: ReqTypeVerifyIdCardSuffix, ReqTypeAskSignNotify and
 * ReqTypeBalanceSendSms are all "2", so a request type can be told apart only by the context it is
 * used in.
 */
const val ReqTypeVerifySms = "1"

const val ReqTypeVerifyIdCardSuffix = "2"

/**
 * The recharge method names have just three parts, with no surface segment between cashdesk and
 * recharge.
 */
const val MethodRechargeCreate = "cashdesk.recharge.create"

const val MethodWithDrawCreate = "cashdesk.wap.withdraw.create"

const val MethodPayCreate = "cashdesk.wap.pay.create"

const val MethodAppletPayCreate = "cashdesk.wap.applet_pay.create"

const val MethodSDKPreCashdesk = "cashdesk.sdk.pay.precashdesk"

const val MethodSDKPayCreate = "cashdesk.sdk.pay.create"

const val MethodSDKPayPreCreate = "cashdesk.sdk.pay.pre_create"

const val MethodSDKPayPreCashdeskQuery = "cashdesk.sdk.pay.pre_cashdesk_query"

const val MethodUserRelationInfo = "cashdesk.wap.user.relationinfo"

const val MethodSDKWithDrawCreate = "cashdesk.sdk.withdraw.create"

const val MethodPCPayCreate = "cashdesk.pc.pay.create"

const val MethodPCPayConfirm = "cashdesk.pc.pay.confirm"

const val MethodPCPayQuery = "cashdesk.pc.pay.query"

const val MethodWxJsapiPayCreate = "cashdesk.wap.wx_jsapi.create"

const val MethodB2BPayCreate = "cashdesk.b2b.pay.create"

const val MethodQueryChannel = "cashdesk.wap.user.query_channel"

const val MethodAppletGuaranteeCreate = "cashdesk.wap.applet_pay.guarantee_create"

const val MethodAppletGuaranteeConfirm = "cashdesk.wap.applet_pay.guarantee_trade_confirm"

const val MethodAppletPayConfirm = "cashdesk.wap.applet_pay.confirm"

const val MethodAppletGuaranteeQuery = "cashdesk.wap.applet_pay.guarantee_query"

const val MethodSecuredPay = "cashdesk.wap.applet_pay.secured_pay"

const val MethodSDKPayQuery = "cashdesk.sdk.pay.query"

const val MethodSDKPayConfirm = "cashdesk.sdk.pay.confirm"

const val MethodGooglePayIapCreate = "cashdesk.sdk.googlepay_iap.create"

const val MethodGooglePayIapConfirm = "cashdesk.sdk.googlepay_iap.confirm"

const val MethodSDKPayIapConfirm = "cashdesk.sdk.pay_iap.confirm"

const val MethodAppleIapBackendPayCreate = "cashdesk.sdk.pay_iap.backend_create"

const val MethodCommonPaySendSms = "cashdesk.common.pay.send_sms"

const val MethodCommonWithdrawSendSms = "cashdesk.common.withdraw.send_sms"

const val MethodPayNewCard = "cashdesk.wap.pay.pay_new_card"

const val MethodCommonPayConfirmByToken = "cashdesk.common.pay.confirm_by_token"

const val MethodSDKWithDrawConfirm = "cashdesk.sdk.withdraw.confirm"

const val MethodSDKWithDrawQuery = "cashdesk.sdk.withdraw.query"

const val MethodQuerySupportBank = "cashdesk.wap.user.querysupportbank"

const val MethodWithDrawSetAccountInfo = "cashdesk.wap.withdraw.setaccountinfo"

const val MethodSDKWithDrawSetAccountInfo = "cashdesk.sdk.withdraw.setaccountinfo"

const val MethodUserCheckPwd = "cashdesk.wap.user.checkpwd"

const val MethodQueryPayType = "cashdesk.wap.pay.query_pay_type"

const val MethodPayQuery = "cashdesk.wap.pay.query"

const val MethodRechargeQuery = "cashdesk.recharge.query"

const val MethodWithDrawQuery = "cashdesk.wap.withdraw.query"

const val MethodWithDrawQueryByTradeNo = "cashdesk.wap.withdraw.query_by_trade_no"

const val MethodRechargeConfirm = "cashdesk.recharge.confirm"

const val MethodPayConfirm = "cashdesk.wap.pay.confirm"

const val MethodCardAdd = "cashdesk.wap.user.cardadd"

const val MethodWithDrawConfirm = "cashdesk.wap.withdraw.confirm"

const val MethodWithDrawQueryInfo = "cashdesk.wap.withdraw.query_info"

const val MethodSDKWithDrawQueryInfo = "cashdesk.sdk.withdraw.query_info"

const val MethodTradeList = "cashdesk.wap.user.tradelist"

const val MethodSDKPayChangePaytype = "cashdesk.sdk.pay.change_paytype"

/**
 * The three set_paytype_rank names differ only in the pc, wap or sdk segment; MethodSetPaytypeRank
 * has no prefix in its name yet holds the sdk one.
 */
const val MethodPCSetPaytypeRank = "cashdesk.pc.pay.set_paytype_rank"

const val MethodWapSetPaytypeRank = "cashdesk.wap.pay.set_paytype_rank"

const val MethodSetPaytypeRank = "cashdesk.sdk.pay.set_paytype_rank"

const val MethodUnBindCard = "cashdesk.wap.user.unbindcard"

const val MethodCardCardBind = "cashdesk.sdk.card.cardbind"

const val MethodCardCardCheck = "cashdesk.sdk.card.cardcheck"

const val MethodCardCardInfo = "cashdesk.sdk.card.cardinfo"

const val MethodCheckAuth = "cashdesk.wap.user.checkauth"

const val MethodUserAuth = "cashdesk.wap.user.userauth"

const val MethodUserFollow = "cashdesk.sdk.user.userfollow"

const val MethodUserInfo = "cashdesk.wap.user.userinfo"

const val MethodPreQueryData = "cashdesk.sdk.user.prequerydata"

const val MethodUserModifyPwd = "cashdesk.wap.user.modifypwd"

const val MethodUserQueryAccountStatus = "cashdesk.wap.user.queryaccountstatus"

const val MethodUserResetPwd = "cashdesk.wap.user.resetpwd"

/**
 * This name breaks the usual order, with user directly after cashdesk and no surface segment.
 */
const val MethodUserTokenCheck = "cashdesk.user.pwd.token_check"

const val MethodUserUlpayAuthUrl = "cashdesk.wap.user.ulpayauthurl"

const val MethodUserVerify = "cashdesk.wap.user.userverify"

const val MethodUserMergeStockCard = "cashdesk.wap.user.mergestockcard"

const val MethodUserQueryStockCard = "cashdesk.wap.user.stockcard"

const val MethodUserDeleteAccount = "cashdesk.wap.user.deleteaccount"

const val MethodUserVerifyAuthUrl = "cashdesk.wap.user.verifyauthurl"

/**
 * The only method here with the server segment.
 */
const val MethodUserQueryUserInfo = "cashdesk.server.user.query_userinfo"

const val MethodUserRepairMobile = "cashdesk.wap.user.repairmobile"

/**
 * Channel codes are lowercase words; the strings alipay and wx also appear as PaytypeCode and
 * Account constants, so any of those constants compares equal to the others.
 */
const val ChannelIncome = "income"

const val ChannelCreditPay = "credit_pay"

const val ChannelBalance = "balance"

const val ChannelCOD = "cod"

const val ChannelApplePay = "applepay"

const val ChannelApplepayIap = "applepay_iap"

const val ChannelGooglepayIap = "googlepay_iap"

const val ChannelEBank = "ebank"

const val ChannelAlipay = "alipay"

const val ChannelUnionPay = "unionpay"

const val ChannelQuickWithdraw = "quickwithdraw"

const val ChannelCmbNet = "cmb_net"

const val ChannelWx = "wx"

const val ChannelQuickPay = "quickpay"

const val ChannelCorporateNetBank = "b_net_bank"

const val ChannelPersonalNetBank = "c_net_bank"

/**
 * Pay-type codes are uppercase; the WX-named ones carry no prefix in their values, so NATIVE,
 * MWEB, JSAPI, APP and MINIAPP do not show which channel they belong to.
 */
const val ChannelPayTypeNetBankPay = "NET_BANK_PAY"

const val ChannelPayTypeALIAPP = "ALI_APP"

const val ChannelPayTypeALIPC = "ALI_PC"

const val ChannelPayTypeALIWAP = "ALI_WAP"

const val ChannelPayTypeALIAGREEMENTPAY = "ALI_AGREEMENT_PAY"

const val ChannelPayTypeALIAGREEMENTSiGNPAY = "ALI_AGREEMENT_SIGN_PAY"

const val ChannelPayTypeCOD = "COD"

const val ChannelPayTypeCMB = "CMB"

const val ChannelSubPayTypeCorporateNetBankPay = "B_NET_BANK_PAY"

const val ChannelSubPayTypePersonalNetBankPay = "C_NET_BANK_PAY"

const val ChannelPayTypeWXNATIVE = "NATIVE"

const val ChannelPayTypeWXMWEB = "MWEB"

const val ChannelPayTypeWXJSAPI = "JSAPI"

const val ChannelPayTypeWXAPP = "APP"

const val ChannelPayTypeWXMINIAPP = "MINIAPP"

/**
 * pay and withdraw also appear as OpenAccountSence values, and withdraw also appears as a
 * BindCardSource, so these strings are shared across fields.
 */
const val TradeTypePay = "pay"

const val TradeTypeWithdraw = "withdraw"

/**
 * Status and change flags use "1" for enable and "0" for disable as strings, unlike the integer
 * PaytypeItemStatus pair below.
 */
const val StatusEnable = "1"

const val StatusDisable = "0"

const val ChangeEnable = "1"

const val ChangeDisable = "0"

const val PaytypeCodeAlipay = "alipay"

const val PaytypeCodeWx = "wx"

/**
 * A display-name literal rather than a code, so it does not compare equal to any PaytypeCode
 * value.
 */
const val PaytypeCreditPayShowName = "放心花"

const val ProtocolGroupPay = ""

const val ProtocolGroupCredit = "credit"

const val CheckMustLogin = "1"

/**
 * Auth states are three digit-string values, "0" to "2".
 */
const val AuthStateUnAuth = "0"

const val AuthStateAuthed = "1"

const val AuthStateCancel = "2"

/**
 * Bind-card sources are lowercase snake-case words, and BindCardFlowType has only one value here.
 */
const val BindCardSource_CreditpayActive = "creditpay_active"

const val BindCardSource_QuickPay = "quick_pay"

const val BindCardSource_BindCard = "bind_card"

const val BindCardSource_Withdraw = "withdraw"

const val BindCardFlowType_QuickBindCard = "quickbindcard"

/**
 * Card type and card status are digit strings, and only the frozen status is defined.
 */
const val CardTypeDebit = "1"

const val CardTypeCredit = "2"

const val CardStatusFrozen = "3"

/**
 * Unlike the other flags, these two are Int, so comparing one with a "0" or "1" string is never
 * equal.
 */
const val PaytypeItemStatusDisable = 0

const val PaytypeItemStatusEnable = 1

const val ReqTypeAskSignNotify = "2"

const val ReqTypeAskPayAndSignNotify = "3"

const val ReqTypeFaceVerify = "4"

const val ReqTypeBalanceSendSms = "2"

/**
 * Password-check ways run from "0" to "3", while the biometric types below are uppercase words
 * instead.
 */
const val PwdCheckWayDig = "0"

const val PwdCheckWayFinger = "1"

const val PwdCheckWayFace = "2"

const val PwdCheckWaySms = "3"

const val BioTypeFinger = "FINGER"

const val BioTypeFace = "FACE"

const val DiscountTypeZK = "ZK"

const val DiscountTypeMJ = "MJ"

const val DiscountTypeLJ = "LJ"

/**
 * Open-account scenes are lowercase words, and the spelling Sence is the one callers must use.
 */
const val OpenAccountSencePay = "pay"

const val OpenAccountSenceWithdraw = "withdraw"

const val OpenAccountSenceOnlyBindCard = "only_bind_card"

const val OrderTypeGuarantee = "guarantee"

/**
 * Language values follow the BCP 47 tag style: zh-Hans names Chinese in simplified script, and en
 * names English with no region.
 */
const val LangChinese = "zh-Hans"

const val LangEnglish = "en"

const val FetchOpenid = "FETCH"

/**
 * Icon constants are full HTTPS addresses rather than paths, so no base URL has to be joined to
 * load them.
 */
const val AppleIcon = "https://static-a.example/obj/dump-v2-public/2018/10/23/ebe25e8133dd0e5cfb5c289464253b21.png"

const val AlipayIcon = "https://static-a.example/obj/dump-v2-public/2018/10/23/07b12bc95a20ab621eb8cfa462bf0851.png"

const val WechatIcon = "https://static-a.example/obj/dump-v2-public/2018/10/23/d365dc5d15a2716ecfd8eeb544765c9c.png"

const val BankcardDefaultIcon = "https://static-b.example/obj/dump-v2-public/2018/10/28/5ea6f5233fcfd36e7072597730fee3ee.png"

const val IconBalance = "https://static-c.example/obj/dump-v2-public/2018/10/24/fd9f1de0bad49c75e944b7c1a7298d72.png"

const val AccountAlipay = "alipay"

const val AccountWx = "wx"

/**
 * A word flag, separate from the digit request type ReqTypeFaceVerify.
 */
const val FaceVerifyFlag = "living_check_pay"
