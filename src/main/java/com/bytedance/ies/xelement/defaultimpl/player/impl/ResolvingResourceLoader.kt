/*
 * Resolves a play URL through an optional ResourceLoader and falls back to the local logic
 * inherited from LocalResourceLoader. Items with no URL are logged and dropped without calling the
 * callback. Without a resolver, the parent handles the item. With one, a resolved asset opens a
 * descriptor and an existing disk file passes its path. Missing paths, open failures, absent files
 * and resolver rejection all fall back to the parent.
 */
package com.bytedance.ies.xelement.defaultimpl.player.impl

import android.content.Context
import com.bytedance.ies.xelement.api.LoadedResource
import com.bytedance.ies.xelement.api.ResourceLoader
import com.bytedance.ies.xelement.api.XResourceType
import com.bytedance.ies.xelement.common.Logger
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.Playable
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayableItem
import java.io.File

internal class ResolvingResourceLoader(
    private val context: Context?,
    private val resolver: ResourceLoader<LoadedResource>?
) : LocalResourceLoader() {

    override fun load(item: PlayableItem?, callback: ((Playable) -> Unit)?) {
            // A null item or an empty playUrl returns here, so the callback is never invoked.
            if (item == null ||item.playUrl.isNullOrEmpty()){
                Logger.error(tag,"origin=$item, origin.playUrl=${item?.playUrl}")
                return
            }
        // Copying the property into a local lets the compiler treat it as non-null for the call
        // below.
        val resolver = this.resolver ?: return super.load(item, callback)
            resolver.load(item.playUrl, {
                when (it.type) {
                    XResourceType.ASSET -> {
                        val path = it.path
                            ?: return@load super.load(item, callback)
                        try {
                            // This code runs inside the resolver's callback and outside any outer
                            // try, so openFd failures must be caught here.
                            val descriptor = context!!.assets.openFd(path)
                            callback?.invoke(Playable(item.playUrl, fd = descriptor))
                        } catch (throwable: Throwable) {
                            Logger.warn(tag,("ResourceLoader::resolve::assets::openFd=$path, msg=${throwable.message}"))
                            super.load(item, callback)
                        }
                    }
                    XResourceType.DISK -> {
                        val path = it.path
                        if (File(path).exists()) {
                            callback?.invoke(Playable(item.playUrl, uri = path))
                        } else {
                            Logger.warn(tag,(("ResourceLoader::resolve::disk::file is not exists::file=$path")))
                            super.load(item, callback)
                        }
                    }
                    else -> {
                    }
                }
            }, { throwable, _ ->
                super.load(item, callback)
                // The item has already been handed to the parent before this rejection is logged.
                Logger.warn(tag,("ResourceLoader::reject::url=${item.playUrl}, msg=${throwable.message}"))
            })
    }



}
