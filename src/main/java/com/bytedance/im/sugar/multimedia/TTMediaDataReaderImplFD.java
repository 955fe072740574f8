/*
 * Feeds a local file to the uploader through a raw POSIX descriptor, opened from a content Uri if
 * it still resolves and otherwise from a file path. getFD opens the descriptor and, as a side
 * effect, stores the file length in mFileLength. open caches the descriptor in mFD, getValue
 * returns the size or a CRC32 of the whole file, and read serves byte ranges at arbitrary offsets.
 * getValue opens on demand when no length is known yet, and read reopens when the descriptor is no
 * longer valid.
 */
package com.bytedance.im.sugar.multimedia;

import android.net.Uri;
import android.system.Os;
import android.system.OsConstants;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.utils.IMLog;
import com.ss.bduploader.BDMediaDataReader;

import java.io.FileDescriptor;
import java.util.zip.CRC32;

public class TTMediaDataReaderImplFD implements BDMediaDataReader {
    /**
     * These match the literal -1 that read returns on failure and the 0 it returns for an offset
     * at or past the end.
     */
    public static final int ReadFileError = -1;
    public static final int ReadFileEnd = 0;
    public static final String UPLOAD_IMAGE = "UPLOAD_IMAGE";
    public static final String UPLOAD_VIDEO = "UPLOAD_VIDEO";

    private String uploadType;
    private String mPath;
    private Uri mUri;
    /**
     * Shared by open, read, close and the CRC pass; mFileLength is written only by getFD, never by
     * read.
     */
    FileDescriptor mFD;
    long mFileLength;
    private FileDescriptor getFD() {
        FileDescriptor fd = null;
        try {
            // The Uri wins only if it still exists; otherwise the path is used, and any uploadType
            // other than UPLOAD_IMAGE, including null, takes the video branch.
            if (mUri != null && TTAndroidQHelper.isContentUriExists(IMClient.inst().getContext(), mUri)) {
                fd = TTAndroidQHelper.openDupFD(mUri);
            } else if (UPLOAD_IMAGE.equals(uploadType)) {
                fd = TTAndroidQHelper.getImageFD(mPath);
            } else {
                fd = TTAndroidQHelper.getVideoFD(mPath);
            }
            // Seeking to the end returns the byte count but leaves the file position at the end,
            // which is why every reader below seeks before reading.
            mFileLength = Os.lseek(fd, 0, OsConstants.SEEK_END);
            IMLog.e("ttmn","file length"+ mFileLength);
        } catch (Throwable throwable) {
            // Any failure, including a failed length seek, closes the half-opened descriptor and
            // yields null.
            if (fd != null) {
                try {
                    Os.close(fd);
                } catch (Throwable ignored) {
                }
            }
            fd = null;
        }
        return fd;
    }

    public TTMediaDataReaderImplFD(String type, String path, Uri uri) {
        uploadType = type;
        mPath = path;
        mUri = uri;
    }

    public static final int KeyIsGetFileSize = 0;

    @Override
    public int close(int i) {
        IMLog.e("ttmn", "fd close");
        if (mFD != null) {
            try {
                IMLog.e("ttmn", "fd close");
                Os.close(mFD);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    @Override
    public int open(int i) {
        IMLog.e("ttmn", String.format("open:%d", i));
        // A cached length above zero, or a valid descriptor, counts as already open.
        if (mFileLength > 0 || (mFD != null && mFD.valid())) {
            return 1;
        }
        try {
            // getFD also sets mFileLength, so a non-null result leaves both cached fields ready
            // for getValue and read.
            mFD = getFD();
            if (mFD == null) {
                return -1;
            }
            IMLog.e("ttmn","file length"+ mFileLength);
            return 1;
        } catch (Throwable throwable) {
            return -1;
        }
    }

    private static final int KeyGetCrc32 = 1;

    @Override
    public long getValue(int i, int i1) {
        // The first argument is only passed to open, where it is logged.
        if (mFileLength <= 0) {
            open(i);
        }
        if (i1 == KeyIsGetFileSize) {

            IMLog.e("ttmn", String.format("getValue: %d", mFileLength));
            return mFileLength;
        } else if (i1 == KeyGetCrc32) {
            // The CRC starts at offset 0 and spans the cached length, so it depends on open having
            // succeeded.
            return realGetCrc32ByOffset(0, mFileLength);
        }
        return 0;
    }

    /**
     * Seeks to offset, then reads 2048-byte chunks until length bytes are consumed or the file
     * ends, returning the CRC32 (0 to 2^32-1) or -1 if an exception is thrown.
     */
    private long realGetCrc32ByOffset(long offset, long length) {
        CRC32 crc32 = new CRC32();
        try {

            Os.lseek(mFD, offset, OsConstants.SEEK_SET);

            int bufferSize = 2048;
            byte[] buffer = new byte[bufferSize];

            long readSize = 0;
            while (readSize < length) {
                int readCount = Os.read(mFD, buffer, 0, bufferSize);
                // At end of file or on an empty read the loop stops, and the CRC covers only the
                // bytes read so far.
                if (readCount <= 0) {
                    break;
                }

                readSize += readCount;
                // Trims the final chunk. For length 5000: reads bring readSize to 2048, then 4096,
                // then 6144; the excess is 1144, so only 904 bytes of the last chunk are hashed.
                int readBufferSize = readCount - (int) Math.max(0L, readSize - length);
                crc32.update(buffer, 0, readBufferSize);
            }
            IMLog.e("ttmn", String.format("crc32====%s", crc32.toString()));
            long retValue = crc32.getValue();
            IMLog.e("ttmn", String.format("crc32:%d", retValue));
            return retValue;
        } catch (Exception e) {
            e.printStackTrace();
            IMLog.e("ttmn", String.format("e.getMessage()====%s", e.getMessage()));
            return -1;
        }
    }

    boolean isReadEnd = false;

    @Override
    public int read(int i, long l, byte[] bytes, int i1) {
        int result = -1;
        if (mFD == null) {
            IMLog.e("ttmn", String.format("offset:%d,maxSize:%d,result:%d", l, i1, result) + " mFD == NULL");
            return -1;
        }
        // reopen the descriptor if it has been invalidated
        if (!mFD.valid()) {
            // getFD also refreshes mFileLength for the reopened file.
            mFD = getFD();
            if (mFD == null) {
                return -1;
            }
        }
        if (l >= mFileLength) {
            IMLog.e("ttmn", String.format("offset:%d,maxSize:%d,result:%d", l, i1, result = 0));
            return result;
        }
        try {
            // Seeking on every call makes each read independent of earlier seeks, such as the one
            // to the end in getFD or a CRC pass.
            Os.lseek(mFD, l, OsConstants.SEEK_SET);
            result = Os.read(mFD, bytes, 0, i1);
            if (result == -1) {
                IMLog.e("ttmn", String.format("offset:%d,maxSize:%d,result:%d", l, i1, result) + " read result -1");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        IMLog.e("ttmn", String.format("offset:%d,maxSize:%d,result:%d", l, i1, result));
        return result;
    }

}
