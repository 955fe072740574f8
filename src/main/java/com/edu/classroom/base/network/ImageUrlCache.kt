/*
 * Resolves one image URI to a URL through the make_image_url endpoint, asking for PNG. It looks in
 * urlCache first, and any missing piece of the reply yields an empty string rather than an
 * exception.
 */
package com.edu.classroom.base.network

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.imagex.api.ImageXApi
import edu.drariza.common.ImageType
import edu.drariza.common.MakeImageUrlRequest

class ImageUrlCache : StringFetcher {

    private val urlCache: Map<String, String> = LinkedHashMap<String, String>()

    override suspend fun fetch(url: String): String {
        // A stored entry is returned without a network call.
        var imageUrl = urlCache[url]
        if (imageUrl != null) {
            return imageUrl
        }
        val request = MakeImageUrlRequest.Builder()
                .uri_list(listOf(url))
                .image_type(ImageType.ImageTypePNG)
                .build()
        // A new service proxy is created on every fetch that misses.
        val api = ClassroomConfig2.instance.networkService.create(ImageXApi::class.java)
        val response = api.getImageUrlByUri(request).a().e()
        // A null result from e(), or a url_map that is null, empty or lacks the URI, all produce
        // "".
        imageUrl = response?.url_map?.takeIf { it.isNotEmpty() }?.get(url) ?: ""
        return imageUrl
    }
}
