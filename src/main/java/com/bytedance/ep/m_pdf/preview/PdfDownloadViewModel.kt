/*
 * Finds a local file for a PDF and either reports it right away if it already exists or downloads
 * it to that place. Results go out through two LiveData values: pageState moves through Loading,
 * Success or Error, and pdfPath holds the local path. The method first picks the target file, then
 * checks whether it exists, and only when it is missing starts a Downloader task whose listener
 * callbacks update both values.
 */
package com.bytedance.ep.m_pdf.preview

import android.content.Context
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.common.utility.UrlUtils
import com.bytedance.common.utility.io.FileUtils
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter
import com.ss.android.socialbase.downloader.model.DownloadInfo
import java.io.File

class PdfDownloadViewModel: ViewModel() {
    val pageState = MutableLiveData<PageListState>()
    val pdfPath = MutableLiveData<String>()
    fun downloadPdf(context: Context, url: String?, path: String?) {
        // A non-null path is used as the exact target file, so the default naming below is
        // skipped.
        val dir = path?.let { File(path) }
        // The default name is the URL turned into a file name plus ".pdf". It goes in the app's
        // external Downloads directory, which is created if it is missing. When that directory is
        // null or mkdir fails, it goes in FileUtils.getStorageDir instead.
        val file = dir ?: "${UrlUtils.toFileName(url)}.pdf".let { fileName ->
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.takeIf {
                if (!it.exists()) it.mkdir()
                else true
            }?.absolutePath?.let { File(it, fileName) }
                ?: File(FileUtils.getStorageDir(context), fileName)
        }
        // An existing file counts as already downloaded, so Success is posted without a Loading
        // state.
        if (file.exists()) {
            pdfPath.value = file.absolutePath
            pageState.value = PageListState.Success
            return
        }
        // name and savePath split the chosen file, so the download lands at the same path checked
        // above.
        Downloader.with(context)
            .url(url)
            .name(file.name)
            .savePath(file.parent)
            .retryCount(3)
            .listener(object : DownloadListenerAdapter() {
                override fun onStart(downloadInfo: DownloadInfo?) {
                    super.onStart(downloadInfo)
                    pageState.value = PageListState.Loading
                }

                override fun onSuccessed(downloadInfo: DownloadInfo?) {
                    super.onSuccessed(downloadInfo)
                    // pdfPath is set before pageState, so observers reacting to Success can
                    // already read the path.
                    pdfPath.value = downloadInfo?.targetFilePath
                    pageState.value = PageListState.Success
                }

                override fun onFailed(downloadInfo: DownloadInfo?, e: BaseException?) {
                    super.onFailed(downloadInfo, e)
                    // A null exception is replaced with a plain Exception, so Error always carries
                    // a throwable.
                    pageState.value = PageListState.Error(e ?: Exception())
                }
            })
            .download()
    }

}
