package com.ss.video.rtc.oner.utils;

import com.ss.video.rtc.oner.OnerDefines;

public class EnumCastUtil {
    /**
     * 0 is the result of sending the request, 1 the AI's answer; other values count as a send
     * result.
     */
    public static OnerDefines.ResultType castIntToAiResultType(int resultType) {
        return resultType == 1 ? OnerDefines.ResultType.AI_RESULT : OnerDefines.ResultType.SEND_RESULT;
    }
}
