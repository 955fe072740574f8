package com.bytedance.forest.model

/**
 * A resource's bytes held in memory. An entry put into the MemoryManager is shared by every
 * request of its url; otherwise it belongs to the response it is bound to.
 */
class MemoryCache(
    val key: String,
    val bytes: ByteArray,
    private val persistent: Boolean,
    private val cacheable: Boolean
) {
    @Volatile
    internal var shared = false

    @Volatile
    var owner: Response? = null
        private set

    /** A preloaded entry is kept whatever the scene settings say, so that the reuse finds it. */
    fun isPersistent(): Boolean = persistent

    fun shouldCache(): Boolean = cacheable

    fun isShared(): Boolean = shared

    fun bind(response: Response) {
        owner = response
    }
}
