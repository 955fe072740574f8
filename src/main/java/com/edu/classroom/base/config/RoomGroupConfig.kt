/*
 * Holds settings for a room group feature, copied once from a Builder whose values are mostly
 * fixed defaults, and checks them with isValid().
 */
package com.edu.classroom.base.config

public class RoomGroupConfig private constructor(builder: Builder) {
    public val enabledCheck = builder.enabledCheck

    public val timeout = builder.timeout

    public val appId = builder.appId

    public val groupTypes = builder.groupTypes

    public val accessKey = builder.accessKey

    public val secret = builder.secret

    public val region = builder.region

    public val groupTypeList = builder.groupTypeList

    /**
     * True only when timeout is non-negative and appId, groupTypes, accessKey, region and
     * groupTypeList are all non-empty; secret is not checked. With the builder's defaults appId is
     * empty, so the result is false.
     */
    public fun isValid() = timeout >= 0 && appId.isNotEmpty() && groupTypes.isNotEmpty()
            && accessKey.isNotEmpty() && region.isNotEmpty() && groupTypeList.isNotEmpty()

    public class Builder {
        /**
         * 是否启用
         */
        public val enabledCheck: () -> Boolean = { false }

        public val timeout = 0L

        public val appId = ""

        public val groupTypes = emptyList<String>()

        public val accessKey = ""

        public val secret: String? = null

        public val region = "CN"

        public lateinit var groupTypeList: List<String>

        public fun build(): RoomGroupConfig {
            // groupTypeList is the only settable field; left unset it becomes an empty list, which
            // also fails isValid().
            if (!::groupTypeList.isInitialized) {
                groupTypeList = emptyList()
            }
            return RoomGroupConfig(this)
        }
    }
}
