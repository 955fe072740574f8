/*
 * create returns a new default EnvConfig. The nested classes are fixed size presets, each with a
 * 5000 timeout.
 */
package com.edu.classroom.base.settings

class ResourceSettings {

    fun create(): EnvConfig {
        return EnvConfig()
    }

    open class BaseSizeSettings {
        private val sizes: List<Int> = listOf(200, 400, 600, 800, 1200)
        private val timeoutMillis: Int = 5000
        private val stepSize: Int = 400
    }

    /**
     * The subclass fields are separate from the base class's private fields of the same names, so
     * editing one list leaves the other as it is.
     */
    class DefaultSizeSettings
    : BaseSizeSettings() {
        private val sizes: List<Int> = listOf(200, 400, 600, 800, 1200)
        val timeoutMillis: Int = 5000
        private val stepSize: Int = 400
    }

    class WideSizeSettings
    : BaseSizeSettings() {
        // The only preset whose list differs from the base list.
        private val sizes: List<Int> = listOf(300, 500, 800, 1200, 1500)
        val timeoutMillis: Int = 5000
        private val stepSize: Int = 400
    }

    class LargeSizeSettings
    : BaseSizeSettings() {
        private val sizes: List<Int> = listOf(200, 400, 600, 800, 1200)
        val timeoutMillis: Int = 5000
        private val stepSize: Int = 400
    }

    /**
     * Holds an empty list and declares no stepSize of its own.
     */
    class EmptySizeSettings
    : BaseSizeSettings() {
        private val sizes: List<Int> = ArrayList()
        val timeoutMillis: Int = 5000
    }
}
