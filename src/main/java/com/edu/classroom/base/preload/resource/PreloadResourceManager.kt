package com.edu.classroom.base.preload.resource

import com.edu.classroom.base.preload.resource.util.toUri

/**
 * The preloaded resources by their url (declared by no file of the first commit; ResourcePaths
 * reads a resource's path through it): a resource is named by its url's path, so two urls of one
 * resource that differ only in host or query name the same resource.
 */
object PreloadResourceManager {
    class Resource(val key: String, val path: String)

    fun getResource(key: String): Resource = Resource(key, key.toUri().path ?: key)
}
