/*
 * Orders group statistics by the value GroupInfoHolder.parsePercent reads from right_percent,
 * highest first, because both values are negated before the ascending compare.
 */
package com.bytedance.ep.m_classroom.group.vote

import com.bytedance.ep.m_classroom.group.GroupInfoHolder
import edu.drariza.vote.GroupStatistic

class PercentComparator : Comparator<GroupStatistic> {
    override fun compare(o1: GroupStatistic, o2: GroupStatistic): Int {
        return (-GroupInfoHolder.parsePercent(o1.right_percent)).compareTo(
            -GroupInfoHolder.parsePercent(o2.right_percent)
        )
    }
}
