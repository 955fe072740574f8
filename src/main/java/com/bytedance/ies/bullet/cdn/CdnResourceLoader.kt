/*
 * Loads a remote resource into an app-cache directory, names the file after the MD5 of its URL,
 * and reports the local path through a LoadCallback. load checks its input, uses query parameters
 * and config to decide whether an existing cached copy may be used, and may answer at once from
 * that cache. Unless an early check fails, it then always starts a download. downloadWithFallback
 * issues that download, and for a CdnConfig of type 1 it retries on the next host in the list
 * after each failure, reporting failure only when the list runs out.
 */
package com.bytedance.ies.bullet.cdn

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.util.Log
import com.bytedance.ies.bullet.kit.resourceloader.Md5Hasher
import com.bytedance.ies.bullet.kit.resourceloader.ResLoaderConfigManager
import com.bytedance.ies.bullet.kit.resourceloader.loader.CdnConfig
import com.bytedance.ies.bullet.kit.resourceloader.loader.ResourceFileHelper
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoadCallback
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoader
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceResult
import com.ss.android.socialbase.downloader.aidl.DownloadAdapter
import com.ss.android.socialbase.downloader.aidl.DownloadCallback
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

class CdnResourceLoader : ResourceLoader {
    private fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * Each early failure calls onFailed and returns before any download starts; the only-local
     * branch instead answers first and then still falls through to the download.
     */
    override fun load(sourceUrl: String, sync: Boolean, config: ResourceConfig, callback: LoadCallback?) {
        val appContext: Application? = ResLoaderConfigManager.getInstance().getApplication()
        if (appContext == null) {
            callback?.onFailed("cdn application null")
            return
        }
        if (sourceUrl.isEmpty()) {
            callback?.onFailed("cdn Surl Empty")
            return
        }
        val parent = File(appContext.cacheDir, "rl_resource_offline")
        if (!parent.exists()) {
            parent.mkdirs()
        }

        val sUri = Uri.parse(sourceUrl)
        if (!sUri.isHierarchical) {
            callback?.onFailed("cdn Url is not Hierarchical")
            return
        }
        // For an encoded path such as /x/main.js, the suffix is js and the file is named <md5>.js;
        // the hash covers the whole URL, query included, so a changed query gives a different
        // file, and a path with no extension leaves a trailing dot.
        val fileMd5 = Md5Hasher.md5(sourceUrl)
        val filePath = sUri.encodedPath
        val fileSuffix =
            if (filePath != null) File(filePath).extension.takeIf { it.isNotEmpty() } ?: "" else ""
        val fileName = "$fileMd5.$fileSuffix"
        val combinePath = File(parent, fileName)
        var devBool: Boolean
        val cache = sUri.getQueryParameter("__dev")
        // Without a __dev value, the cache is usable unless the service context reports dev mode,
        // and a missing host or context counts as not dev mode; with a value, only "0" allows the
        // cache, so __dev=1 forces a fresh fetch.
        if (cache.isNullOrEmpty()) {
            devBool = !(config.getServiceHost()?.getServiceContext()?.isDevMode() ?: false)
        } else {
            devBool = cache == "0"
        }
        if (config is CdnConfig) {
            devBool = devBool && !config.isCacheDisabled
        }
        if (!devBool) {
            // Removing the stale copy makes the only-local check below fail and forces the
            // download to write a fresh file.
            if (combinePath.exists()) {
                combinePath.delete()
            }
        }
        var silent = false
        // Local-only mode is entered when the config asks for it, when the URL carries
        // onlyLocal=1, or when a synchronous load runs on the main thread, where waiting for the
        // network would block it.
        if (config.isOnlyLocal() || sUri.getQueryParameter("onlyLocal") == "1" ||
            (isMainThread() && sync)) {
            silent = true
            // The cached file is served only if caching is allowed, the file exists and the
            // downloader does not report it expired; otherwise the caller gets onFailed at once.
            val downloadInfo = Downloader.getInstance(appContext).checkDownloadState(sourceUrl, parent.path)
            if (devBool && combinePath.exists() && !downloadInfo.cacheExpierd()) {
                callback?.onSuccess(ResourceResult(combinePath.absolutePath, true))
            } else {
                callback?.onFailed("cdn: only local")
            }
        }
        try {
            if (!ResourceFileHelper.isValidPath(parent.path)) {
                ResourceFileHelper.ensureDirectory(parent.path, false)
            }
        } catch (e: IOException) {
            callback?.onFailed(e.message ?: "")
            return
        }
        // The first attempt starts at host index 0; in silent mode this download still runs and
        // refreshes the cache, but its listener never calls back.
        downloadWithFallback(
            appContext,
            sourceUrl,
            config,
            parent.path,
            fileMd5 + "" + fileSuffix,
            silent,
            combinePath,
            0,
            callback
        )
    }

