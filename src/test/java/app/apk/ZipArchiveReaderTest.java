/*
 * Tests ZipArchiveReader against archives built in memory and written to temporary files.
 * withSigningBlock splices a signing block of chosen ID/value pairs in front of a real central
 * directory. findCentralDirectory finds that block through the end record, and parseBlocks splits
 * its contents back into pairs. Further cases cover archives with no block, bytes that are not an
 * archive, a directory too close to the start, and malformed or big-endian pair data.
 */
package app.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipArchiveReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTheEntriesOfTheSigningBlockBeforeTheCentralDirectory() throws Exception {
        // A LinkedHashMap keeps insertion order, so the assertion on key order shows that
        // parseBlocks returns pairs in file order.
        Map<Integer, String> entries = new LinkedHashMap<>();
        entries.put(0x71777777, "channel=store");
        entries.put(0x7109871a, "signature");
        File apk = write(withSigningBlock(zipWithOneFile(), entries));

        ZipArchiveReader.Pair<ByteBuffer, Long> block;
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            block = ZipArchiveReader.findCentralDirectory(file.getChannel());
        }

        // The first element of the returned Pair holds the block that parseBlocks splits into
        // ID-to-value buffers.
        Map<Integer, ByteBuffer> read = ZipArchiveReader.parseBlocks(block.getFirst());
        assertEquals(Arrays.asList(0x71777777, 0x7109871a), Arrays.asList(read.keySet().toArray()));
        assertEquals("channel=store", text(read.get(0x71777777)));
        assertEquals("signature", text(read.get(0x7109871a)));
    }

    @Test
    public void archivesWithoutASigningBlockOrEndRecordAreToldApart() throws Exception {
        // A well-formed archive with no block yields null rather than an exception.
        try (FileChannel plain = channel(write(zipWithOneFile()))) {
            assertNull(ZipArchiveReader.findCentralDirectory(plain));
        }
        // Ten bytes are too short for the 22-byte end record, and a hundred zero bytes contain
        // none, so both must raise IOException.
        expectIo(write(new byte[10]));
        expectIo(write(new byte[100]));
        // An archive with no entries is only its end record, so its central directory starts at
        // byte 0 and there is no room in front of it for a block.
        try (FileChannel empty = channel(write(emptyZip()))) {
            ZipArchiveReader.findCentralDirectory(empty);
            fail("an archive whose directory starts before byte 32 has no room for a block");
        } catch (ZipArchiveReader.ZipFormatException expected) {
        }
    }

    @Test
    public void malformedBlocksAreRefused() {
        ByteBuffer bigEndian = ByteBuffer.allocate(64).order(ByteOrder.BIG_ENDIAN);
        try {
            // The multi-catch lets the test fail with a clear assertion if the wrong one of the
            // two exceptions is thrown.
            ZipArchiveReader.parseBlocks(bigEndian);
            fail("blocks are little-endian");
        } catch (IllegalArgumentException | ZipArchiveReader.ZipFormatException expected) {
            assertEquals(IllegalArgumentException.class, expected.getClass());
        }
        // A first pair length of 2 can't hold the 4-byte ID, and 1000 runs past the 16 bytes of
        // pair space in the buffer.
        expectFormatError(pairs(2L));
        expectFormatError(pairs(1000L));
        // This buffer leaves only 4 bytes between the leading size and the 24 trailing bytes,
        // fewer than the 8-byte length a pair starts with.
        expectFormatError(ByteBuffer.allocate(8 + 4 + 24).order(ByteOrder.LITTLE_ENDIAN));
    }

    /**
     * Lays out 8 bytes of size, 16 bytes of pairs and 24 trailing bytes, as withSigningBlock does,
     * and writes the first pair's length just past the leading size.
     */
    private static ByteBuffer pairs(long firstLength) {
        ByteBuffer buffer = ByteBuffer.allocate(8 + 16 + 24).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(8, firstLength);
        return buffer;
    }

    private static void expectFormatError(ByteBuffer block) {
        try {
            ZipArchiveReader.parseBlocks(block);
            fail("malformed pairs");
        } catch (ZipArchiveReader.ZipFormatException expected) {
        }
    }

    private void expectIo(File file) throws Exception {
        try (FileChannel channel = channel(file)) {
            ZipArchiveReader.findCentralDirectory(channel);
            fail("no end of central directory record");
        } catch (IOException expected) {
        }
    }

    private static String text(ByteBuffer value) {
        byte[] bytes = new byte[value.remaining()];
        // Reading through a duplicate leaves the position of the map's buffer untouched, so the
        // value can be read again.
        value.duplicate().get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static FileChannel channel(File file) throws IOException {
        return new RandomAccessFile(file, "r").getChannel();
    }

    private File write(byte[] bytes) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] zipWithOneFile() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write("dex".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /**
     * Closing a ZipOutputStream with no entries writes only the end record.
     */
    private static byte[] emptyZip() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ZipOutputStream(out).close();
        return out.toByteArray();
    }

    /** Puts an APK signing block with the given pairs in front of the central directory. */
    private static byte[] withSigningBlock(byte[] zip, Map<Integer, String> entries) {
        ByteArrayOutputStream pairs = new ByteArrayOutputStream();
        for (Map.Entry<Integer, String> entry : entries.entrySet()) {
            byte[] value = entry.getValue().getBytes(StandardCharsets.UTF_8);
            // Each pair is an 8-byte little-endian length covering the 4-byte ID and the value,
            // then the ID, then the value: "signature" (9 bytes) gives length 13 and a 21-byte
            // pair.
            ByteBuffer pair = ByteBuffer.allocate(12 + value.length).order(ByteOrder.LITTLE_ENDIAN);
            pair.putLong(4 + value.length).putInt(entry.getKey()).put(value);
            pairs.write(pair.array(), 0, pair.capacity());
        }
        // The size counts the pairs, the trailing size copy and the two closing longs, but not the
        // leading size field, hence the extra 8 on the next line: pairs of 25 and 21 bytes give
        // size 70 and a 78-byte block.
        long size = pairs.size() + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        // The size is written at both ends of the block, and the two fixed longs close it.
        block.putLong(size).put(pairs.toByteArray()).putLong(size)
                .putLong(2334950737559900225L).putLong(3617552046287187010L);

        ByteBuffer original = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // ZipOutputStream writes no archive comment, so the end record fills the last 22 bytes,
        // and its offset 16 holds where the central directory starts.
        int eocd = zip.length - 22;
        int directory = original.getInt(eocd + 16);
        ByteBuffer result = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The block goes between the file data and the central directory, which both keep their
        // bytes.
        result.put(zip, 0, directory).put(block.array()).put(zip, directory, zip.length - directory);
        // The end record has moved by the block's length, and its directory offset is raised by
        // that same length so it still points at the directory.
        result.putInt(eocd + block.capacity() + 16, directory + block.capacity());
        return result.array();
    }
}
