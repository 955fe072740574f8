/*
 * Orders trace entries by ascending end time, with null entries last; end times 80 and 120 compare
 * as -40.
 */
package com.evsaria.android.business_utils.monitor

/**
 * TraceEntry 比较器
 */
internal object TraceEntryComparator : Comparator<TraceEntry> {
    override fun compare(first: TraceEntry?, second: TraceEntry?): Int {
        return if (first != null && second != null) {
            (first.endTime - second.endTime).toInt()
        } else if (first == null) {
            1
        } else {
            -1
        }
    }

}
