/*
 * Declares a single accessor that returns a ProviderConfig or null.
 */
package com.edu.classroom.base.network.provider

interface ConfigProvider {
    fun getConfig(): ProviderConfig?
}
