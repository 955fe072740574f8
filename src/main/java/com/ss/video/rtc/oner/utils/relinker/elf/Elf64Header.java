package com.ss.video.rtc.oner.utils.relinker.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the ELF64 file header. After e_type, its offsets differ from ELF32 because the
 * address-sized fields are wider.
 */
public class Elf64Header extends Elf.Header {

    private final ElfParser parser;

    /**
     * Create a header.
     *
     * @param bigEndian The endianess of the ELF file.
     * @param parser    The object to read the ELF file.
     * @throws IOException If there was a problem reading the file.
     */
    public Elf64Header(boolean bigEndian, ElfParser parser) throws IOException {
        this.bigEndian = bigEndian;
        this.parser = parser;

        // Eight bytes fits the 64-bit offsets read with readLong. The half-word reads use only
        // part of the buffer.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        this.type = parser.readHalf(buffer, 0x10);
        // In ELF64, phoff and shoff are 8 bytes each, at 0x20 and 0x28. This pushes the half-word
        // fields to 0x36 and later.
        this.phoff = parser.readLong(buffer, 0x20);
        this.shoff = parser.readLong(buffer, 0x28);
        this.phentsize = parser.readHalf(buffer, 0x36);
        this.phnum = parser.readHalf(buffer, 0x38);
        this.shentsize = parser.readHalf(buffer, 0x3a);
        this.shnum = parser.readHalf(buffer, 0x3c);
        this.shstrndx = parser.readHalf(buffer, 0x3e);
    }

    @Override
    public Elf.SectionHeader getSectionHeader(int index) throws IOException {
        return new Section64Header(parser, this, index);
    }

    @Override
    public Elf.ProgramHeader getProgramHeader(long index) throws IOException {
        return new Program64Header(parser, this, index);
    }

    @Override
    public Elf.DynamicStructure getDynamicStructure(long offset, int size) throws IOException {
        return new Dynamic64Structure(parser, this, offset, size);
    }
}
