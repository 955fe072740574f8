package com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload

import android.content.Context
import android.net.Uri
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.preload.resource.scheduler.SyncTaskRunner
import com.edu.classroom.base.settings.CoreSettingsManager
import io.reactivex.disposables.CompositeDisposable
import java.io.File

/**
 * The cocos pages' resource preloader (declared by no file of the first commit; the courseware
 * managers start, pause and release it, the cocos web views serve its files). Its downloads run
 * one at a time on a task runner that is paused while the room's audio or video is busy; the files
 * lie in the app's files folder by their url's host and path. No file of the first commit hands it
 * a list of resources: its runner holds none until one does.
 */
object CocosResourcePreloader {
    var isInClass = false

    /** A forced preload keeps running while the room is busy. */
    var isForced = false

    private var roomId: String? = null
    private var scheduledEndTs = 0L
    private val runner = SyncTaskRunner()

    fun getRoomId(): String? = roomId

    fun getCocosDir(context: Context): File = File(context.filesDir, "cocos_resource")

    fun getResourceFile(url: String): File {
        val uri = Uri.parse(url)
        return File(getCocosDir(ClassroomConfig2.instance.context), "${uri.host}/${uri.path}")
    }

    /** The settings' switch for cocos preloading (1 on). */
    fun isPreloadAllowed(): Boolean =
        CoreSettingsManager.getClassroomCoreSettings().classResourceManagerSettings()?.enabled == 1L

    /** No setting names a 404 answer for a local file: files found are served as found. */
    fun isLocalIntercept404Open(): Boolean = false

    fun preloadRoomDelay(disposables: CompositeDisposable, scheduledEndTs: Long) {
        this.scheduledEndTs = scheduledEndTs
    }

    fun startPreload() {
        if (!runner.isPaused) return
        runner.resume()
    }

    fun pauseDownloads() = runner.pause()

    fun resumeDownloads() = runner.resume()

    fun release() {
        runner.pause()
        roomId = null
        scheduledEndTs = 0L
    }
}
