/*
 * Turns integer error codes into English descriptions by splitting codes into bands of 10000 by
 * absolute value. Codes under 10000 use a built-in table and the 10000 band yields nothing. The
 * 20000 band calls the Agora engine class by reflection and the 30000 band calls a Zego error
 * class the same way. Negative codes mirror these bands. getErrorDescription puts a fixed fallback
 * over any null or empty result, and getDefaultCode goes the other way, placing a vendor code into
 * its band. Reflected methods are cached in a shared static map, and the table is filled on first
 * use.
 */
package com.ss.video.rtc.oner.rtcvendor;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ErrorCodeUtils {

    /**
     * Public and non-final, so callers can reassign the fallback text that getErrorDescription
     * returns.
     */
    public static String defultErrorMessage = "The corresponding error code information cannot be found";
    private static final int AGORA_OFFSET = 20000;
    private static final int BYTERTC_OFFSET = 10000;
    /**
     * Multiplied by a type constant in getDefaultCode to pick the band.
     */
    private static final int BASE_OFFSET = 10000;
    private static final int ZEGO_OFFSET = 30000;
    /**
     * Keyed by class name, it holds the reflected getErrorDescription method so each class is
     * looked up by name only once; capacity 2 fits the two reflective vendors.
     */
    private static HashMap<String, Method> methodMap = new HashMap<String, Method>(2);

    /**
     * Each type value is the band index: 1 maps to the 10000 band (byte), 2 to the 20000 band
     * (Agora), and 3 to the 30000 band (Zego).
     */
    public static final int BYTERTC_TYPE = 1;
    public static final int AGORA_TYPE = 2;
    public static final int ZEGO_TYPE = 3;

    /**
     * TextUtils.isEmpty is true for both null and "", so unknown codes and empty vendor text both
     * get the fallback message.
     */
    public static String getErrorDescription(int code) {
        String normalDescription = getErrorDescriptionNormal(code);
        if (TextUtils.isEmpty(normalDescription)) {
            return defultErrorMessage;
        } else {
            return normalDescription;
        }
    }

    /**
     * For example, 20005 falls in the 20000 band and asks Agora for 5, while -20005 passes >
     * -30000 and asks Agora for -20005 + 20000 = -5, so the sign is kept. Codes at or beyond
     * ±40000 give null.
     */
    private static String getErrorDescriptionNormal(int code) {
        String result;
        if (code >= 0) {
             if (code < 10000) {
                result = getOnerErrorMessage(code);
            } else if (code < 20000) {
                result = getByteErrorMessage(code - 10000);
            } else if (code < 30000) {
                result = getAoraErrorMessage(code - 20000);
            } else if (code < 40000) {
                result = getZegoErrorMessage(code - 30000);
            } else {
                result = null;
            }
        } else {
            // Negative codes above -10000 go to the table unchanged; since every table key is
            // positive, -1001 finds no entry and yields null.
            if (code > -10000) {
                result = getOnerErrorMessage(code);
            } else if (code > -20000) {
                result = getByteErrorMessage(code + 10000);
            } else if (code > -30000) {
                result = getAoraErrorMessage(code + 20000);
            } else if (code > -40000) {
                result = getZegoErrorMessage(code + 30000);
            } else {
                result = null;
            }
        }

        return result;
    }

    /**
     * The table is filled before the get; a code with no entry returns null.
     */
    private static String getOnerErrorMessage(int code) {
        initOnerMap();
        return OnerErrorMap.get(code);
    }

    /**
     * Always null, so every code in the 10000 band ends with the fallback message.
     */
    private static String getByteErrorMessage(int code) {
        return null;
    }

    /**
     * On first use, the method resolves the public getErrorDescription(int) on the class named
     * here and caches it. Any of the four caught exceptions is printed and null is returned, so an
     * absent vendor library ends in the fallback message.
     */
    private static String getAoraErrorMessage(int code) {
        String result = null;

        try {
            Method method;
            if (methodMap.get("io.agora.rtc.RtcEngine") != null) {
                method = methodMap.get("io.agora.rtc.RtcEngine");
            } else {
                method = Class.forName("io.agora.rtc.RtcEngine").getMethod("getErrorDescription", int.class);
                methodMap.put("io.agora.rtc.RtcEngine", method);
            }
            // A null receiver works only because the invoked method is static.
            result =  (String) method.invoke(null,code);

        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Follows the Agora lookup exactly, but under its own key in the shared methodMap.
     */
    private static String getZegoErrorMessage(int code) {
        String result = null;

        try {
            Method method;
            if (methodMap.get("com.ss.video.rtc.oner.rtcvendor.Zego.utils.ZegoError") != null) {
                method = methodMap.get("com.ss.video.rtc.oner.rtcvendor.Zego.utils.ZegoError");
            } else {
                method = Class.forName("com.ss.video.rtc.oner.rtcvendor.Zego.utils.ZegoError").getMethod("getErrorDescription", int.class);
                methodMap.put("com.ss.video.rtc.oner.rtcvendor.Zego.utils.ZegoError", method);
            }
            result =  (String) method.invoke(null,code);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Stays null until the first table lookup triggers initOnerMap.
     */
    private static HashMap<Integer, String> OnerErrorMap;


    /**
     * Creates the map when it is null and returns early once it holds entries, so the puts below
     * run once per filled state.
     */
    private static void initOnerMap() {

        if (OnerErrorMap == null) {
            OnerErrorMap = new HashMap<>(20);
        } else {
            if (!OnerErrorMap.isEmpty()) return;
        }

        OnerErrorMap.put(1001, "No network permission");
        OnerErrorMap.put(1002, "No audio permission");
        OnerErrorMap.put(1003, "No camera permission");
        OnerErrorMap.put(1201, "Token error");
        OnerErrorMap.put(1202, "AppID error");
        OnerErrorMap.put(1203, "Illegal channel name");
        OnerErrorMap.put(1204, "The engine has not been initialized");
        OnerErrorMap.put(1205, "Renderview is not set or cannot be rendered");
        OnerErrorMap.put(1206, "SDK API call timeout");
        OnerErrorMap.put(1207, "The RTC SDK provider is not currently supported");
        OnerErrorMap.put(1209, "The camera is preempted or malfunctioned");
        OnerErrorMap.put(1210, "User ID or channel ID error");
        OnerErrorMap.put(1211, "Configuration parameter error");
        OnerErrorMap.put(1301, "Users are ban");
        OnerErrorMap.put(1302, "User does not have permission to publish media");
        OnerErrorMap.put(1303, "User does not have permission to subscribe media");
        OnerErrorMap.put(1304, "User login repeatedly");
        OnerErrorMap.put(1401, "Audio device initialization failed");
        OnerErrorMap.put(1501, "Audio device failed to turn on");
        OnerErrorMap.put(1502, "Camera on failed");
        OnerErrorMap.put(1503, "Failed to start engine call");
        OnerErrorMap.put(1504, "Engine initialization error");
        OnerErrorMap.put(1601, "Connection timed out or failed");
        OnerErrorMap.put(1305, "User failed to enter the room (may enter repeatedly)");

    }


    /**
     * getDefaultCode(5, AGORA_TYPE) gives 10000*2+5 = 20005, which getErrorDescriptionNormal
     * routes back to Agora with 5. getDefaultCode(-5, 2) gives -20000-5 = -20005, which routes
     * back with -5. A code of 0 takes the else branch, so (0, 1) gives -10000.
     */
    public static int getDefaultCode(int code, int type) {
       if (code > 0) {
           return BASE_OFFSET * type + code;
       } else {
           return -BASE_OFFSET * type + code;
       }
    }
}
