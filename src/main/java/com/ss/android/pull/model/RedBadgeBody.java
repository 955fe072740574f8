/*
 * Wraps one red badge JSON object and reads from it the content count, rule id, reuse flag, scene
 * values and background show interval. The request id stays in the JSON and is read on demand.
 * toString writes the current scene values back into the wrapped object before serializing it.
 */
package com.ss.android.pull.model;

import android.text.TextUtils;

import com.ss.android.pull.log.ParseUtils;
import com.ss.android.pull.log.PullLog;

import org.json.JSONObject;

public class RedBadgeBody{
    private JSONObject body;

    public int allowReuse;
    public int content;

    public long ruleId;
    public long backgroundShowInterval;

    private String scene;
    private String branchScene;

    public RedBadgeBody(JSONObject body){
        this.body = body;
        int content = ParseUtils.parseIntOrDefault(body.optString("content"));
        // Only -1 and positive values are kept; for example "3" gives 3 and "-1" gives -1, while
        // "0", "-5", an empty string or "abc" (parsed to -2) all give 0.
        if(content == -1 || content > 0){
            this.content = content;
        }else{
            this.content = 0;
        }
        this.ruleId = body.optLong("rule_id");
        this.allowReuse = body.optInt("allow_reuse");
        this.scene = body.optString("scene");
        this.branchScene = body.optString("branch_scene");
        this.backgroundShowInterval = body.optLong(PushRule.backgroundIntervalKey);
    }

    public long getRequestId(){
        return body.optLong("request_id");
    }


    public RedBadgeBody setScene(String scene){
        this.scene = scene;
        return this;
    }

    public String getScene(){
        return scene;
    }

    public RedBadgeBody setBranchScene(String branchScene){
        this.branchScene = branchScene;
        return this;
    }

    public String getBranchScene(){
        return branchScene;
    }


    @Override
    public String toString(){
        if(body == null){
            return "";
        }
        try{
            // Only non-empty scene values are written, so an empty one leaves what the body
            // already had; this changes the wrapped object itself.
            if(!TextUtils.isEmpty(scene)){
                body.put("scene", scene);
            }
            if(!TextUtils.isEmpty(branchScene)){
                body.put("branch_scene", branchScene);
            }
        }catch(Throwable tr){
            PullLog.logWarning("RedbadgeBody", "error when toString:" + tr.getLocalizedMessage());
        }
        return body.toString();
    }
}
