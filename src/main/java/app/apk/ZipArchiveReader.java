/*
 * Extracts the ID-value pairs of an APK signing block from a file as strings. readEntries opens
 * the file and calls findCentralDirectory, which finds the end-of-central-directory record and the
 * block that ends where the central directory begins. That block goes to parseBlocks, which splits
 * its pair section into slices keyed by ID. Pair carries the block buffer together with its file
 * offset. Separately, two checks report whether given classes can be loaded.
 */
package app.apk;

import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ZipArchiveReader {
    /**
     * These two constants are the 16 magic bytes that end the signing block, read as little-endian
     * longs: the LO value sits at footer offset 8 and the HI value at offset 16.
     */
    private static final long APK_SIG_BLOCK_MAGIC_HI = 3617552046287187010L;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 2334950737559900225L;
    /**
     * End-of-central-directory record signature, compared against a little-endian int read from
     * the file.
     */
    private static final int ZIP_EOCD_REC_SIG = 101010256;

    public static class ZipFormatException extends Exception {
        public ZipFormatException(String message) {
            super(message);
        }
    }

    /**
     * Returns null for a null or empty path; otherwise it returns a map, empty if no block is
     * found or parsing fails, because errors are caught and the file is closed afterward. Entries
     * with a null key or id 1896449818 are left out. A failure on one entry skips only that entry.
     */
    public static Map<Integer, String> readEntries(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Map<Integer, String> hashMap = new HashMap<>();
        RandomAccessFile randomAccessFile = null;
        try {
            try {
                randomAccessFile = new RandomAccessFile(str, (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                Pair<ByteBuffer, Long> findCentralDirectory = findCentralDirectory(randomAccessFile.getChannel());
                if (findCentralDirectory != null) {
                    for (Map.Entry<Integer, ByteBuffer> entry : parseBlocks(findCentralDirectory.getFirst()).entrySet()) {
                        try {
                            if (entry != null) {
                                if (entry.getKey() != null && entry.getKey().intValue() != 1896449818) {
                                    // arrayOffset plus position and limit picks only this slice's
                                    // bytes out of the backing array shared with the whole block;
                                    // the bytes are decoded with the platform default charset.
                                    hashMap.put(entry.getKey(), new String(Arrays.copyOfRange(entry.getValue().array(), entry.getValue().arrayOffset() + entry.getValue().position(), entry.getValue().arrayOffset() + entry.getValue().limit())));
                                }
                            }
                        } catch (Throwable unused) {
                        }
                    }
                }
            } catch (Throwable unused2) {
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Throwable unused3) {
                }
            }
            return hashMap;
        } catch (Throwable th) {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Throwable unused4) {
                }
            }
            throw th;
        }
    }

    /**
     * The whole block is expected in little-endian order: an 8-byte size, the pairs, then an
     * 8-byte size and 16 magic bytes. The pair region is therefore bytes 8 to capacity-24; e.g. a
     * 4104-byte block has its pairs at 8..4080. A buffer under 32 bytes is rejected.
     */
    public static Map<Integer, ByteBuffer> parseBlocks(ByteBuffer byteBuffer) throws ZipFormatException {
        if (byteBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        }
        int capacity = (byteBuffer.capacity() - 8) - 16;
        if (capacity < 8) {
            throw new IllegalArgumentException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        }
        if (capacity > byteBuffer.capacity()) {
            throw new IllegalArgumentException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        }
        // The caller's position and limit are saved here and restored in finally, so the input
        // buffer is left as it was.
        int limit = byteBuffer.limit();
        int position = byteBuffer.position();
        ByteBuffer slice;
        try {
            byteBuffer.position(0);
            byteBuffer.limit(capacity);
            byteBuffer.position(8);
            slice = byteBuffer.slice();
            slice.order(byteBuffer.order());
        } finally {
            byteBuffer.position(0);
            byteBuffer.limit(limit);
            byteBuffer.position(position);
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        while (slice.hasRemaining()) {
            if (slice.remaining() < 8) {
                throw new ZipFormatException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            }
            // Each pair begins with an 8-byte length that covers the 4-byte id plus the value, so
            // it must be at least 4 and fit in an int.
            long j = slice.getLong();
            if (j < 4 || j > 2147483647L) {
                throw new ZipFormatException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            }
            int i = (int) j;
            // The next pair's start is fixed now. E.g. a length field at 0 reading 12 puts the id
            // at 8, an 8-byte value at 12..20, and the next pair at 20.
            int position2 = slice.position() + i;
            if (i > slice.remaining()) {
                throw new ZipFormatException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            }
            int i2 = slice.getInt();
            int i3 = i - 4;
            if (i3 < 0) {
                throw new IllegalArgumentException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            }
            int limit2 = slice.limit();
            int position3 = slice.position();
            // The value spans the remaining length-4 bytes; the i4 < position3 test catches int
            // overflow of the end index.
            int i4 = i3 + position3;
            if (i4 < position3 || i4 > limit2) {
                throw new BufferUnderflowException();
            }
            // Narrowing the limit makes slice() cover exactly the value bytes while sharing
            // content with the block; the outer limit is restored in finally.
            slice.limit(i4);
            ByteBuffer slice2;
            try {
                slice2 = slice.slice();
                slice2.order(slice.order());
                slice.position(i4);
            } finally {
                slice.limit(limit2);
            }
            // A duplicate id replaces the earlier value but keeps its original insertion position
            // in the LinkedHashMap.
            linkedHashMap.put(Integer.valueOf(i2), slice2);
            slice.position(position2);
        }
        return linkedHashMap;
    }

    /**
     * Scans backward from size-22 over up to 65535 bytes of trailing comment. An EOCD signature
     * counts only if its comment-length field equals the distance scanned, so comment bytes that
     * merely look like a signature are passed over. Returns the block with its file offset, null
     * when the magic or sizes do not match, and throws IOException when no record is found.
     */
    public static Pair<ByteBuffer, Long> findCentralDirectory(FileChannel fileChannel) throws IOException, ZipFormatException {
        long size = fileChannel.size();
        if (size < 22) {
            throw new IOException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        }
        long j = size - 22;
        long min = Math.min(j, 65535L);
        int i = 0;
        while (true) {
            long j2 = i;
            if (j2 <= min) {
                long j3 = j - j2;
                ByteBuffer allocate = ByteBuffer.allocate(4);
                fileChannel.position(j3);
                fileChannel.read(allocate);
                allocate.order(ByteOrder.LITTLE_ENDIAN);
                if (allocate.getInt(0) == ZIP_EOCD_REC_SIG) {
                    ByteBuffer allocate2 = ByteBuffer.allocate(2);
                    fileChannel.position(20 + j3);
                    fileChannel.read(allocate2);
                    allocate2.order(ByteOrder.LITTLE_ENDIAN);
                    short s = allocate2.getShort(0);
                    if (s == i) {
                        ByteBuffer allocate3 = ByteBuffer.allocate(4);
                        allocate3.order(ByteOrder.LITTLE_ENDIAN);
                        // size - commentLength - 6 is the EOCD start plus 16, the central
                        // directory offset field; e.g. a 10000-byte file with no comment has its
                        // EOCD at 9978 and reads the offset from 9994.
                        fileChannel.position((fileChannel.size() - s) - 6);
                        fileChannel.read(allocate3);
                        long j4 = allocate3.getInt(0);
                        if (j4 < 32) {
                            throw new ZipFormatException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                        }
                        // The 24 bytes just before the central directory hold the block's trailing
                        // size and its magic.
                        fileChannel.position(j4 - 24);
                        ByteBuffer allocate4 = ByteBuffer.allocate(24);
                        fileChannel.read(allocate4);
                        allocate4.order(ByteOrder.LITTLE_ENDIAN);
                        if (allocate4.getLong(8) == APK_SIG_BLOCK_MAGIC_LO && allocate4.getLong(16) == APK_SIG_BLOCK_MAGIC_HI) {
                            long j5 = allocate4.getLong(0);
                            // The trailing size does not count the leading 8-byte size field, so
                            // the whole block is size+8 bytes. E.g. a central directory at 8000
                            // and a size of 4096 give a 4104-byte block starting at 3896. The
                            // upper bound keeps size+8 within an int.
                            if (j5 >= allocate4.capacity() && j5 <= 2147483639) {
                                int i2 = (int) (j5 + 8);
                                long j6 = j4 - i2;
                                if (j6 >= 0) {
                                    fileChannel.position(j6);
                                    ByteBuffer allocate5 = ByteBuffer.allocate(i2);
                                    fileChannel.read(allocate5);
                                    allocate5.order(ByteOrder.LITTLE_ENDIAN);
                                    // The leading size must equal the trailing one, or null is
                                    // returned.
                                    return allocate5.getLong(0) != j5 ? null : Pair.of(allocate5, Long.valueOf(j6));
                                }
                            }
                        }
                        // Reached when the magic or size checks fail: a matching EOCD without a
                        // valid block ends the search with null rather than scanning further.
                        return null;
                    }
                }
                i++;
            } else {
                throw new IOException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            }
        }
    }

    public static boolean hasPrimaryLibrary() {
        return classesExist((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
    }

    public static boolean hasSecondaryLibrary() {
        return classesExist((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
    }

    /**
     * True only if every name loads with Class.forName, which also initializes the class; the loop
     * stops at the first failure, and an empty list gives true.
     */
    private static boolean classesExist(String... strArr) {
        boolean z = true;
        for (String str : strArr) {
            boolean z2 = false;
            try {
                Class.forName(str);
                z2 = true;
            } catch (Throwable unused) {
            }
            z &= z2;
            if (!z) {
                break;
            }
        }
        return z;
    }

    /**
     * Immutable two-member holder; equals requires the exact Pair class and compares both members
     * with null-aware equality.
     */
    static final class Pair<A, B> {
        private final A first;
        private final B second;

        public static <A, B> Pair<A, B> of(A a, B b) {
            return new Pair<>(a, b);
        }

        private Pair(A a, B b) {
            this.first = a;
            this.second = b;
        }

        public A getFirst() {
            return this.first;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || Pair.class != obj.getClass()) {
                return false;
            }
            Pair pair = (Pair) obj;
            A a = this.first;
            if (a == null) {
                if (pair.first != null) {
                    return false;
                }
            } else if (!a.equals(pair.first)) {
                return false;
            }
            B b = this.second;
            Object b2 = pair.second;
            if (b == null) {
                if (b2 != null) {
                    return false;
                }
            } else if (!b.equals(b2)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Computed as (hash(first)+31)*31 + hash(second), with 0 for a null member; e.g.
            // member hashes 1 and 2 give 32*31+2 = 994.
            A a = this.first;
            int hashCode = (a == null ? 0 : a.hashCode()) + 31;
            int i = hashCode * 31;
            B b = this.second;
            return i + (b != null ? b.hashCode() : 0);
        }
    }
}
