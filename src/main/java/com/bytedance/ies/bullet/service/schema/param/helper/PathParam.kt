/*
 * A BaseParam<String> built from "path", ParamTypes.pathType and an optional value (default null).
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import com.bytedance.ies.bullet.service.schema.param.core.BaseParam

class PathParam (value: String? = null) : BaseParam<String>(
    "path",
    ParamTypes.pathType,
    value
)
