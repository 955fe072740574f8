/*
 * A BaseParam<String> built from "authority", ParamTypes.authorityType and an optional value
 * (default null).
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import com.bytedance.ies.bullet.service.schema.param.core.BaseParam

class AuthorityParam (value: String? = null) : BaseParam<String>(
    "authority",
    ParamTypes.authorityType,
    value
)
