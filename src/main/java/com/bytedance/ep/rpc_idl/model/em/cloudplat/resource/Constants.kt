package com.bytedance.ep.rpc_idl.model.em.cloudplat.resource

// 校验方式 - header
const val VerifyMethodHeader: Short = 1

// 校验方式 - cookie
const val VerifyMethodCookieKey: Short = 2

// 校验方式 - 公开、passParams校验
const val VerifyMethodSessionPassport: Short = 3
