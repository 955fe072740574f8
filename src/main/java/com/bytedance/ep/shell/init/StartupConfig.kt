package com.bytedance.ep.shell.init

/**
 * 启动器相关配置
 */
interface StartupConfig {

    fun getTimeoutMillis(): Long

    fun isEnabled(): Boolean

    fun getChannel(): String

    /**
     * List of URLs the component may contact.
     */
    fun getUrls(): List<String>

    /**
     * The hot-fix patches loaded in this run.
     */
    fun getPatchInfo(): List<String>

    /**
     * The signed-in user's id, 0 when none.
     */
    fun getUserId(): Long

}
