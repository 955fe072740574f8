package com.bytedance.ep.rpc_idl.model.ep.user

/**
 * 平台
 */
const val Platform_DouYin = "aweme_v2" // 抖音字段
/**
 * Platform_* strings equal the PiiKey_ platform keys below; changing one side alone breaks the
 * match between them.
 */
const val Platform_Toutiao = "toutiao_v2" // 头条字段
const val Platform_Apple = "apple" // Apple
const val Platform_HuoShan = "live_stream" // 火山

/**
 * 通用角色id + 老师角色id
 */
const val PiiRole_Student = 1L
/**
 * Role ids are Long so they compare directly with role values carried as 64-bit ids.
 */
const val PiiRole_Teacher = 2L

/**
 * Pii字段, 用于更新和拉取用户信息
 */
const val PiiKey_PlainMobile = "plain_mobile"  // 明文手机号(公共)
/**
 * Some keys here repeat strings in user_common, such as plain_mobile and real_name; both sets must
 * change together to keep addressing the same field.
 */
const val PiiKey_RealAvatarUri = "real_avatar_uri" // 真实头像Key(公共)
const val PiiKey_AvatarUrl = "avatar_url" // 头像链接(头条)
const val PiiKey_RealName = "real_name" // 真实姓名(公共)
const val PiiKey_IdCardNumber = "id_card_no" // id卡号(公共)
const val PiiKey_AccountAvatarUri = "account_avatar_uri" // 三方头像key
const val PiiKey_AccountAvatarUrl = "account_avatar_url" // 三方头像链接
const val PiiKey_AccountScreenName = "account_screen_name" // 三方昵称
const val PiiKey_AccountDescription = "account_description" // 三方个人描述
const val PiiKey_AccountCreateTime = "account_create_time" // 三方账号创建时间
/**
 * Shares the string bui_audit_info with ExamineKey_AuditInfo, so both name one field.
 */
const val PiiKey_AuditInfo = "bui_audit_info" // 审核中信息(昵称 + 头像)
const val PiiKey_Role = "role" // 角色
const val PiiKey_Email = "e_mail" // 邮箱
const val PiiKey_Addressee = "addressee" // 收件人
const val PiiKey_GrowScore = "grow_score" // 成长分

/**
 * 三方平台
 */
const val PiiKey_DouYin = "aweme_v2" // 抖音
/**
 * Same strings as Platform_Toutiao and the other platform constants; a platform name doubles as
 * its Pii key.
 */
const val PiiKey_Toutiao = "toutiao_v2" // 头条
const val PiiKey_Apple = "apple" // Apple
const val PiiKey_HuoShan = "live_stream" // 火山
const val PiiKey_DouYinAvatarUrl = "aweme_avatar_url" // 抖音头像链接
const val PiiKey_DouYinNickname = "aweme_nickname" // 抖音昵称

/**
 * 老师侧
 */
const val PiiKey_BankAccountNumber = "bank_account_no" // 银行卡号
/**
 * Stays distinct from bank_account_no; the two keys address different fields.
 */
const val PiiKey_BankAccountExtra = "bank_account_ext" // 银行卡信息
const val PiiKey_Certificates = "certificates" // 证书, 展示的证书信息
const val PiiKey_Tags = "tags" // 关键词
const val PiiKey_Application = "application" // 个人简述
const val PiiKey_Organization = "organization" // 所属机构
const val PiiKey_ConnectedShop = "connected_shop" // 店铺名称
const val PiiKey_TeacherCertId = "teacher_cert_id" // 证件号
const val PiiKey_OrgRank = "org_rank" // 机构等级
const val PiiKey_ApplicationPassTime = "application_pass_time" // 通过时间
const val PiiKey_TeachingFields = "teaching_fields" // 授课领域
const val PiiKey_Grade = "grade" // 年级
const val PiiKey_EPSettleAudit = "ep_settle_audit" // EP 老师审核
const val PiiKey_NewOrgQualification = "new_org_qualification" // 新组织资格
const val PiiKey_OrgQualification = "org_qualification" // 老组织资格

/**
 * 学生侧
 */
const val PiiKey_ImPushPreview = "im_push_preview" // 是否 IM 通知消息预览
const val PiiKey_ImPushSound = "im_push_sound" // IM 通知消息铃声提醒
const val PiiKey_ImPushOfficial = "im_push_official" // 是否 IM 推送官方消息
const val PiiKey_ImPushSocial = "im_push_social" // 是否 IM 通知互动消息提示
const val PiiKey_ImBlockDuringTeaching = "im_block_during_teaching" // 授课时屏蔽消息弹窗
const val PiiKey_OutCallStatus = "out_call_status" // 外呼状态开关

/**
 * Examine keys reuse Pii strings such as avatar_url, tags and organization, so a map keyed by
 * string cannot tell which group a key came from.
 */
const val ExamineKey_Name = "name" // 名字(头条)
const val ExamineKey_AvatarUrl = "avatar_url" // 头像链接(头条)
const val ExamineKey_AuditInfo = "bui_audit_info" // 审核中信息(昵称 + 头像)
const val ExamineKey_Description = "description" // 描述(头条)
const val ExamineKey_Tags = "tags" // 标签
const val ExamineKey_Organization = "organization" // 机构(头条)
