/*
 * States of a duration event: Init until matched, then Used once reported, or Ignored when
 * matching fails.
 */
package com.bytedance.ep.qualitystat.duration

enum class EventStatus {
    Init,
    Used,
    Ignored
}
