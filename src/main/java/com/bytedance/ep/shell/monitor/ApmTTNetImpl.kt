/*
 * Implements IHttpService by passing each GET, POST and file-upload call, with its arguments
 * unchanged and nulls included, to one DefaultTTNetImpl kept for this object's lifetime, and
 * returning its HttpResponse as is.
 */
package com.bytedance.ep.shell.monitor

import com.bytedance.apm.impl.DefaultTTNetImpl
import com.bytedance.services.apm.api.HttpResponse
import com.bytedance.services.apm.api.IHttpService
import java.io.File

internal class ApmTTNetImpl : IHttpService {
    private val ttnetImpl: DefaultTTNetImpl = DefaultTTNetImpl()

    override fun doGet(url: String?, header: Map<String, String>?): HttpResponse {
        return ttnetImpl.doGet(url, header)
    }

    override fun doPost(url: String?, body: ByteArray?, header: Map<String, String>?): HttpResponse {
        return ttnetImpl.doPost(url, body, header)
    }

    override fun uploadFiles(url: String?, files: MutableList<File>?, params: Map<String, String>?): HttpResponse {
        return ttnetImpl.uploadFiles(url, files, params)
    }
}
