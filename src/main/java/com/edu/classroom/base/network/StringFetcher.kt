/*
 * Declares a suspending lookup from a URL string to a nullable string.
 */
package com.edu.classroom.base.network

interface StringFetcher {
    suspend fun fetch(url: String): String?
}
