/*
 * Implements the user repository on a network service creator. Each call builds its request with
 * the request's builder and stamps it with the injected room id. It then sends the request through
 * UserApi and applies the shared schedulers before returning the Single.
 */
package com.edu.classroom.user.repo

import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.user.repo.api.UserApi
import edu.drariza.student.list.ExtraDataType
import edu.drariza.student.list.FilterRules
import edu.drariza.student.list.FilterRulesRelation
import edu.drariza.student.list.GetStudentListByRulesRequest
import edu.drariza.student.list.GetStudentListByRulesResponse
import edu.drariza.student.list.GetUserListRequest
import edu.drariza.student.list.GetUserListResponse
import edu.drariza.student.list.SortRules
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named

class UserRepositoryImpl @Inject constructor(
    private val retrofit: ServiceCreator,
    @Named private val roomId: String
) :
    UserRepository {

    /**
     * Created on first use and then reused, so the service is only built once a request is
     * actually made.
     */
    private val userApi: UserApi by lazy { retrofit.create<UserApi>(UserApi::class.java) }

    /**
     * Callers choose only paging; the room id always comes from injection, so each instance
     * queries one room.
     */
    override fun getUserList(offset: Int, limit: Int): Single<GetUserListResponse> {
        val request = GetUserListRequest.Builder()
            .room_id(roomId)
            .limit(limit)
            .offset(offset)
            .build()

        return userApi.getUserList(request).applySchedulers()
    }

    /**
     * Every argument is passed through unchanged; extraDataList goes into the extra_data_type
     * field of the request.
     */
    override fun getStudentListByRules(filterRules: List<FilterRules>, sortRules: List<SortRules>, listNum: Int, filterRulesRelation: FilterRulesRelation, extraDataList: List<ExtraDataType>): Single<GetStudentListByRulesResponse> {
        val request = GetStudentListByRulesRequest.Builder()
            .room_id(roomId)
            .filter_rules(filterRules)
            .sort_rules(sortRules)
            .list_num(listNum)
            .filter_rules_relation(filterRulesRelation)
            .extra_data_type(extraDataList)
            .build()

        return userApi.getStudentListByRules(request).applySchedulers()
    }

}
