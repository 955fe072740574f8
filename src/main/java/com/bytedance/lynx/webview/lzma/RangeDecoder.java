/*
 * Binary range decoder in the LZMA style: code and range are 32-bit values treated as unsigned,
 * and a byte is pulled from input whenever the top byte of the range empties. initialize must run
 * after setInput and before any decode call. decodeBit adapts an 11-bit probability for each
 * context, while decodeDirectBits reads bits at fixed even odds.
 */
package com.bytedance.lynx.webview.lzma;

import java.io.IOException;
import java.io.InputStream;

public class RangeDecoder {
    int code;
    InputStream input;
    int range;

    public final void release() {
        this.input = null;
    }

    /**
     * Five bytes are read, and the first shifts entirely out of the 32-bit code; range -1 is
     * 0xFFFFFFFF, the full unsigned span.
     */
    public final void initialize() throws IOException {
        this.code = 0;
        this.range = -1;
        for (int i = 0; i < 5; i++) {
            this.code = (this.code << 8) | this.input.read();
        }
    }

    public final void setInput(InputStream inputStream) {
        this.input = inputStream;
    }

    /**
     * 1024 out of 2048 gives each context even odds.
     */
    public static void initProbs(short[] sArr) {
        for (int i = 0; i < sArr.length; i++) {
            sArr[i] = 1024;
        }
    }

    public final int decodeDirectBits(int i) throws IOException {
        int result = 0;
        while (i != 0) {
            this.range >>>= 1;
            int difference = this.code - this.range;
            // belowRange is 1 when code is below range, giving bit 0 and leaving code alone; otherwise (belowRange
            // - 1) masks in range to subtract and the bit is 1.
            int belowRange = difference >>> 31;
            this.code -= ((belowRange - 1) & this.range);
            result = (result << 1) | (1 - belowRange);
            // normalize once the top byte of the range has run out
            if ((this.range & 0xFF000000) == 0) {
                this.code = (this.code << 8) | this.input.read();
                this.range <<= 8;
            }
            i--;
        }
        return result;
    }

    /**
     * sArr[i] is the chance of a 0 in units of 1/2048, and bound splits the range in that ratio.
     * The compare flips the sign bits so that code and bound are ordered as unsigned. A 0 moves
     * the probability 1/32 of the way toward 2048 and a 1 moves it 1/32 toward 0; for example,
     * 1024 becomes 1056 after a 0 and 992 after a 1.
     */
    public int decodeBit(short[] sArr, int i) throws IOException {
        short s = sArr[i];
        int bound = (this.range >>> 11) * s;
        if ((this.code ^ Integer.MIN_VALUE) < (bound ^ Integer.MIN_VALUE)) {
            this.range = bound;
            sArr[i] = (short) (s + ((2048 - s) >>> 5));
            if ((this.range & 0xFF000000) == 0) {
                this.code = (this.code << 8) | this.input.read();
                this.range <<= 8;
            }
            return 0;
        }
        this.range -= bound;
        this.code -= bound;
        sArr[i] = (short) (s - (s >>> 5));
        if ((this.range & 0xFF000000) == 0) {
            this.code = (this.code << 8) | this.input.read();
            this.range <<= 8;
        }
        return 1;
    }
}
