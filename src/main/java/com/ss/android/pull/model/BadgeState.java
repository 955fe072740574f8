/*
 * Holds how many times the red badge was shown and the last two show times. The values are loaded
 * from JSON and written back as JSON under the same three keys. Setters return this so that
 * updates can be chained.
 */
package com.ss.android.pull.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红点起效的状态信息
 */
public class BadgeState{

    private final String badgeShowTimesKey = "badge_show_times";
    private final String lastBadgeShowTimeKey = "last_badge_show_time";
    private final String lastLastBadgeShowTimeKey = "last_last_badge_show_time";

    private int badgeShowTimes;
    private long lastBadgeShowTime;
    private long lastLastBadgeShowTime;


    /**
     * Keys that are missing become 0; if the JSON is malformed the exception is printed and every
     * field stays 0.
     */
    public BadgeState(String stateRawJson){
        try{
            JSONObject json = new JSONObject(stateRawJson);
            badgeShowTimes = json.optInt(badgeShowTimesKey, 0);
            lastBadgeShowTime = json.optLong(lastBadgeShowTimeKey, 0);
            lastLastBadgeShowTime = json.optLong(lastLastBadgeShowTimeKey, 0);
        }catch(Throwable tr){
            tr.printStackTrace();
        }
    }

    /**
     * @return 当前的BadgeState
     */
    public BadgeState setBadgeShowTimes(int badgeShowTimes){
        this.badgeShowTimes = badgeShowTimes;
        return this;
    }
    public int getBadgeShowTimes(){
        return badgeShowTimes;
    }

    public BadgeState setLastLastBadgeShowTime(long lastLastShowTime){
        this.lastLastBadgeShowTime = lastLastShowTime;
        return this;
    }
    public long getLastBadgeShowTime(){
        return lastBadgeShowTime;
    }



    /**
     * @param lastBadgeShowTime 上次显示时间
     * @return 当前的BadgeState
     */
    public BadgeState setLastBadgeShowTime(long lastBadgeShowTime){
        this.lastBadgeShowTime = lastBadgeShowTime;
        return this;
    }
    public long getLastLastBadgeShowTime(){
        return lastLastBadgeShowTime;
    }

    @Override
    public String toString(){
        // The output uses the keys the constructor reads, so new BadgeState(state.toString())
        // restores all three values.
        JSONObject obj = new JSONObject();
        try{
            obj.put(badgeShowTimesKey, badgeShowTimes);
            obj.put(lastBadgeShowTimeKey, lastBadgeShowTime);
            obj.put(lastLastBadgeShowTimeKey, lastLastBadgeShowTime);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return obj.toString();
    }
}
