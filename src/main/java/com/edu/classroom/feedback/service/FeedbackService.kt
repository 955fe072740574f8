/*
 * Declares the feedback operations, which FeedbackRepository implements. Defaults let callers pass
 * only the problem ids.
 */
package com.edu.classroom.feedback.service

import edu.drariza.feedback.GetProblemTypeListResponse
import edu.drariza.feedback.UploadSourceType
import io.reactivex.Single

interface FeedbackService {
    /**
     * useV2 defaults to false, which selects the v1 report key when the request fails.
     */
    fun getProblemList(useV2: Boolean = false): Single<GetProblemTypeListResponse>

    /**
     * 上传反馈
     */
    fun submitFeedback(
        problemList: List<Int>,
        problemDesc: String? = null,
        imgUrls: MutableList<String>? = null,
        logUrls: MutableList<String>? = null,
        recordUrl: String? = null,
        extraInfo: String? = null,
        uploadSourceType: UploadSourceType = UploadSourceType.UploadSourceTypeImageX
    ): Single<String>
}
