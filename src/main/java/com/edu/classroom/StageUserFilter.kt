/*
 * Declares one operation that takes a list of stage user entries and returns a list of them.
 */
package com.edu.classroom

interface StageUserFilter {
    fun filter(params: List<StageUserFilterInfo>): List<StageUserFilterInfo>
}
