/*
 * Contract for fetching classroom user lists as RxJava Singles. One call returns a page chosen by
 * offset and limit. The other returns students filtered and sorted by rules, combined by the given
 * relation, with extra data types requested.
 */
package com.edu.classroom.user.repo

import edu.drariza.student.list.ExtraDataType
import edu.drariza.student.list.FilterRules
import edu.drariza.student.list.FilterRulesRelation
import edu.drariza.student.list.GetStudentListByRulesResponse
import edu.drariza.student.list.GetUserListResponse
import edu.drariza.student.list.SortRules
import io.reactivex.Single

interface UserRepository {
    fun getUserList(
        offset: Int,
        limit: Int
    ): Single<GetUserListResponse>

    fun getStudentListByRules(
        filterRules: List<FilterRules>,
        sortRules: List<SortRules>,
        listNum: Int,
        filterRulesRelation: FilterRulesRelation,
        extraDataList: List<ExtraDataType>
    ): Single<GetStudentListByRulesResponse>
}
