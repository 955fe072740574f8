/*
 * Defines a byte transform selected by a command id; the nested implementation delegates to one
 * external static call.
 */
package com.bytedance.bdinstall;

public interface Encryptor {

    byte[] transform(byte[] src, int cmdId);

    class EncryptorImpl implements Encryptor {
        @Override
        public byte[] transform(byte[] srcBytes, int cmdId) {
            try {
                return com.bytedance.frameworks.a.a.b_2.a(srcBytes, cmdId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Any Throwable is printed and swallowed, so callers must handle a null result.
            return null;
        }
    }
}
