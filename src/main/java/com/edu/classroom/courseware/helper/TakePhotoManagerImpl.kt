/*
 * Takes a photo through TakePhotoHelper and uploads it with PageRepo in coroutines on the
 * main-thread scope, reporting each step to the caller's TakePhotoApi.Callback. takePhoto wraps
 * that callback in a helper listener. A non-null image starts an upload job and reports success at
 * once. A camera error force-releases the helper before reporting failure. Both context and repo
 * must be set before the first takePhoto, because the helper is built from context on first use
 * and the upload reads repo.
 */
package com.edu.classroom.courseware.helper

import android.content.Context
import com.edu.classroom.base.sdkmonitor.CameraSdkMonitor
import com.edu.classroom.courseware.api.TakePhotoApi
import com.edu.classroom.courseware.api.provider.CoursewareLoggers
import com.edu.classroom.page.api.PageRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okio.ByteString.Companion.readByteString
import java.io.ByteArrayInputStream
import kotlin.coroutines.CoroutineContext

internal class TakePhotoManagerImpl: TakePhotoApi, CoroutineScope{
    /**
     * MainScope runs on the main dispatcher with a supervisor job, so one failed upload does not
     * cancel later ones.
     */
    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Built on first access, so it reads context then; a later change to context does not reach
     * it.
     */
    private val helper by lazy {
        TakePhotoHelper(context)
    }

    lateinit var context: Context

    lateinit var repo: PageRepo

    private fun uploadThePicture(roomId: String,
                                 image: ByteArray,
                                 seqId: String){
        launch{
            try{
                // Reads exactly image.size bytes into an immutable ByteString; an empty array
                // gives an empty one.
                val realImage  = ByteArrayInputStream(image).readByteString(image.size)
                val result =  repo.uploadPicture(roomId,realImage,seqId)
                CoursewareLoggers.TAKE_PHOTO.i(" uploadThePicture  result : $result   seqId : $seqId")
                CameraSdkMonitor.onPhotoUploadSuccess()
            }catch (t: Throwable) {
                CoursewareLoggers.TAKE_PHOTO.i("uploadThePicture  error t:  $t  seqId : $seqId")
                CameraSdkMonitor.onPhotoUploadFail()
            }
        }
    }

    override fun takePhoto(isFrontCamera: Boolean,
                           roomId: String,
                           seqId: String,
                           listener: TakePhotoApi.Callback) {
        helper.takePhoto(isFrontCamera, object: TakePhotoHelper.TakePhotoListener{
            // The caller is told of failure when image is null and nothing is uploaded; the
            // upload itself runs later, so onSuccess does not mean it finished.
            override fun onPhotoTaken(image: ByteArray?) {
                if (image == null) {
                    CoursewareLoggers.TAKE_PHOTO.i("takePhoto no image  seqId:$seqId")
                    listener.onFail()
                    return
                }
                uploadThePicture(roomId,image,seqId)
                CoursewareLoggers.TAKE_PHOTO.i("takePhoto onSuccess  image : $image    image size  ${image?.size} seqId:$seqId")
                listener.onSuccess()
            }

            override fun onPermissionDenied() {
                CoursewareLoggers.TAKE_PHOTO.i("takePhoto permissionDenied")
                listener.onPermissionDenied()
            }

            override fun onCameraError(reason: String) {
                // The camera is released before the listener hears of the failure, so a retry from
                // onFail finds it free.
                helper.releaseAllForce()
                listener.onFail()
                CoursewareLoggers.TAKE_PHOTO.i("takePhoto close or fail   reason : $reason")
            }

            override fun onAllTasksFinished() {
                CoursewareLoggers.TAKE_PHOTO.i("takePhoto allTaskFinish")
                listener.onAllTaskFinish()
            }
        })
    }
}
