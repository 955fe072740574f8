/*
 * Translates engine error codes into Oner error codes through a fixed switch table, with no state.
 */
package com.ss.video.rtc.oner.Byte.utils;

public class ByteRtcErrorCodeUtils {

    // Maps engine error codes to Oner error codes; unknown codes become 1000.
    public static int convertErrorCode(int errorCode){
        // Several inputs share one output, for example -1022 and 1023 both yield 1002. Any code
        // not listed, including 0, falls through to the 1000 returned below.
        switch (errorCode){
            case -1071:
                return 1204;
            case -1060:
                return 1601;
            case -1050:
                return 1001;
            case -1030:
                return 1205;
            case -1006:
                return 1211;
            case 1023:
                return 1002;
            case -1041:
                return 1502;
            case -1040:
                return 1003;
            case -1022:
                return 1002;
            case -1021:
                return 1503;
            case -1020:
                return 1401;
            case -1004:
                return 1304;
            case -1003:
                return 1303;
            case -1002:
                return 1302;
            case -1001:
                return 1305;
            case -1000:
                return 1201;
        }
        return 1000;
    }

}
