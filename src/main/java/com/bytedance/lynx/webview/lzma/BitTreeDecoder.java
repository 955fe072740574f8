/*
 * Decodes fixed-width symbols bit by bit with the range decoder, walking a binary tree of adaptive
 * probabilities in the LZMA style. Node indexes start at 1, and each decoded bit picks the left or
 * right child, so a tree of numBits levels uses indexes 1 to 2^numBits - 1.
 */
package com.bytedance.lynx.webview.lzma;

import java.io.IOException;

public class BitTreeDecoder {
    int numBits;
    short[] probs;

    public void reset() {
        RangeDecoder.initProbs(this.probs);
    }

    /**
     * Array of 2^i entries; index 0 is never touched.
     */
    public BitTreeDecoder(int i) {
        this.numBits = i;
        this.probs = new short[(1 << i)];
    }

    /**
     * Same walk as decode, but the first decoded bit becomes the least significant bit of the
     * result.
     */
    public int decodeReverse(RangeDecoder rangeDecoder) throws IOException {
        int symbol = 0;
        int node = 1;
        for (int bitIndex = 0; bitIndex < this.numBits; bitIndex++) {
            int decodeBit = rangeDecoder.decodeBit(this.probs, node);
            node = (node << 1) + decodeBit;
            symbol |= decodeBit << bitIndex;
        }
        return symbol;
    }

    public int decode(RangeDecoder rangeDecoder) throws IOException {
        int node = 1;
        for (int bitsLeft = this.numBits; bitsLeft != 0; bitsLeft--) {
            node = (node << 1) + rangeDecoder.decodeBit(this.probs, node);
        }
        // The final node carries a leading 1 above the numBits decoded bits; for example, with 3
        // bits ending at node 13 (binary 1101), the symbol is 13 - 8 = 5.
        return node - (1 << this.numBits);
    }

    /**
     * Reverse decode over a shared array: node indexes are offset by i, and i2 bits are read.
     */
    public static int decodeReverseWithProbs(short[] sArr, int i, RangeDecoder rangeDecoder, int i2) throws IOException {
        int symbol = 0;
        int node = 1;
        for (int bitIndex = 0; bitIndex < i2; bitIndex++) {
            int decodeBit = rangeDecoder.decodeBit(sArr, i + node);
            node = (node << 1) + decodeBit;
            symbol |= decodeBit << bitIndex;
        }
        return symbol;
    }
}
