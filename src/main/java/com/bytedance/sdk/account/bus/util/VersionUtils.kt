package com.bytedance.sdk.account.bus.util

object VersionUtils {
    /**
     * Compares two versions, both with revision `0`.
     *
     * @param version1 A string of a version to compare.
     * @param version2 A string of a version to compare.
     * @return The result of comparing `version1` with `version2`.
     */
    @JvmStatic
    fun compareVersions(version1: String?, version2: String?): Int {
        return compareVersions(version1, 0, version2, 0)
    }

    /**
     * Compares two versions with revision.
     *
     * @param version1 A string of a version to compare.
     * @param revision1 The revision of `version1`
     * @param version2 A string of a version to compare.
     * @param revision2 The revision of `version2`
     * @return The result of [Version.compareTo] on the two versions.
     */
    @JvmStatic
    fun compareVersions(
            version1: String?,
            revision1: Int,
            version2: String?,
            revision2: Int
    ): Int {
        val v1 = Version(version1, revision1)
        val v2 = Version(version2, revision2)
        return v1.compareTo(v2)
    }
}
