package com.bytedance.forest.chain.fetchers

import android.app.Application
import android.net.Uri
import com.bytedance.forest.Forest
import com.bytedance.forest.model.Request
import com.bytedance.forest.model.ResourceFrom
import com.bytedance.forest.model.Response
import com.bytedance.forest.utils.UrlParser
import com.bytedance.geckox.statistic.AccessStatistics
import com.bytedance.geckox.utils.VersionUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Serves a resource from the newest version of its channel that the gecko client unpacked:
 * offlineDir/accessKey/channel/version/bundle.
 */
class GeckoXAdapter(val application: Application, private val forest: Forest) : ResourceFetcher("gecko") {

    companion object {
        /** CDN path prefix -> the access key of the packages it serves. */
        private val prefixes = ConcurrentHashMap<String, String>()

        /** The registered prefix that the path starts with, or null. */
        fun getPrefixAsGeckoCDN(path: String?): String? {
            path ?: return null
            return prefixes.keys.filter { path.startsWith(it) }.maxByOrNull { it.length }
        }

        fun getAccessKeyOfPrefix(prefix: String): String? = prefixes[prefix]

        /** Whether the url names a gecko resource: a registered prefix, then channel and bundle. */
        fun canParsed(url: String): Boolean =
            UrlParser.parse(url, getPrefixAsGeckoCDN(Uri.parse(url).path)) != null
    }

    init {
        val geckoConfig = forest.config.geckoConfig
        geckoConfig.cdnPrefixes.forEach { prefixes[it] = geckoConfig.accessKey }
    }

    override fun fetch(request: Request, response: Response) {
        val model = request.geckoModel
        if (model == null) {
            fail(response, "no gecko channel")
            return
        }
        val channelDir = File(forest.config.geckoConfig.offlineDir, "${model.accessKey}/${model.channel}")
        val version = VersionUtils.getLatestChannelVersion(channelDir)
        val file = version?.let { File(channelDir, "$it/${model.bundle}") }
        AccessStatistics.recordAccess(model.accessKey, model.channel, file != null && file.isFile)
        if (file == null) {
            fail(response, "no local package of channel ${model.channel}")
            return
        }
        if (!file.isFile) {
            fail(response, "${model.bundle} not in package ${model.channel}/$version")
            return
        }
        response.filePath = file.absolutePath
        response.version = version
        response.from = ResourceFrom.GECKO
        response.isCache = false
        response.isSucceed = true
    }
}
