/*
 * Saves and restores partial downloads by writing the downloaded byte count into the temporary
 * file's name as "<size>-<name>". recordBreakpoint renames the file this way. recoverBreakpoint
 * later renames a matching file back and returns that size so the download can continue from it.
 */
package com.bytedance.geckox.policy.resume

import com.bytedance.geckox.logger.GeckoLogger
import java.io.File

object ResumeFileManager {

    /**
     * 保存断点续传的文件，在临时文件名前面加入size
     */
    fun recordBreakpoint(tmpFile: File, currentSize: Long) {
        // For example, size 1024 and "pkg.zip" give "1024-pkg.zip"; the rename result is only
        // logged, so a failed rename leaves no breakpoint.
        val newFileName = "${currentSize}-${tmpFile.name}"
        val result = tmpFile.renameTo(File(tmpFile.parentFile, newFileName))
        GeckoLogger.debug(
            "gecko-debug-tag", "[resume download]record breakpoint,${tmpFile.absolutePath},size:${currentSize},new file name:$newFileName,rename result:${result}"
        )
    }

    /**
     * 从已经下载的文件中恢复断点
     */
    fun recoverBreakpoint(tmpDir: File, destFileName: String): Long {
        var recoverSize = 0L
        //检查临时文件文件夹下有没有可续传的临时文件
        var curFileName = destFileName
        var curTmpFileDir = tmpDir
        // A name like "dir/file" is looked up as "file" inside tmpDir/dir; any path parts after
        // the second are ignored.
        if (destFileName.contains(File.separator)) {
            val pathArray = destFileName.split(File.separator)
            curFileName = pathArray[1]
            curTmpFileDir = File(tmpDir, pathArray[0])
        }
        val fileList = curTmpFileDir.listFiles()
        if (fileList != null && fileList.isNotEmpty()) {
            for (listedFile in fileList) {
                //清理掉非breakPoint的文件
                if (!listedFile.isFile || !listedFile.name.contains("-")) {
                    listedFile.delete()
                    continue
                }
                // Only a breakpoint whose name part after "-" equals curFileName qualifies.
                if (!listedFile.name.endsWith("-$curFileName")) {
                    continue
                }
                val fixNameArray = listedFile.name.split("-")
                // Names with more than one "-", such as "10-a-b", are skipped and left in place,
                // so a name containing "-" never resumes.
                if (fixNameArray.size != 2) {
                    continue
                }
                val result = listedFile.renameTo(File(curTmpFileDir, fixNameArray[1]))
                if (result) {
                    //todo 需要对文件进行校验和检查
                    recoverSize = fixNameArray[0].toLong()
                } else {
                    // When renaming back fails, the breakpoint file is deleted and the size resets
                    // to 0.
                    listedFile.delete()
                    recoverSize = 0
                }
            }
        }
        return recoverSize
    }
}
