package com.bytedance.push.notification;

import android.os.SystemClock;
import android.text.TextUtils;

/**
 * 重复推送检查，推送获取id相同和text相同算重复，这里只是控制同一时间段的内存缓存检查。
 *
 */
class DuplicateChecker {

    private String lastText;
    private int lastId;
    private long timestamp;

    /**
     * justJudge duplicate push message
     *
     * @param text push text
     * @param id   push id
     * @return duplicate or not
     */
    boolean isDuplicate(String text, int id) {
        final long timeNow = SystemClock.elapsedRealtime();
        // Duplicate only when id and text both match the last call and at most 1000 ms have
        // passed, e.g. the same id and text at 400 ms is a duplicate, at 1200 ms it is not.
        if (lastId == id && timeNow - timestamp <= 1000 && TextUtils.equals(lastText, text)) {
            // 1000ms内id相同且text相同
            return true;
        }
        // Any call that is not a duplicate replaces the single remembered entry, so only the
        // latest message is compared.
        lastText = text;
        lastId = id;
        timestamp = timeNow;
        return false;
    }


}
