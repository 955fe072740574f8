/*
 * Compile-time string constants: three uppercase return statuses followed by five lowercase tag
 * values.
 */
package com.bytedance.ep.rpc_idl.model.cmp.ecom.trade

const val RET_STATUS_UNKNOWN = "UNKNOWN"

const val RET_STATUS_SUCCESS = "SUCCESS"

const val RET_STATUS_FAIL = "FAIL"

const val Luban = "luban"

const val Search = "search"

const val Live = "live"

const val ExplosiveSubsidy = "explosive_subsidy"

const val KolCaptainActivity = "kol_captain_activity"
