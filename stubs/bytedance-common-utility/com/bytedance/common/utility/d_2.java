// Stand-in for the maker's utility library (not served): the MD5 helpers under the short name
// some callers use; hands on to DigestUtils.
package com.bytedance.common.utility;

import java.io.File;

public final class d_2 {
    private d_2() {
    }

    public static String a(File file) {
        return DigestUtils.md5Hex(file);
    }

    public static String b(byte[] bytes) {
        return DigestUtils.hashHex(bytes);
    }
}
