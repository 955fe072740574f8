/*
 * Turns a playlist item's play URL into a Playable. The URL, or an empty string when it is
 * missing, first goes through an external helper. The rewritten URL's scheme then decides the
 * result: asset paths open a file descriptor, existing files pass their path, and http(s) URLs
 * pass through. A null result, any other scheme, a missing file or any thrown error hands the item
 * to the parent converter's load.
 */
package com.bytedance.ies.xelement.defaultimpl.player.impl

import android.content.Context
import android.net.Uri
import com.bytedance.ies.xelement.common.Logger
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.QueueItemConverter
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.Playable
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayableItem
import java.io.File

internal open class LocalResourceLoader : QueueItemConverter() {
    private var context: Context? = null

    override fun load(
        item: PlayableItem?,
        callback: ((Playable) -> Unit)?
    ) {
        try {
            val loadedUrl =
                com.lynx.tasm.behavior.ui.image.a.a(context, item?.playUrl ?: "")
            Logger.debug(tag,"localConvert direct url is: $loadedUrl")
            // A null result sends the unchanged item to the parent converter.
            if (loadedUrl == null) return super.load(item, callback)
            val uri = Uri.parse(loadedUrl)
            when (uri.scheme) {
                "asset", "assets" -> {
                    val path = uri.path
                        ?.let { if (it.startsWith("/")) it.substring(1) else it }
                        ?: return super.load(item, callback)
                    // If openFd throws, for example because the asset is missing, the catch below
                    // falls back to the parent converter.
                    val descriptor = context!!.assets.openFd(path)
                    // The Playable keeps the item's original playUrl, not the rewritten one,
                    // alongside the descriptor.
                    callback?.invoke(Playable(item?.playUrl, fd = descriptor))
                }
                "file" -> {
                    val path = uri.path
                    if (File(path).exists()) {
                        callback?.invoke(Playable(item?.playUrl, uri = path))
                    } else {
                        Logger.warn(tag,"ResourceLoader::disk::file is not exists::path=$path")
                        super.load(item, callback)
                    }
                }
                "https", "http" ->{
                    // Only this branch passes the rewritten URL itself instead of the original
                    // playUrl.
                    callback?.invoke(Playable(loadedUrl))
                }
                else -> super.load(item, callback)
            }
        } catch (throwable: Throwable) {
            Logger.warn(tag,("ResourceLoader::disk::msg=${throwable.message}"))
            super.load(item, callback)
        }
    }

    /**
     * This log tag is shared with subclasses.
     */
    protected val tag: String? = FrescoImageLoader::class.java.simpleName

    companion object

}
