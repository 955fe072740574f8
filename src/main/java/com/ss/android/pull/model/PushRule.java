/*
 * Parses one pull response into a rule: request intervals, show interval, the content items to
 * show, and an optional red badge body. Each content item is stamped with its arrival time and the
 * request id. Static helpers read and write single content or rule JSONObjects using the shared
 * key names. Scene and branch scene are set by callers after parsing.
 */
package com.ss.android.pull.model;

import android.text.TextUtils;

import com.ss.android.pull.support.PullSupportManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushRule{
    /**
     * Key names shared by the constructor and the static helpers that work on single content
     * objects.
     */
    public static String backgroundIntervalKey = "show_interval_after_background_in_second";
    public static String arriveTimeKey = "arrive_time";
    public static String notifyChannelKey = "notify_channel";
    public static String nextPushIntervalKey = "next_push_show_interval";
    public static String nextRuleIdKey = "next_rule_id";
    public static String idKey = "id";

    private String scene;
    private String branchScene;
    public final String rawJson;
    /**
     * -1 when the response omits the field.
     */
    public final long redBadgeRequestInterval;
    public final long localPushInterval;
    public final int showInterval;
    public final long requestInterval;
    public final RedBadgeBody redBadgeRule;
    /**
     * 此处为原始的list数组
     */
    public final JSONArray contentArray;

    /**
     * 记录了到达时间和请求id的content列表
     */
    public final List<JSONObject> contentList;
    public final boolean isDebugMode;
    public final String abVersion;
    public final String pushSign;
    public final String pushJson;

    /**
     * Throws JSONException when rawJson is not a JSON object, when push_str is not valid JSON, or
     * when push_str is empty and there is no push object.
     */
    public PushRule(String rawJson, long requestId) throws JSONException{
        this.rawJson = rawJson;

        JSONObject json = new JSONObject(rawJson);

        long requestInterval = json.optLong("request_interval_in_second", -1);
        this.redBadgeRequestInterval = json.optLong("red_badge_request_interval_in_second", -1);
        this.localPushInterval = json.optLong("local_push_request_interval_in_second", -1);

        //非V2拉取方案下，非正的请求间隔按30分钟处理
        this.requestInterval = PullSupportManager.getInstance().isUseV2Pull() ? requestInterval : (requestInterval <= 0 ? 30 * 60 : requestInterval);
        // An absent debug_mode reads as 0, so debug mode is on only when the field is positive.
        this.isDebugMode = json.optInt("debug_mode") > 0;
        abVersion = json.optString("ab_version");
        pushSign = json.optString("push_sign");
        pushJson = json.optString("push_str");
        JSONObject redBadge = json.optJSONObject("red_badge");
        contentList = new ArrayList<>();
        JSONObject pushJsonObj = null;
        // A non-empty push_str takes precedence over the push object and is parsed on its own.
        if(!TextUtils.isEmpty(pushJson)){
            pushJsonObj = new JSONObject(pushJson);
        }
        if(pushJsonObj == null){
            pushJsonObj = json.getJSONObject("push");
        }

        if(pushJsonObj != null){
            showInterval = pushJsonObj.optInt("show_interval_in_second");
            JSONArray array = pushJsonObj.optJSONArray("content_list");

            if(array != null){
                contentArray = array;
                for(int i = 0; i < contentArray.length(); i++){
                    // Items are changed in place, so contentArray and contentList hold the same
                    // objects, each carrying arrive_time and request_id.
                    JSONObject content = (JSONObject) contentArray.get(i);
                    content.put(arriveTimeKey, System.currentTimeMillis());
                    content.put("request_id", requestId);
                    contentList.add(content);
                }
            }else{
                contentArray = new JSONArray();
            }
        }else{
            showInterval = 0;
            contentArray = new JSONArray();
        }

        if(redBadge != null){
            // request_id is put into the badge JSON before wrapping so that
            // RedBadgeBody.getRequestId can read it back.
            redBadge.put("request_id", requestId);
            redBadgeRule = new RedBadgeBody(redBadge);
        }else{
            redBadgeRule = null;
        }
    }

    public static int getBackgroundShowInterval(JSONObject pushRule){
        return pushRule.optInt("show_interval_after_background_in_second");
    }

    public static int getValidInterval(JSONObject pushRule){
        return pushRule.optInt("valid_interval_in_second");
    }

    public static long getArriveTime(JSONObject pushRule){
        return pushRule.optLong(arriveTimeKey);
    }

    public static String getNotifyChannel(JSONObject pushRule){
        return pushRule.optString(notifyChannelKey);
    }

    public static long getNextPushShowInterval(JSONObject pushRule){
        return pushRule.optLong(nextPushIntervalKey);
    }

    /**
     * Like the other getters, this uses an opt lookup, so a missing key yields 0 or an empty
     * string rather than an error.
     */
    public static long getNextRuleId(JSONObject pushRule){
        return pushRule.optLong(nextRuleIdKey);
    }

    public static long getId(JSONObject pushRule){
        return pushRule.optLong(idKey);
    }

    public static long getRequestId(JSONObject json){
        return json.optLong("request_id");
    }

    public static void setNotifyChannel(JSONObject pushContent, String channel){
        try{
            pushContent.put(notifyChannelKey, channel);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Merges every key of extra into ttpush_event_extra and overwrites duplicates; for example,
     * existing {a:1} merged with {a:2,b:3} becomes {a:2,b:3}.
     */
    public static void appendEventExtra(JSONObject pushContent, JSONObject extra){
        if(extra == null){
            return;
        }
        try{
            JSONObject pushEventExtra = pushContent.optJSONObject("ttpush_event_extra");
            if(pushEventExtra == null){
                pushEventExtra = new JSONObject();
            }
            Iterator<String> it = extra.keys();
            while(it.hasNext()){
                String key = it.next();
                Object value = extra.get(key);
                pushEventExtra.put(key, value);
            }
            pushContent.put("ttpush_event_extra", pushEventExtra);
        }catch(Throwable tr){
            tr.printStackTrace();
        }
    }

    /**
     * Records the interval and the content's id on the rule object; content without an id stores 0
     * as next_rule_id.
     */
    public static void setNextPush(JSONObject pushRule, JSONObject content, long localPushInterval){
        try{
            pushRule.put(nextPushIntervalKey, localPushInterval);
            pushRule.put(nextRuleIdKey, PushRule.getId(content));
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the raw input, so it shows neither the stamped content fields nor the scene values.
     */
    @Override
    public String toString(){
        return rawJson;
    }

    public PushRule setScene(String scene){
        this.scene = scene;
        return this;
    }

    public String getScene(){
        return scene;
    }

    public PushRule setBranchScene(String branchScene){
        this.branchScene = branchScene;
        return this;
    }

    public String getBranchScene(){
        return branchScene;
    }
}
