/*
 * Reads one 64-bit ELF program header entry, given its index, from the file through the parser,
 * honouring the header's byte order.
 */
package com.ss.video.rtc.oner.utils.relinker.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Program64Header extends Elf.ProgramHeader {

  public Program64Header(ElfParser parser, Elf.Header header, long offset) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

    // The index becomes a file position: with phentsize 56, entry 2 sits at phoff + 112.
    offset = header.phoff + (offset * header.phentsize);

    this.type = parser.readWord(buffer, offset);
    this.offset = parser.readLong(buffer, offset + 0x8);
    this.vaddr = parser.readLong(buffer, offset + 0x10);
    this.memsz = parser.readLong(buffer, offset + 0x28);
  }
}
