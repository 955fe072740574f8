/*
 * Wraps a function that turns a value into a string as a Uri writer; a null result appends no
 * query parameter, and the builder comes back unchanged.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import android.net.Uri

class ValueBuilderUriWriter(private val valueBuilder: (Any?) -> String?) :
    (Uri.Builder, String, Any?) -> Uri.Builder {

    override fun invoke(builder: Uri.Builder, key: String, value: Any?): Uri.Builder {
        valueBuilder(value)?.let {
            builder.appendQueryParameter(key, it)
        }
        return builder
    }

}
