// Stand-in for the account SDK's version value (the maker's SDK; not in the first commit): a dotted
// version with a revision, compared part by part as numbers (a missing part counts as 0), then by
// revision.
package com.bytedance.sdk.account.bus.util

class Version(version: String?, private val revision: Int) : Comparable<Version> {
    private val parts: List<Int> =
        version?.split('.')?.map { it.trim().toIntOrNull() ?: 0 } ?: emptyList()

    override fun compareTo(other: Version): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val result = parts.getOrElse(i) { 0 }.compareTo(other.parts.getOrElse(i) { 0 })
            if (result != 0) return result
        }
        return revision.compareTo(other.revision)
    }
}
