/*
 * Client-side marking: loads existing marks from a playback room and turns add-mark and
 * delete-mark results into states or listener calls. An add-mark response with a non-empty mark_id
 * publishes a success state to markStatus, then encodes the view shot and uploads it, and the
 * upload outcome goes to uploadStatus. Upload subscriptions live in one CompositeDisposable, which
 * the Completable from dispose clears. attach and detach register this object with
 * MarkManager.instance.
 */
package com.edu.classroom.tools

import android.graphics.Bitmap
import androidx.lifecycle.v
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.network.ResultListener
import com.edu.classroom.base.rx.ObservableUtils
import com.edu.classroom.base.utils.BitmapUtils
import com.edu.classroom.room.module.PlaybackRoomContext
import com.edu.classroom.room.module.RoomContext
import com.edu.classroom.tools.api.mark.MarkManager
import com.edu.classroom.tools.api.mark.MarkState
import com.edu.classroom.tools.api.mark.network.MarkApi
import edu.drariza.mark.AddMarkResponse
import edu.drariza.mark.DeleteMarkResponse
import edu.drariza.mark.MarkInfo
import edu.drariza.mark.UploadMarkImgRequest
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * 客户端实现打标逻辑
 */
class MarkProvider : MarkManager {
    /**
     * Set only by loadMarks for a PlaybackRoomContext; otherwise it stays 0.
     */
    private var startTime: Long = 0
    private val disposable by lazy { CompositeDisposable() }
    /**
     * loadMarks appends to this list and nothing here clears it, so a second load adds the same
     * marks again.
     */
    private var marks = mutableListOf<MarkInfo>()

    private val markStatus = v<MarkState>()
    private val uploadStatus = v<MarkState>()

    /**
     * The work runs only when the Completable is subscribed, and any non-playback RoomContext
     * completes without changes.
     */
    override fun loadMarks(result: RoomContext): Completable {
        return Completable.fromAction {
            if (result is PlaybackRoomContext) {
                startTime = result.teacherVideoInfo.start_time
                // Each mark is copied into a new MarkInfo carrying only its id, image URL, mark
                // time and relative playback time.
                marks.addAll(result.marks().map {
                    MarkInfo.Builder()
                        .mark_id(it.mark_id)
                        .img_url(it.img_url)
                        .mark_time(it.mark_time)
                        .playback_relative_time(it.playback_relative_time)
                        .build()
                })
            }
        }
    }

    override fun attach() {
        MarkManager.instance.attach(this)
    }

    override fun detach() {
        MarkManager.instance.detach(this)
    }

    override fun dispose(): Completable {
        return Completable.fromAction {
            // clear disposes the held subscriptions but leaves the composite usable, so later
            // uploads can still be added.
            disposable.clear()
        }
    }

    private fun doUploadMarkImage(roomId: String, markId: String, bitmap: Bitmap, timeStamp: Long) {
        // Single.just(0) only seeds the chain, so encoding happens at subscription and a thrown
        // encode error becomes an error of the Single.
        val endpoint = Single.just(0)
            .map { BitmapUtils.encode(bitmap) }
            .flatMap { imgBytes ->
                val request = UploadMarkImgRequest.Builder()
                    .room_id(roomId)
                    .mark_id(markId)
                    .img_data(imgBytes)
                    .build()
                MarkApi.instance.get().uploadMarkImg(request)
            }
        ObservableUtils.subscribe(
            ObservableUtils.applySchedulers(endpoint),
            disposable,
            {
                // A null thumbnail URL becomes an empty string, and the timestamp from the
                // add-mark call is kept.
                uploadStatus.b(MarkState(true, markId, it.thumbnail_img_url ?: "",
                    timestamp = timeStamp))
            },
            {
                // A failure state carries no mark id; only an ApiServerException supplies error
                // tips, and any other error gives an empty string.
                uploadStatus.b(MarkState(false,
                    errTips = if (it is ApiServerException) it.errTips else ""))
            }
        )
    }

    /**
     * Forwards the response's err_tips to onSuccess; with a null listener it does nothing.
     */
    private class DeleteMarkSuccess(private val listener: ResultListener?) : Function1<DeleteMarkResponse, Unit> {
        override fun invoke(response: DeleteMarkResponse) {
            listener?.onSuccess(response.err_tips)
        }
    }

    /**
     * Passes any Throwable unchanged to onError; with a null listener it does nothing.
     */
    private class DeleteMarkError(private val listener: ResultListener?) : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
            listener?.onError(error)
        }
    }

    /**
     * Inner because it publishes to markStatus and starts the upload on the enclosing provider.
     */
    private inner class AddMarkSuccess(private val timeStamp: Long, private val roomId: String,
        private val viewShot: Bitmap) : Function1<AddMarkResponse, Unit> {
        override fun invoke(response: AddMarkResponse) {
            // A null or empty mark_id still counts as success but without an id, and no image is
            // uploaded.
            if (response.mark_id == null || response.mark_id!!.isEmpty()) {
                markStatus.b(MarkState(true, timestamp = timeStamp))
            } else {
                val markId = response.mark_id!!
                markStatus.b(MarkState(true, markId, timestamp = timeStamp))
                // The upload starts only after the success state is published, and it reuses the
                // same timestamp.
                doUploadMarkImage(roomId, markId, viewShot, timeStamp)
            }
        }
    }

    private inner class AddMarkError : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
            // Uses the same error-tips rule as a failed upload.
            markStatus.b(MarkState(false, errTips = if (error is ApiServerException) error.errTips else ""))
        }
    }
}
