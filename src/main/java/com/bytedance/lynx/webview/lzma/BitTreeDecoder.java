package com.bytedance.lynx.webview.lzma;

import java.io.IOException;

public class BitTreeDecoder {
    int numBits;
    short[] probs;

    public void reset() {
        RangeDecoder.initProbs(this.probs);
    }

    public BitTreeDecoder(int i) {
        this.numBits = i;
        // Index 1 is the tree root and nodes fill 1 to 2^numBits - 1; index 0 is never read.
        this.probs = new short[(1 << i)];
    }

    public int decodeReverse(RangeDecoder rangeDecoder) throws IOException {
        int i = 0;
        int i2 = 1;
        for (int i3 = 0; i3 < this.numBits; i3++) {
            int decodeBit = rangeDecoder.decodeBit(this.probs, i2);
            i2 = (i2 << 1) + decodeBit;
            // Bits arrive least significant first.
            i |= decodeBit << i3;
        }
        return i;
    }

    public int decode(RangeDecoder rangeDecoder) throws IOException {
        int i = 1;
        for (int i2 = this.numBits; i2 != 0; i2--) {
            i = (i << 1) + rangeDecoder.decodeBit(this.probs, i);
        }
        // The loop leaves a leading 1 above the decoded bits; for numBits 3 and bits 1,0,1 it ends
        // at 13 and returns 5.
        return i - (1 << this.numBits);
    }

    public static int decodeReverseWithProbs(short[] sArr, int i, RangeDecoder rangeDecoder, int i2) throws IOException {
        int i3 = 0;
        int i4 = 1;
        for (int i5 = 0; i5 < i2; i5++) {
            int decodeBit = rangeDecoder.decodeBit(sArr, i + i4);
            i4 = (i4 << 1) + decodeBit;
            i3 |= decodeBit << i5;
        }
        return i3;
    }
}
