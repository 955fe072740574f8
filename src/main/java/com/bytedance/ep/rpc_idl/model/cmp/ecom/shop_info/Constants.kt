/*
 * Declares the shop info constants: business-line names, login scene and user types, module ids
 * grouped by business line, trigger types, shop attribute keys, config scopes, statuses and record
 * actions, and return statuses. A private map, readable only from this file, turns
 * operation-history codes 1 through 21 into text descriptions; Map.get returns null for any other
 * code.
 */
package com.bytedance.ep.rpc_idl.model.cmp.ecom.shop_info

// --------账号信息业务线---------------start
  // ep app业务线
const val BUSINESS_APP = "APP"

  // ep pc 业务线
const val BUSINESS_PC = "PC"

  // 营销中心业务线
const val BUSINESS_MARKETING_CENTER = "MARKETING_CENTER"

  // ep 活动大厅业务逻辑
const val BUSINESS_SERVICE_HALL = "SERVICE_HALL"

  // ep im pc客户端 业务线
const val BUSINESS_IM = "IM"

  // ep 服务标注 业务线
const val BUSINESS_SERVICE_MARK = "SERVICE_MARK"

// --------账号信息业务线---------------end

// --------登录配置信息端场景---------------start
  // APP端
const val LOGIN_INFO_APP_TYPE = 1L

/**
 * Scene types are Long literals, and Kotlin rejects == between Int and Long, so an Int scene field
 * must be converted before it is compared with them.
 */
const val LOGIN_INFO_PC_TYPE = 2L

/**
 * The optimal PC scene is its own value, 3L, so a check against LOGIN_INFO_PC_TYPE alone does not
 * match it.
 */
const val LOGIN_INFO_PC_TYPE_OPTIMAL = 3L
// --------登录配置信息端场景---------------end

// --------登录配置信息 用户类型---------------start
const val USER_TYPE_MAIN_ACCOUNTT = 1L
const val USER_TYPE_SUB_ACCOUNT = 2L
/**
 * This value is an Int (-1), unlike the Long user types above. Comparing it with a Long user type
 * needs toLong() or a -1L literal.
 */
const val ALL_USER_TYPE = -1
// --------登录配置信息 用户类型---------------end

// --------APP模块号---------------start

  // 订单模块
const val MOUDLE_APP_ORDER = "app_order_module"

  // 商品模块
const val MOUDLE_APP_PRODUCT = "app_product_module"

  // 售后模块
const val MOUDLE_APP_AFTERSALE = "app_after_sale_module"

  // 快速退款
const val MOUDLE_APP_FAST_REFUND = "app_fast_refund"

/**
 * APP module ids share no single suffix. This one ends in "_module", but fast refund, home page,
 * comment, penalty, shop manager, service order, coupon and abnormal package do not, so ids can't
 * be rebuilt from a name plus a suffix.
 */
const val MOUDLE_APP_NOTIFICATION = "app_notification_module"

  // IM模块
const val MOUDLE_APP_IM = "app_im_module"

  // 数据模块
const val MOUDLE_APP_DATA = "app_data_module"

  // 首页/工作台
const val MOUDLE_APP_HOME_PAGE = "app_home_page"

  // 资产/服务
const val MOUDLE_APP_ASSETS = "app_assets_module"

const val MOUDLE_APP_COMMENT = "app_comment"

  // 处罚
const val MOUDLE_APP_PENALTY = "app_penalty"

  // 商家服务-店铺管理
const val MOUDLE_APP_SHOP_MANAGER= "app_shop_manager"

  // 商家服务-服务订单
const val MOUDLE_APP_SERVICE_ORDER= "app_service_order"

  // 商家服务-学习
const val MOUDLE_APP_SCHOOL= "app_school_module"

  // 商家服务-电子账户优惠券
const val MOUDLE_APP_COUPON = "app_coupon"

  // 商家服务-异常包裹质监
const val MOUDLE_APP_ABNORMAL_PACKAGE = "app_abnormal_package"

  // 商家服务-申诉工具
const val MOUDLE_APP_APPEAL = "app_appeal_module"

// --------APP模块号---------------end

// --------营销中心模块号---------------start
  // 营销中心-满减
const val MOUDLE_MARKETING_CENTER_MONEY_OFF = "service_center_moneyoff"

  // 营销中心-优惠券
const val MOUDLE_MARKETING_CENTER_COUPON = "service_center_coupon"

  // 营销中心-拼团
