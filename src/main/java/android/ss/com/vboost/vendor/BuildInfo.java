/*
 * Identifies Huawei devices only when Build.MANUFACTURER contains the exact uppercase substring
 * "HUAWEI".
 */
package android.ss.com.vboost.vendor;

import android.os.Build;
import android.text.TextUtils;

public class BuildInfo {

    @SuppressWarnings("SpellCheckingInspection")
    public static boolean isHuaweiDevice() {
        String brand = Build.MANUFACTURER;
        return !TextUtils.isEmpty(brand) && brand.contains("HUAWEI");
    }
}
