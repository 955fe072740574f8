/*
 * Collects the string keys of PII fields in three groups: common, teacher side and student side.
 * Every string here except virtual_teacher_connect_shop_id also appears among the user package's
 * constants under a different name, so either constant yields the same wire key. Changing a value
 * here without changing its twin there would let the two packages send different keys for the same
 * field.
 */
package com.bytedance.ep.rpc_idl.model.ep.user_common

/**
 * Pii字段
 */
const val PiiKey_Common_PlainMobile = "plain_mobile"                        // 明文手机号(公共)
const val PiiKey_Common_RealName = "real_name"                              // 真实姓名(公共)
const val PiiKey_Common_IdCardNumber = "id_card_no"                         // id卡号(公共)
const val PiiKey_Common_AccountAvatarUri = "account_avatar_uri"             // 三方头像key
const val PiiKey_Common_AccountAvatarUrl = "account_avatar_url"             // 三方头像链接
const val PiiKey_Common_AccountScreenName = "account_screen_name"           // 三方昵称
const val PiiKey_Common_AccountDescription = "account_description"          // 三方个人描述
const val PiiKey_Common_AccountCreateTime = "account_create_time"           // 三方账号创建时间
const val PiiKey_Common_AwemeAvatarUrl = "aweme_avatar_url"                 // 抖音头像链接
const val PiiKey_Common_AwemeNickname = "aweme_nickname"                    // 抖音昵称
/**
 * Callers must use this doubled Common_Common name as written; the key string itself is
 * bui_audit_info.
 */
const val PiiKey_Common_Common_BuiAuditInfo = "bui_audit_info"              // 审核中信息(昵称 + 头像)

/**
 * 老师侧
 */
const val PiiKey_Teacher_BankAccountExtr = "bank_account_ext"               // 银行卡信息
/**
 * Holds the card number itself, while bank_account_ext above holds the extra card information.
 */
const val PiiKey_Teacher_BankAccountNo = "bank_account_no"                  // 银行卡号
const val PiiKey_Teacher_Application = "application"                        // 个人简述
const val PiiKey_Teacher_Organization = "organization"                      // 所属机构
const val PiiKey_Teacher_ConnectedShop = "connected_shop"                   // 店铺名称
const val PiiKey_Teacher_VirtualTeacherConnectShopId = "virtual_teacher_connect_shop_id"     // 店铺 id

/**
 * 学生侧
 */
const val PiiKey_Student_ImPushPreview = "im_push_preview"                  // 是否 IM 通知消息预览
/**
 * This student group has no im_push_sound key, unlike the student keys in the user package.
 */
const val PiiKey_Student_ImPushOfficial = "im_push_official"                // 是否 IM 推送官方消息
const val PiiKey_Student_ImPushSocial = "im_push_social"                    // 是否 IM 通知互动消息提示
const val PiiKey_Student_OutCallStatus = "out_call_status"                  // 外呼状态开关