const val MOUDLE_MARKETING_CENTER_GROUP = "service_center_group"

  // 营销中心-限时抢购
const val MOUDLE_MARKETING_CENTER_LIMITSALES = "service_center_limitsales"

  // 营销中心-预售
const val MOUDLE_MARKETING_CENTER_PRESALE = "service_center_presale"

  // 营销中心-活动
const val MOUDLE_MARKETING_CENTER_ACTIVITY = "service_center_activity"

  // 营销中心-营销广场
const val MOUDLE_MARKETING_CENTER_CAMPAIGN_SQUARE= "service_center_campaign_square"
// --------营销中心模块号---------------end

// --------活动大厅模块号---------------start
  const val MOUDLE_SERVICE_HALL_ORDER_DATA = "service_hall_order_data"
  /**
   * Service hall ids start with "service_hall_". The marketing center ids above start with
   * "service_center_", not with their business-line name.
   */
  const val MOUDLE_SERVICE_HALL_COMMON_PLAN  = "service_hall_common_plan"
  const val MOUDLE_SERVICE_HALL_DAREN_SQUARE = "service_hall_daren_square"
  const val MOUDLE_SERVICE_HALL_INSTITUTION_BUSINESS = "service_hall_institution_business"
// --------活动大厅模块号---------------end

// --------服务标注及IM模块号---------------start
  const val MOUDLE_SERVICE_MARK_INDEX = "service_mark_index"
  const val MOUDLE_SERVICE_MARK_MY_SERVICE  = "service_mark_my_service"
  /**
   * "im_general" sits in the service-mark block but has its own "im_" prefix.
   */
  const val MOUDLE_IM_GENERAL  = "im_general"
// --------服务标注及IM模块号---------------end

// --------PC模块号---------------start

// 首页-消费者保障、业务示意图
const val MOUDLE_PC_INDEX = "pc_index"

// 一级菜单-定金尾款-店内资产账户中心弹层
const val MOUDLE_PC_ASSERT_ACCOUNT_CENTER = "pc_assert_account_center"

// 一级菜单-订单履约
// 一级菜单-订单履约-物流类/包裹
const val MOUDLE_PC_LOGISTICS_PARCEL = "pc_logistics_parcel"

// 一级菜单-订单履约-物流类/运费模板
const val MOUDLE_PC_LOGISTICS_FREIGHT = "pc_logistics_freight"

// 一级菜单-订单履约-物流类/电子面单
const val MOUDLE_PC_LOGISTICS_EBILL = "pc_logistics_ebill"

// 一级菜单-订单履约-发货类单
const val MOUDLE_PC_ORDER_FLOW = "pc_order_flow"

// 一级菜单-订单履约-电子面单交单
const val MOUDLE_PC_ORDER_EBILL_DELIVERY = "pc_order_ebill_delivery"

// 一级菜单-订单履约-店铺地址库
const val MOUDLE_PC_LOGISTICS_ADDRESS = "pc_logistics_address"

// 一级菜单-订单履约-订单侧
const val MOUDLE_PC_ORDER_DISTRIBUTION = "pc_order_distribution"

// 一级菜单-评价管理
const val MOUDLE_PC_ORDER_COMMENT = "pc_order_comment"

// 一级菜单 - 店铺装修
const val MOUDLE_PC_DECORATION = "pc_decoration"

// 一级菜单 - 结算中心
const val MOUDLE_PC_SETTLE = "pc_settle"

// 一级菜单 - 售后工作台
const val MOUDLE_PC_AFTERSALE = "pc_aftersale"

/**
 * "pc_order" is a prefix of "pc_order_flow", "pc_order_comment" and other PC ids, so module ids
 * must be compared whole.
 */
const val MOUDLE_PC_ORDER = "pc_order"

// 一级菜单 - 商品中心
const val MOUDLE_PC_PRODUCT = "pc_product"

// 售后工单模块
const val MOUDLE_PC_AFTERSALE_ORDERS = "pc_aftersale_orders"

// 售后服务模块
const val MOUDLE_PC_AFTERSALE_SERVICES = "pc_aftersale_services"

// 一级菜单-体验分
const val MOUDLE_PC_EXPERIENCE_SCORE = "pc_experience_score"

// 售后工具模块
const val MOUDLE_PC_AFTERSALE_TOOLS = "pc_aftersale_tools"

// --------PC模块号---------------end

