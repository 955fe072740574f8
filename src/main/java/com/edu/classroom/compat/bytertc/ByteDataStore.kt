/*
 * Declares a byte store: writes key data by a String id with a ttl, while reads take a Long id.
 */
package com.edu.classroom.compat.bytertc

interface ByteDataStore {
    fun write(data: ByteArray, id: String, ttl: Long)
    fun read(id: Long): ByteArray
}
