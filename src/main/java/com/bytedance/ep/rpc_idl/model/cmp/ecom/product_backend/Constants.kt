package com.bytedance.ep.rpc_idl.model.cmp.ecom.product_backend

/**
 * Flow and state values are lowercase strings matched exactly.
 */
const val FlowType_SupermaketContent : String = "supermarket_content"        // 流程: 商品详情内容

const val FlowState_Pending : String = "pending"         // 流程状态: 待审核

const val FlowState_Uncommit : String = "uncommitted"         // 流程状态: 未提交

const val FlowState_Reject : String = "rejected"    // 流程状态: 驳回

const val DeliveryInfoTypeWeight : String = "weight"         // 商品重量

/**
 * Units step by a factor of 1000 each (1 kg = 1000 g = 1000000 mg); a weight is only meaningful
 * together with its unit.
 */
const val DeliveryInfoUnitKg : String = "kg"   // 商品重量单位 kg

const val DeliveryInfoUnitg : String = "g"    // 商品重量单位 g

const val DeliveryInfoUnitMg : String = "mg"    // 商品重量单位 mg

const val MaintainerType_Supplier : String = "supplier"   // 维护人 供应商

/**
 * Recommend scene values are lowercase snake_case.
 */
const val RecommendSceneSmartPublish : String = "smart_publish"   // 推荐场景 智能发品

const val RecommendSceneProductNamePrefix : String = "product_name_prefix"        // 推荐场景：商品名前缀

const val RecommendSceneProductInfo : String = "product_info"         // 推荐场景 商品信息
