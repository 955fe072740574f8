/*
 * Holds a source-retained marker annotation for value parameters and fields.
 */
package com.bytedance.ep.qualitystat.constants

object Status {
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
    @Retention(AnnotationRetention.SOURCE)
    annotation class STATUS
}
