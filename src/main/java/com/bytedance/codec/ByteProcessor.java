/*
 * Declares one operation that turns a byte array into another, steered by integer flags.
 */
package com.bytedance.codec;

public interface ByteProcessor{
    byte[] process(byte[] data, int flags);
}
