package com.bytedance.ies.bullet.service.base

import android.net.Uri
import android.os.Bundle

/** Turns a schema into the uri a container shows, noting its params in the session. */
interface ISchemaService {
    fun convert(uri: Uri, sessionBundle: Bundle, schemaConfig: Any?, schemaContext: Any?): Uri
}