// ------------枚举操作历史记录描述------------start
private val OperateHistoryDesc = mapOf(
    1 to "修改信息",
    2 to "提交审核",
    3 to "恢复营业",
    4 to "停业整顿",
    5 to "放弃审核",
    6 to "运营平台审核驳回",
    7 to "运营将商户设为企业合伙人",
    8 to "运营设置商户类型",
    9 to "品牌审核通过",
    10 to "品牌审核驳回",
    11 to "企业入驻审核",
    12 to "个人入驻审核",
    13 to "企业修改审核",
    14 to "个人修改审核",
    15 to "商家提交入驻审核",
    16 to "商家提交店铺信息修改",
    17 to "保证金退款申请",
    18 to "关店协议审核",
    19 to "修改验仓状态",
    20 to "申请关店",
    21 to "修改商家等级",
)
// ------------枚举操作历史记录描述------------end

// ------------枚举trigger_type------------start
  const val TRIGGER_PAGE = "PATH"
  /**
   * The page trigger's value is "PATH", not "PAGE", so code that sends or checks the raw string
   * must use "PATH".
   */
  const val TRIGGER_MODULE = "MODULE"
// ------------枚举trigger_type------------end

// ----------- 店铺标签 ----------- start
  const val ShopAttrIsPro = "is_pro"
  /**
   * Most attribute keys start with "is_", but several values differ from their names.
   * ShopAttrIsSelfSale is "is_self_operating" and ShopAttrIsMarvel is "is_marvel_no_bid". The
   * market day and hour keys end in "_arrived".
   */
  const val ShopAttrIsCloudSeller= "is_cloud_seller"
  const val ShopAttrIsJingPai = "is_jing_pai"
  const val ShopAttrIsDarenShop = "is_daren_shop"
  const val ShopAttrIsBic = "is_bic"
  const val ShopAttrIsCrossBoard = "is_cross_board"
  const val ShopAttrIsDaren = "is_daren"
  const val ShopAttrIsHainanMember = "is_hainan_shop_member"
  const val ShopAttrIsHainanNonmember = "is_hainan_shop_nonmember"
  /**
   * This key has no "is_" prefix, so filtering attributes by that prefix would drop it.
   */
  const val ShopAttrQualificationIsExpired = "qualification_is_expired"
  const val ShopAttrIsXuelang = "is_xuelang"
  const val ShopAttrIsTaxFree = "is_tax_free"
  const val ShopAttrIsMarketDay = "is_market_day_arrived"
  const val ShopAttrIsMarketHour = "is_market_hour_arrived"
  const val ShopAttrIsSelfSale = "is_self_operating"
  const val ShopAttrIsAppleStore = "is_apple_store"
  const val ShopAttrIsMarvel = "is_marvel_no_bid"
  const val ShopAttrIsMarvelBid = "is_marvel_bid"
// ----------- 店铺标签 ----------- end

// ----------- 获取config ----------- start
  const val GLOBAL_CONFIG = "GLOBAL_CONFIG"
  const val ALL_SHOP = "ALL_SHOP"
  const val ASSIGN_SHOP = "ASSIGN_SHOP"
  const val ASSIGN_UID = "ASSIGN_UID"
// ----------- 获取config ----------- end

// ----------- apollo config状态 ----------- start
  const val INIT_CONFIG_STATUS = 0 // 初始化（未生效）
  /**
   * Config statuses run 0, 1, 2 as Int; per these comments only 1 is in effect.
   */
  const val EFFECTIVE_CONFIG_STATUS = 1 // 生效中
  const val DISCARDED_CONFIG_STATUS = 2 // 已失效
// ----------- apollo config状态 ----------- end

// ----------- apolloconfig 记录接口Action ----------- start
  const val INSERT_TYPE = "insert"
  /**
   * Record types (insert, update) and actions (add, edit, delete) are separate lowercase sets, so
   * "insert" and "add" never compare equal.
   */
  const val UPDATE_TYPE = "update"
  const val AddAction = "add"
  const val EditAction = "edit"
  const val DeleteAction = "delete"
// ----------- apolloconfig 记录接口Action ----------- end


  const val RET_STATUS_SUCCESS = "SUCCESS"
  /**
   * Return statuses are uppercase strings, with UNKNOWN as a third outcome besides success and
   * failure.
   */
  const val RET_STATUS_FAIL = "FAIL"
  const val RET_STATUS_UNKNOWN = "UNKNOWN"
