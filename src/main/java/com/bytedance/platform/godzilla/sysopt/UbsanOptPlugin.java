/*
 * Plugin whose start calls UbsanOpt.start only if the upper-cased device manufacturer contains a
 * string decoded from a fixed number and the SDK level is exactly 29. init is empty, so no state
 * is recorded there.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.app.Application;
import android.os.Build;

import com.bytedance.platform.godzilla.common.Logger;
import com.bytedance.platform.godzilla.plugin.Plugin;

public class UbsanOptPlugin extends Plugin {

    @Override
    public void init(Application application) {

    }

    @Override
    public void start() {
        Logger.error(getName(), "start");
        String macL = hexToString(Long.toHexString(79531005658441l));
        if (macL != null){
            String s = Build.MANUFACTURER.toUpperCase();
            if (s.contains(macL)) {

                final int version = Build.VERSION.SDK_INT;
                if (version == 29) {
                    UbsanOpt.start();
                }
            }
        }
    }

    @Override
    public String getName() {
        return "UbsanOptPlugin";
    }


    /**
     * 16进制转成字符串
     */
    public static String hexToString(String str) {
        if (str == null || str.equals("")) {
            return null;
        }
        str = str.replace(" ", "");
        // An odd-length input drops its last digit, since the array holds length/2 bytes. For
        // example, "4142" gives bytes 0x41 and 0x42, decoded as "AB". A pair that fails to parse
        // leaves a zero byte.
        byte[] baKeyword = new byte[str.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // If decoding fails, the input with spaces removed is returned unchanged.
            str = new String(baKeyword, "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return str;
    }
}
