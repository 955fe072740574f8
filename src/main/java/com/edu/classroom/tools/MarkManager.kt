/*
 * Manages classroom marks through IMarkApi: adding a mark for a moment, uploading its screenshot,
 * and loading the mark list for playback rooms. Outcomes are published as LiveData, fed by the
 * handler classes and inline callbacks. Every request is added to one CompositeDisposable, which
 * onRoomExit clears; onRoomEntered starts the list fetch, and addMark leads to uploadMark only
 * when the server returns a mark id.
 */
package com.edu.classroom.tools

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.utils.toByteString
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.tools.api.provider.MarkResult
import com.edu.classroom.tools.api.provider.ToolLifecycle
import com.edu.classroom.tools.api.provider.apiservice.IMarkApi
import edu.drariza.mark.AddMarkRequest
import edu.drariza.mark.MarkInfo
import edu.drariza.mark.MarkListRequest
import edu.drariza.mark.UploadMarkImgRequest
import edu.drariza.mark.UploadMarkImgResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

@ClassroomScope
class MarkManager @Inject constructor() : ToolLifecycle {

    /**
     * Created on first use; clear rather than dispose in onRoomExit keeps it usable for requests
     * made later.
     */
    private val disposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    private val markListMutable = MutableLiveData<List<MarkInfo>>()

    val markList: LiveData<List<MarkInfo>> = markListMutable

    /**
     * Internal so the add-mark handlers can post results, while outside the module only the
     * read-only addResult is visible.
     */
    internal val addResultMutable = MutableLiveData<MarkResult>()

    val addResult: LiveData<MarkResult> = addResultMutable

    private val deleteResultMutable = MutableLiveData<MarkResult>()

    val deleteResult: LiveData<MarkResult> = deleteResultMutable

    private val errorMutable = MutableLiveData<MarkResult>()

    val error: LiveData<MarkResult> = errorMutable

    /**
     * Read from ClassroomConfig2 on every access; AddMarkErrorHandler passes it to NetworkUtils.b.
     */
    internal val appContext: Context
        get() = ClassroomConfig2.instance.context

    override fun onRoomExit(): Completable {
        return Completable.fromAction {
            // Cancels every request still in flight, so none of their callbacks post results after
            // the room is left.
            disposable.clear()
        }
    }

    override fun onRoomEntered(info: RoomInfoProvider): Completable {
        return Completable.fromAction {
            fetchMarkList(info)
        }
    }

    /**
     * Marks the moment timeStamp of the room; once the server has the mark, viewShot (the board's
     * picture of it) is uploaded for it.
     */
    fun addMark(roomId: String, viewShot: Bitmap, timeStamp: Long) {
        val request = AddMarkRequest.Builder()
                .room_id(roomId)
                .mark_time(timeStamp)
                .build()
        // Added to disposable so onRoomExit cancels a pending request.
        RxUtils.subscribe(RxUtils.applySchedulers(IMarkApi.getMarkApi().addMark(request)), disposable,
                AddMarkSuccessHandler(this, timeStamp, roomId, viewShot), AddMarkErrorHandler(this))
    }

    /**
     * Reached from AddMarkSuccessHandler only after the server returned a non-empty markId.
     */
    internal fun uploadMark(roomId: String, markId: String, viewShot: Bitmap, timeStamp: Long) {
        // Starting from Single.just(0) defers the bitmap conversion to subscription time, inside
        // the same chain as the upload request.
        val compress: Single<UploadMarkImgResponse> = Single.just(0)
                .map {
                    return@map viewShot.toByteString()
                }.flatMap {
                    val request = UploadMarkImgRequest.Builder()
                            .room_id(roomId)
                            .mark_id(markId)
                            .img_data(it)
                            .build()
                    IMarkApi.getMarkApi().uploadMarkImg(request)
                }
        // On success, a null thumbnail_img_url becomes an empty imgUrl; failures carry errTips
        // only for ApiServerException.
        RxUtils.subscribe(RxUtils.applySchedulers(compress), disposable, { p0 ->
            deleteResultMutable.value = MarkResult(success = true, markId = markId, imgUrl = p0.thumbnail_img_url ?: "", time = timeStamp)
        }, { p0 ->
            deleteResultMutable.value = MarkResult(success = false, tips = if (p0 is ApiServerException) p0.errTips else "")

        })
    }

    /**
     * Only PlaybackRoomInfo triggers a request; other room types return without posting anything.
     */
    private fun fetchMarkList(it: RoomInfoProvider) {
        if (it is PlaybackRoomInfo) {
            val request = MarkListRequest.Builder()
                    .room_id(it.roomInfo.room_id)
                    .offset(0)
                    .limit(-1)
                    .build()
            // Each returned mark is rebuilt with just mark_id, img_url, mark_time,
            // playback_relative_time and mark_user_type before reaching markList.
            RxUtils.subscribe(RxUtils.applySchedulers(IMarkApi.getMarkApi().fetchMarkList(request)), disposable, {
                markListMutable.value = it.mark_list.map { info ->
                    MarkInfo.Builder()
                            .mark_id(info.mark_id)
                            .img_url(info.img_url)
                            .mark_time(info.mark_time)
                            .playback_relative_time(info.playback_relative_time)
                            .mark_user_type(info.mark_user_type)
                            .build()
                }
            }, {
                // A failed fetch posts to error and leaves markList unchanged.
                errorMutable.value = MarkResult(success = false, tips = if (it is ApiServerException) it.errTips else "")
            })
        }
    }

}
