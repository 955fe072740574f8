/*
 * Gathers top-level constants: JSON field names, numeric page ids, permission key strings, WeChat
 * app settings and organization role keys. The maps at the end link them together. They map role
 * codes to role keys and back, a client number to its WeChat app id or secret, and a WeChat app id
 * to the numeric id that AppID also uses.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

const val FieldTeacherUid: String = "teacher_uid"

const val FieldCourseTime: String = "course_time"

/**
 * Page ids are Long, so comparing one with an Int in Kotlin needs a conversion such as toLong().
 */
const val HomeScreen: Long = 11

const val HomePageOne: Long = 21

const val ChannelPageOne: Long = 31

const val AllPage: Long = 40

const val HomePage: Long = 41

const val LearningPage: Long = 42

const val MyPage: Long = 43

const val FieldCourseEidtableCount: String = "course_editable_count"

/**
 * Every permission key below is a distinct string, so each can serve as a set member or map key
 * without collision.
 */
const val PermissionStudentManage: String = "student_manage"

const val PermissionCourseEdit: String = "course_edit"

const val PermissionCourseShare: String = "course_share"

const val PermissionInvitationList: String = "invitation_list"

const val PermissionMemberList: String = "member_list"

const val PermissionRoleList: String = "role_list"

const val PermissionAccountManage: String = "account_manage"

const val PermissionCourseDetail: String = "course_detail"

const val PermissionCourseEditHistory: String = "course_edit_history"

const val PermissionCourseCreate: String = "course_create"

const val PermissionHomeworkAdmin: String = "homework_admin"

const val PermissionCoursePresent: String = "course_present"

const val PermissionEnterRoom: String = "enter_room"

const val PermissionCourseOnSale: String = "course_on_sale"

const val PermissionCourseOffSale: String = "course_off_sale"

const val PermissionCourseBindDouyinAlert: String = "course_bind_douyin_alert"

const val PermissionAuthorityVisible: String = "authority_visible"

const val PermissionHomeworkAssign: String = "homework_assign"

const val PermissionHomeworkCorrect: String = "homework_correct"

const val PermissionStudyData: String = "study_data"

const val PermissionEnterRoomHint: String = "enter_room_hint"

const val PermissionEnterPlayback: String = "enter_playback"

const val PermissionCourseAdmin: String = "course_admin"

const val PermissionAllocateTeacher: String = "allocate_teacher"

const val PermissionStudyAdmin: String = "study_admin"

const val PermissionSaleFigure: String = "sale_figure"

const val PermissionOrderPost: String = "order_post"

const val PermissionSaleSetting: String = "sale_setting"

const val PermissionAllocateAdmin: String = "allocate_admin"

const val PermissionAllocateSalesperson: String = "allocate_salesperson"

const val PermissionAssistShop: String = "assist_assist_shop"

const val PermissionAssistWithdraw: String = "assist_assist_withdraw"

const val PermissionOrderIncome: String = "order_income"

const val PermissionShowEducation: String = "show_education"

const val PermissionShowFinance: String = "show_finance"

const val PermissionShowCourse: String = "show_course"

const val PermissionCardShowTeacher: String = "card_show_teacher"

const val PermissionShowCommunity: String = "show_community"

const val PermissionShowData: String = "show_data"

const val PermissionShowDataDiagnose: String = "show_data_diagnose"

const val PermissionCoupon: String = "coupon_all"

const val PermissionWithdraw: String = "withdraw_all"

const val TeacherHomeScreen: Long = 61

const val TeacherHomePage: Long = 62

const val TeacherChannelPage: Long = 63

const val DouyinCourseDetailPage: Long = 51

/**
 * Both WechatAppIDMap and WechatBytedanceAppMap read this value, so changing it changes both
 * lookups.
 */
const val WechatEPStudent: String = "YOUR_WECHAT_STUDENT_APP_ID"

const val WechatEPTeacher: String = "YOUR_WECHAT_TEACHER_APP_ID"

const val WechatEPTeacherSecret: String = "YOUR_WECHAT_TEACHER_APP_SECRET"

const val OrganizationOwner = "owner"

const val OrganizationSuperAdmin = "super_admin"

const val OrganizationAdmin = "admin"

const val OrganizationTeacher = "teacher"

const val OrganizationSalesperson = "salesperson"

/**
 * Role codes are distinct powers of two. This map has no entry for a sum such as 3, so get(3)
 * returns null rather than two roles.
 */
val OrganizationRoleKeyMap = mapOf(
    1 to OrganizationOwner,
    2 to OrganizationSuperAdmin,
    4 to OrganizationAdmin,
    8 to OrganizationTeacher,
    16 to OrganizationSalesperson
)

/**
 * This is the exact inverse of OrganizationRoleKeyMap, so a new role must be added to both maps;
 * for example, teacher maps to 8 and 8 maps to teacher.
 */
val OrganizationKeyRoleMap = mapOf(
    OrganizationOwner to 1,
    OrganizationSuperAdmin to 2,
    OrganizationAdmin to 4,
    OrganizationTeacher to 8,
    OrganizationSalesperson to 16
)
val WechatAppIDMap = mapOf(
    // 老师端对应的appID
    1 to WechatEPTeacher,
    // 学生端对应的appID
    2 to WechatEPStudent
)

/**
 * Only key 1 has a secret, so WechatAppSecretMap[2] is null even though WechatAppIDMap[2] is set.
 */
val WechatAppSecretMap = mapOf(1 to WechatEPTeacherSecret)

/**
 * The keys are the WeChat app id strings themselves. If the two ever held the same text, mapOf
 * would keep only the last pair, 2989. The values equal AppID.Teacher and AppID.Student.
 */
val WechatBytedanceAppMap = mapOf(
    // 老师端
    WechatEPTeacher to 3280,
    // 学生端
    WechatEPStudent to 2989
)