    private fun downloadWithFallback(appContext: Application, url: String, config: ResourceConfig,
                                     path: String, name: String, silent: Boolean, callBackFile: File, hostIndex: Int, callback: LoadCallback? ) {
        // Only a CdnConfig of type 1 rewrites hosts; any other config downloads the URL as given,
        // with no fallback.
        val cdnConfig: CdnConfig? = config as? CdnConfig
        var downUrl: String = url
        // non-empty only while another host is left to fall back to
        var fallBackUrl: String? = null
        if (cdnConfig?.type == 1) {
            val sUri = Uri.parse(url)
            // The host is swapped only when the URL does not already contain it, and scheme, path
            // and query are kept; with hosts [a, b] and a URL on host c, index 0 requests the path
            // on a and index 1 requests it on b.
            if (!url.contains(cdnConfig.hosts[hostIndex])) {
                downUrl = Uri.Builder().scheme(sUri.scheme).authority(cdnConfig.hosts[hostIndex]).query(sUri.query).path(sUri.path).toString()
            }
            // This URL is never requested, and onFailed reads only its length; with two hosts it
            // is set at index 0 and stays null at index 1, so the second failure is reported.
            if (hostIndex + 1 < cdnConfig.hosts.size) {
                fallBackUrl = Uri.Builder().scheme(sUri.scheme).authority(cdnConfig.hosts[hostIndex]).query(sUri.query).path(sUri.path).toString()
            }
        }
        val listener: DownloadCallback = object : DownloadAdapter() {
            private val successCallbackRef: WeakReference<LoadCallback?> = WeakReference(callback)
            private val failureCallbackRef: WeakReference<LoadCallback?> = WeakReference(callback)
            override fun onSuccessed(entity: DownloadInfo) {
                Log.d("res-DownloaderDepend", "download success，" + entity.url)
                Downloader.getInstance(appContext).removeTaskMainListener(entity.id, this)
                if (silent) {
                    return
                }
                successCallbackRef.get()?.let {
                    val loadResult = ResourceResult(callBackFile.absolutePath, entity.isSuccessByCache())

                    it.onSuccess(loadResult)
                }
            }

            override fun onFailed(entity: DownloadInfo, baseException: BaseException) {
                Log.d(
                    "res-DownloaderDepend",
                    "download failed,errorCode:" + baseException.getErrorCode() + ";errorMsg:" + baseException.errorMessage
                )
                Downloader.getInstance(appContext).removeTaskMainListener(entity.id, this)

                // The retry passes the original url rather than downUrl, so the next call works
                // out the host again from hostIndex + 1.
                if ((fallBackUrl?.length ?: 0) > 0) {
                    downloadWithFallback(
                        appContext,
                        url,
                        config,
                        path,
                        name,
                        silent,
                        callBackFile,
                        hostIndex + 1,
                        callback
                    )
                } else {
                    if (silent) {
                        return
                    }
                    failureCallbackRef.get()
                        ?.onFailed("Download Failed:reason " + baseException.getErrorCode())
                }
            }
        }
        // A cdn_negotiate query value overrides the config when ResourceFileHelper.isNegotiable
        // accepts it, and in that case only "1" turns negotiation on.
        val hasNegotiable = Uri.parse(downUrl).getQueryParameter("cdn_negotiate")
        val use_negotiable =
            if (ResourceFileHelper.isNegotiable(hasNegotiable)) hasNegotiable == "1" else config.getCdnNegotiate()
        Downloader.with(appContext).url(downUrl)
            .name(name)
            .savePath(path)
            .force(true)
            .chunkAdjust(true)
            .retryCount(config.getRetryCount())
            .needRetryDelay(true)
            .retryDelay(20000L)
            .negotiate(use_negotiable)
            .autoResumed(true)
            .mainThreadListener(listener)
            .download()
    }

    companion object
}
