package com.edu.classroom.tools.handup.repo

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.tools.handup.api.IHandUpApi
import javax.inject.Inject

/**
 * The API is created once per instance, from the global classroom config.
 */
internal class HandUpRepoImpl @Inject constructor(): HandUpRepo {

    private val handUpApi = ClassroomConfig2.instance.networkService.create(IHandUpApi::class.java)
}
