/*
 * Base for fluent parameter builders whose target is a Uri.Builder; T is the concrete subclass
 * returned for chaining.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import android.net.Uri
import com.bytedance.ies.bullet.service.schema.param.core.ParamBuilder
import com.bytedance.ies.bullet.service.schema.param.core.ParamSchema

abstract class UriQueryBuilder<T : UriQueryBuilder<T, S>, S : ParamSchema>(uriBuilder: Uri.Builder) :
    ParamBuilder<T, S, Uri.Builder>(uriBuilder) {

    /**
     * Each read fetches the stored builder by class through get and casts it.
     */
    open val uriBuilder: Uri.Builder get() = get(Uri.Builder::class.java).let { it as Uri.Builder }

}
