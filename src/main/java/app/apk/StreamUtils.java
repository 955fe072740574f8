/*
 * Static helpers for copying streams, closing quietly, checking permissions against the context
 * from AppContextHolder, and decoding hex strings.
 */
package app.apk;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    /**
     * Copies in 256-byte chunks until read returns 0 or -1, then flushes the output and returns
     * the total number of bytes copied; neither stream is closed here.
     */
    public static long copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bArr = new byte[256];
        long j = 0;
        while (true) {
            int read = inputStream.read(bArr);
            if (read <= 0) {
                outputStream.flush();
                return j;
            }
            outputStream.write(bArr, 0, read);
            j += read;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean hasRequiredPermissions() {
        return checkPermissions((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
    }

    /**
     * Returns true only if checkPermission gives 0 (granted) for every name for this process's pid
     * and uid; any throwable, such as a missing context, gives false. An empty list gives true.
     */
    public static boolean checkPermissions(String... strArr) {
        try {
            Context context = AppContextHolder.getInstance().getContext();
            for (String str : strArr) {
                if (context.checkPermission(str, android.os.Process.myPid(), android.os.Process.myUid()) != 0) {
                    return false;
                }
            }
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Each pair of hex digits becomes one byte, e.g. "1f" gives 0x1F. With an odd length, the last
     * pair reads past the end and throws.
     */
    public static byte[] hexToBytes(String str) {
        int length = str.length();
        byte[] bArr = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            bArr[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character.digit(str.charAt(i + 1), 16));
        }
        return bArr;
    }
}
