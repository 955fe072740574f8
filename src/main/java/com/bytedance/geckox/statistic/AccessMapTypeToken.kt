/*
 * Captures the nested map type so Gson can deserialize the access records.
 */
package com.bytedance.geckox.statistic

import com.bytedance.geckox.statistic.model.AccessModel
import com.google.gson.reflect.TypeToken

class AccessMapTypeToken: TypeToken<MutableMap<String, MutableMap<String, AccessModel>>>()
