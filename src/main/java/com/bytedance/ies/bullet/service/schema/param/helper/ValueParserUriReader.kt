/*
 * Wraps a string parser as a Uri reader that parses the query parameter for the key; when
 * getQueryParameterSafely gives null, the parser is skipped and null is returned.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import android.net.Uri
import com.bytedance.ies.bullet.service.router.getQueryParameterSafely

class ValueParserUriReader(private val valueParser: (String) -> Any?) : (Uri, String) -> Any? {

    override fun invoke(uri: Uri, key: String): Any? {
        return uri.getQueryParameterSafely(key)?.let {
            valueParser(it)
        }
    }

}
