/*
 * Makes a random UUID and returns its standard 36-character hyphenated string.
 */
package belvanex.foundation.utils

import java.util.UUID

object Uuids {
    fun randomId(): String {
        return UUID.randomUUID().toString()
    }
}
