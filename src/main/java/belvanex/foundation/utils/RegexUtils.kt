/*
 * Gives the start index of a regex's first match, or -1 for null input or no match; for example
 * "ab12" with "\d" gives 2. An invalid pattern throws.
 */
package belvanex.foundation.utils

class RegexUtils {
    companion object {
        fun indexOfMatch(str: String?, expression: String?): Int {
            if (str == null || expression == null) {
                return -1
            }

            val regex = Regex(expression)

            val match = regex.findAll(str)

            if (!match.iterator().hasNext()) {
                return -1
            }

            return match.first().range.first
        }
    }
}
