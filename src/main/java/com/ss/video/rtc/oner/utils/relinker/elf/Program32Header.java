/*
 * Reads one 32-bit ELF program header entry, given its index, from the file through the parser,
 * honouring the header's byte order.
 */
package com.ss.video.rtc.oner.utils.relinker.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Program32Header extends Elf.ProgramHeader {

  public Program32Header(ElfParser parser, Elf.Header header, long offset) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

    // The index becomes a file position: with phentsize 32, entry 2 sits at phoff + 64.
    offset = header.phoff + (offset * header.phentsize);

    this.type = parser.readWord(buffer, offset);
    this.offset = parser.readWord(buffer, offset + 0x4);
    this.vaddr = parser.readWord(buffer, offset + 0x8);
    this.memsz = parser.readWord(buffer, offset + 0x14);
  }
}
