package com.bytedance.ep.basebusiness.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.bytedance.bd.permission.wapper.PermissionCallback
import com.bytedance.bd.permission.wapper.PermissionManager
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.AppUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.permission.PermissionUtils
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream

/**
 * @description: 保存文件到相册的工具类
 */
object GallerySaver {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * On Android R and later this checks read access, on earlier releases write access.
     */
    fun hasStoragePermission(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 1983)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return if (AppUtils.isAndroidROrLater()) {
            PermissionUtils.isGranted(AppHolder.application, "android.permission.READ_EXTERNAL_STORAGE")
        } else {
            PermissionUtils.isGranted(AppHolder.application, "android.permission.WRITE_EXTERNAL_STORAGE")
        }
    }

    @JvmStatic
    private fun requestImageSavePermission(context: Context, imageFile: File) {
        if (PatchProxy.proxy(arrayOf(context, imageFile), null, patchRedirect, true, 1980).isSupported) {
            return
        }
        // Casting to Activity throws for any other Context; callers only reach here after an `is
        // Activity` check.
        PermissionManager.create(context as Activity).requestPermissions(object : PermissionCallback {
            override fun onGranted(vararg permissions: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(permissions), this, patchRedirect, false, 1972).isSupported) {
                    return
                }
                GallerySaver.saveImageToGallery(context, imageFile)
            }

            // Denial only ends the flow: nothing is saved and nothing is reported.
            override fun onDenied(vararg permissions: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(permissions), this, patchRedirect, false, 1973).isSupported) {
                    return
                }
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE")
    }

    @JvmStatic
    private fun requestVideoSavePermission(context: Context, videoFile: File) {
        if (PatchProxy.proxy(arrayOf(context, videoFile), null, patchRedirect, true, 1981).isSupported) {
            return
        }
        PermissionManager.create(context as Activity).requestPermissions(object : PermissionCallback {
            override fun onGranted(vararg permissions: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(permissions), this, patchRedirect, false, 1976).isSupported) {
                    return
                }
                GallerySaver.saveVideoToGallery(context, videoFile)
            }

            override fun onDenied(vararg permissions: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(permissions), this, patchRedirect, false, 1977).isSupported) {
                    return
                }
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE")
    }

    fun saveVideoToGallery(context: Context, videoFile: File) {
        if (PatchProxy.proxy(arrayOf(context, videoFile), this, patchRedirect, false, 1979).isSupported) {
            return
        }
        // Below API 29, without write permission and given an Activity, the save is deferred to
        // the permission prompt; a non-Activity Context goes on and tries to save anyway.
        if (Build.VERSION.SDK_INT < 29 && !PermissionUtils.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE") && context is Activity) {
            context.runOnUiThread {
                requestVideoSavePermission(context, videoFile)
            }
            return
        }
        val contentValues = ContentValues()
        contentValues.put("_display_name", videoFile.name)
        contentValues.put("mime_type", "video/mp4")
        // From API 29 the file goes in under DCIM through a relative path and stays pending,
        // hidden from other apps, until the copy is done.
        if (Build.VERSION.SDK_INT >= 29) {
            // Scoped storage: keep the entry pending until the copy is done
            val relativePath = Environment.DIRECTORY_DCIM + "/" + AppConfig.getDownloadDir()
            contentValues.put("relative_path", relativePath)
            contentValues.put("is_pending", 1)
        } else {
            // Before API 29 the absolute target path is given directly, for example DCIM/<download
            // dir>/clip.mp4.
            val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), AppConfig.getDownloadDir())
            val dataPath = directory.absolutePath + File.separator + videoFile.name
            contentValues.put("_data", dataPath)
        }

        val contentResolver: ContentResolver = context.contentResolver
        var uriString: String? = null

        try {
            // A null URI skips the copy, so no scan is made and nothing is reported.
            val uri: Uri? = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
            if (uri != null) {
                uriString = uri.toString()
                val outputStream: OutputStream? = contentResolver.openOutputStream(uri)
                // Both streams are closed only on success; an exception while copying leaves them
                // open.
                val fileInputStream = FileInputStream(videoFile)
                if (outputStream != null) {
                    fileInputStream.copyTo(outputStream, 4096)
                    outputStream.close()
                    fileInputStream.close()
                    // Clearing the pending flag and expiry makes the entry visible; if this is
                    // skipped after a failure, the entry stays pending.
                    if (Build.VERSION.SDK_INT >= 29) {
                        contentValues.clear()
                        contentValues.put("is_pending", 0)
                        contentValues.putNull("date_expires")
                        context.contentResolver.update(uri, contentValues, null, null)
                    }

                    AppLogger.debug("SaveVideoToGallery", "Video saved successfully.")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The scan runs on success and after a failed copy alike, whenever the insert returned
            // a URI.
            if (uriString != null) {
                MediaScannerConnection.scanFile(context, arrayOf(uriString), null, null)
            }
        }
    }

    fun saveImageToGallery(context: Context, imageFile: File) {
        if (PatchProxy.proxy(arrayOf(context, imageFile), this, patchRedirect, false, 1985).isSupported) {
            return
        }
        // Same permission gate as for video: only an Activity can prompt, and the request runs on
        // the UI thread.
        if (Build.VERSION.SDK_INT < 29 && !PermissionUtils.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE") && context is Activity) {
            context.runOnUiThread {
                requestImageSavePermission(context, imageFile)
            }
            return
        }
        val contentValues = ContentValues()
        contentValues.put("_display_name", imageFile.name)
        // The MIME type is always JPEG, whatever the real format of the file.
        contentValues.put("mime_type", "image/jpeg")
        if (Build.VERSION.SDK_INT >= 29) {
            val relativePath = Environment.DIRECTORY_DCIM + "/" + AppConfig.getDownloadDir()
            contentValues.put("relative_path", relativePath)
            contentValues.put("is_pending", 1)
        } else {
            val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), AppConfig.getDownloadDir())
            val dataPath = directory.absolutePath + File.separator + imageFile.name
            contentValues.put("_data", dataPath)
        }

        val contentResolver: ContentResolver = context.contentResolver
        var uriString: String? = null

        try {
            val uri: Uri? = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            if (uri != null) {
                uriString = uri.toString()
                val outputStream: OutputStream? = contentResolver.openOutputStream(uri)
                val fileInputStream = FileInputStream(imageFile)
                if (outputStream != null) {
                    fileInputStream.copyTo(outputStream, 4096)
                    outputStream.close()
                    fileInputStream.close()
                    if (Build.VERSION.SDK_INT >= 29) {
                        contentValues.clear()
                        contentValues.put("is_pending", 0)
                        contentValues.putNull("date_expires")
                        context.contentResolver.update(uri, contentValues, null, null)
                    }

                    AppLogger.debug("SaveImageToGallery", "Image saved successfully.")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (uriString != null) {
                MediaScannerConnection.scanFile(context, arrayOf(uriString), null, null)
            }
        }
    }

    @JvmStatic
    private fun requestBitmapSavePermission(context: Context, bitmap: Bitmap, name: String, callback: ((Boolean, File?) -> Unit)?) {
        if (PatchProxy.proxy(arrayOf(context, bitmap, name, callback), null, patchRedirect, true, 1982).isSupported) {
            return
        }
        // Denial reports (false, null) to the callback so the caller is never left waiting.
        PermissionManager.create(context as Activity).requestPermissions(object : PermissionCallback {
            override fun onGranted(vararg permissions: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(permissions), this, patchRedirect, false, 1974).isSupported) {
                    return
                }
                GallerySaver.saveBitmapToGallery(context, bitmap, name, callback = callback)
            }

            override fun onDenied(vararg permissions: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(permissions), this, patchRedirect, false, 1975).isSupported) {
                    return
                }
                if (callback != null) {
                    callback.invoke(false, null)
                }
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE")
    }

    /**
     * The default name uses the current time in milliseconds, e.g. "1700000000000.jpeg"; the MIME
     * type stays JPEG even when a different format is passed.
     */
    fun saveBitmapToGallery(
        context: Context,
        bitmap: Bitmap,
        name: String = "${System.currentTimeMillis()}.jpeg",
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        callback: ((Boolean, File?) -> Unit)? = null
    ) {
        if (PatchProxy.proxy(arrayOf(context, bitmap, name, format, callback), this, patchRedirect, false, 1984).isSupported) {
            return
        }
        if (Build.VERSION.SDK_INT < 29 && !PermissionUtils.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE") && context is Activity) {
            context.runOnUiThread {
                requestBitmapSavePermission(context, bitmap, name, callback)
            }
            return
        }
        val contentValues = ContentValues()
        contentValues.put("_display_name", name)
        contentValues.put("mime_type", "image/jpeg")
        if (Build.VERSION.SDK_INT >= 29) {
            val relativePath = Environment.DIRECTORY_DCIM + "/" + AppConfig.getDownloadDir()
            contentValues.put("relative_path", relativePath)
            contentValues.put("is_pending", 1)
        } else {
            val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), AppConfig.getDownloadDir())
            val dataPath = directory.absolutePath + File.separator + name
            contentValues.put("_data", dataPath)
        }

        val contentResolver: ContentResolver = context.contentResolver
        var uriString: String? = null

        try {
            val uri: Uri? = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            if (uri != null) {
                uriString = uri.toString()
                val outputStream: OutputStream? = contentResolver.openOutputStream(uri)
                if (outputStream != null) {
                    // Quality 100 is the maximum; formats without loss ignore it.
                    bitmap.compress(format, 100, outputStream)
                    outputStream.close()
                    if (Build.VERSION.SDK_INT >= 29) {
                        contentValues.clear()
                        contentValues.put("is_pending", 0)
                        contentValues.putNull("date_expires")
                        context.contentResolver.update(uri, contentValues, null, null)
                    }

                    // Success is judged by the file appearing at DCIM/<download dir>/<name>; if
                    // the provider renamed it, for example because of a name clash, this reports
                    // failure even though the image was saved.
                    val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separator + AppConfig.getDownloadDir() + File.separator + name)
                    if (file.exists()) {
                        if (callback != null) {
                            callback.invoke(true, file)
                        }
                    } else if (callback != null) {
                        callback.invoke(false, null)
                    }

                    AppLogger.debug("SaveImageToGallery", "Image saved successfully.")
                }
            }
        } catch (e: Exception) {
            // Any exception, including one thrown by the callback in the success path, leads to a
            // (false, null) call, so the callback can be called twice.
            if (callback != null) {
                callback.invoke(false, null)
            }

            e.printStackTrace()
        } finally {
            if (uriString != null) {
                MediaScannerConnection.scanFile(context, arrayOf(uriString), null, null)
            }
        }
    }
}
