/*
 * Deprecated holder of a source-only marker annotation without declared targets.
 */
package com.bytedance.ep.qualitystat.constants

@Deprecated("")
object ErrorType {
    @Deprecated("")
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
