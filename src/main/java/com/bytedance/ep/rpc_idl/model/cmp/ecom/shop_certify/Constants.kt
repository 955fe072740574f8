package com.bytedance.ep.rpc_idl.model.cmp.ecom.shop_certify

// ------------鉴权状态------------start
const val AUTH_STATUS_DEFAULT = 0   //未做鉴权；包含线上老数据兼容以及用户绕过不点击按钮的情况
/**
 * Status 0 also covers legacy records and users who skipped the step, so 0 cannot be read as
 * "never reached the threshold".
 */
const val AUTH_STATUS_INIT = 1  //达到鉴权门槛，未进行鉴权动作
const val AUTH_STATUS_PASS = 2  //鉴权成功
const val AUTH_STATUS_REJECT = 3    //鉴权失败
/**
 * Values 4 to 6 belong to the manual-review path, and 2 and 3 to the automatic path. A pass is
 * either 2 or 5, so a check for success has to accept both.
 */
const val AUTH_STATUS_MANUAL_CHECKING = 4 // 人工审核中
const val AUTH_STATUS_MANUAL_PASS = 5 // 人工审核通过
const val AUTH_STATUS_MANUAL_REJECT = 6 // 人工审核驳回


// ------------鉴权状态------------end

// ------------鉴权方式------------start
const val AUTH_TYPE_FACE = 1    //人脸识别
/**
 * The type numbers line up with the status paths: 1 goes with statuses 2 and 3, and 2 goes with
 * statuses 4 to 6.
 */
const val AUTH_TYPE_MANUAL = 2 // 人工认证
// ------------鉴权方式------------end
