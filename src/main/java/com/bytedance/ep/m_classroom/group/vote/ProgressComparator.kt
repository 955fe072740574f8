/*
 * Orders group statistics by their entry in progressMap, largest first through negation; a
 * group_id missing from the map counts as 0.
 */
package com.bytedance.ep.m_classroom.group.vote

import edu.drariza.vote.GroupStatistic

class ProgressComparator(private val progressMap: Map<String, Int>) : Comparator<GroupStatistic> {
    override fun compare(o1: GroupStatistic, o2: GroupStatistic): Int {
        val p1 = -(progressMap[o1.group_id] ?: 0)
        val p2 = -(progressMap[o2.group_id] ?: 0)
        return p1.compareTo(p2)
    }
}
