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

    public final void initialize() throws IOException {
        this.code = 0;
        // -1 is 0xFFFFFFFF; range and code are used as unsigned 32-bit values.
        this.range = -1;
        // Five bytes are shifted in, so the first one ends up shifted out of the int.
        for (int i = 0; i < 5; i++) {
            this.code = (this.code << 8) | this.input.read();
        }
    }

    public final void setInput(InputStream inputStream) {
        this.input = inputStream;
    }

    public static void initProbs(short[] sArr) {
        for (int i = 0; i < sArr.length; i++) {
            // 1024 is half of 2048, so every bit starts as equally likely.
            sArr[i] = 1024;
        }
    }

    public final int decodeDirectBits(int i) throws IOException {
        int i2 = 0;
        while (i != 0) {
            this.range >>>= 1;
            int i3 = this.code - this.range;
            // i4 is 1 when code is below range, giving bit 0 and leaving code alone; otherwise (i4
            // - 1) masks in range to subtract and the bit is 1.
            int i4 = i3 >>> 31;
            this.code -= ((i4 - 1) & this.range);
            i2 = (i2 << 1) | (1 - i4);
            // normalize once the top byte of the range has run out
            if ((this.range & 0xFF000000) == 0) {
                this.code = (this.code << 8) | this.input.read();
                this.range <<= 8;
            }
            i--;
        }
        return i2;
    }

    public int decodeBit(short[] sArr, int i) throws IOException {
        short s = sArr[i];
        // Probabilities are 11-bit, out of 2048, so bound is that share of the range.
        int i2 = (this.range >>> 11) * s;
        // Flipping the sign bit on both sides makes this an unsigned comparison.
        if ((this.code ^ Integer.MIN_VALUE) < (i2 ^ Integer.MIN_VALUE)) {
            this.range = i2;
            // Moves the probability 1/32 of the way toward 2048; from 1024 a 0 gives 1056 here and
            // a 1 gives 992 below.
            sArr[i] = (short) (s + ((2048 - s) >>> 5));
            if ((this.range & 0xFF000000) == 0) {
                this.code = (this.code << 8) | this.input.read();
                this.range <<= 8;
            }
            return 0;
        }
        this.range -= i2;
        this.code -= i2;
        sArr[i] = (short) (s - (s >>> 5));
        if ((this.range & 0xFF000000) == 0) {
            this.code = (this.code << 8) | this.input.read();
            this.range <<= 8;
        }
        return 1;
    }
}
