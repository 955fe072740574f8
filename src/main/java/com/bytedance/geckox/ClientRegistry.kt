package com.bytedance.geckox

import java.util.concurrent.ConcurrentHashMap

/**
 * The clients made in this process, each under its config's client key.
 */
object ClientRegistry {
    private val clients = ConcurrentHashMap<String, GeckoClient>()

    fun register(clientKey: String, client: GeckoClient) {
        clients[clientKey] = client
    }

    fun get(clientKey: String): GeckoClient? = clients[clientKey]
}
