package com.bytedance.ies.bullet.service.schema

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.base.ISchemaService
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.base.impl.SessionContextRegistry

/**
 * Notes the channel and bundle that a schema shows in its session (the router closes an older
 * page of the same pair with launch_mode=1); the schema itself is shown as it is.
 */
class SchemaService : BaseBulletService(), ISchemaService {
    override fun convert(uri: Uri, sessionBundle: Bundle, schemaConfig: Any?, schemaContext: Any?): Uri {
        val sessionId = sessionBundle.getString("__x_session_id")
        if (sessionId != null && uri.isHierarchical) {
            SessionContextRegistry.getInstance().getOrCreate(sessionId)?.run {
                uri.getQueryParameter("channel")?.let { putString("__x_param_channel", it) }
                uri.getQueryParameter("bundle")?.let { putString("__x_param_bundle", it) }
            }
        }
        return uri
    }
}
