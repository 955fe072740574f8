/*
 * Declares the mark service's four POST endpoints, each taking a request body and returning an
 * RxJava Single. Callers get an implementation through getMarkApi, which asks the shared network
 * service to build one from this interface. Unlike BallotApi, these endpoints carry no @Retry
 * annotation.
 */
package com.edu.classroom.tools.api.provider.apiservice

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import edu.drariza.mark.AddMarkRequest
import edu.drariza.mark.AddMarkResponse
import edu.drariza.mark.DeleteMarkRequest
import edu.drariza.mark.DeleteMarkResponse
import edu.drariza.mark.MarkListRequest
import edu.drariza.mark.MarkListResponse
import edu.drariza.mark.UploadMarkImgRequest
import edu.drariza.mark.UploadMarkImgResponse
import io.reactivex.Single

interface IMarkApi {

    @POST("/classroom/mark/v1/add_mark/")
    fun addMark(@Body request: AddMarkRequest): Single<AddMarkResponse>

    @POST("/classroom/mark/v1/delete_mark/")
    fun deleteMark(@Body request: DeleteMarkRequest): Single<DeleteMarkResponse>

    @POST("/classroom/mark/v1/upload_mark_img/")
    fun uploadMarkImg(@Body request: UploadMarkImgRequest): Single<UploadMarkImgResponse>

    @POST("/classroom/mark/v1/mark_list/")
    fun fetchMarkList(@Body request: MarkListRequest): Single<MarkListResponse>

    /**
     * Each getMarkApi call runs create again, so this holder keeps no cached instance.
     */
    companion object MarkApiHolder {
        fun getMarkApi(): IMarkApi  = ClassroomConfig2.instance.networkService.create(
            IMarkApi::class.java)
    }
}
