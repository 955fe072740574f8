/*
 * Callback given the full, unparsed URL when a dispatch matches its host key.
 */
package com.bytedance.ep.web.scheme

public interface SchemeHandler {
    fun handle(url: String)
}
