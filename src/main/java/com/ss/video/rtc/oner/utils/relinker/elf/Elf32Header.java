package com.ss.video.rtc.oner.utils.relinker.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the ELF32 file header fields at their fixed offsets from the start of the file.
 */
public class Elf32Header extends Elf.Header {

    private final ElfParser parser;

    /**
     * Create a header.
     *
     * @param bigEndian The endianness of the ELF file.
     * @param parser    The object to read the ELF file.
     * @throws IOException If there was a problem reading the file.
     */
    public Elf32Header(boolean bigEndian, ElfParser parser) throws IOException {
        this.bigEndian = bigEndian;
        this.parser = parser;

        // Four bytes holds the widest field read here, a 32-bit word. The byte order must be set
        // before any read, because the parser decodes through this buffer.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        this.type = parser.readHalf(buffer, 0x10);
        // In ELF32, the program and section header offsets are 4-byte words. The half-word fields
        // therefore start at 0x2a.
        this.phoff = parser.readWord(buffer, 0x1c);
        this.shoff = parser.readWord(buffer, 0x20);
        this.phentsize = parser.readHalf(buffer, 0x2a);
        this.phnum = parser.readHalf(buffer, 0x2c);
        this.shentsize = parser.readHalf(buffer, 0x2e);
        this.shnum = parser.readHalf(buffer, 0x30);
        this.shstrndx = parser.readHalf(buffer, 0x32);
    }

    @Override
    public Elf.SectionHeader getSectionHeader(int index) throws IOException {
        return new Section32Header(parser, this, index);
    }

    @Override
    public Elf.ProgramHeader getProgramHeader(long index) throws IOException {
        return new Program32Header(parser, this, index);
    }

    @Override
    public Elf.DynamicStructure getDynamicStructure(long offset, int size) throws IOException {
        return new Dynamic32Structure(parser, this, offset, size);
    }
}
