/*
 * Predicate deciding whether a JSON record is accepted, given the install config and its
 * JsonRecord.
 */
package com.bytedance.bdinstall.event;

import com.bytedance.bdinstall.InstallConfig;
import com.bytedance.bdinstall.internal.JsonRecord;

import org.json.JSONObject;

public interface RecordFilter {

    boolean accept(JSONObject json, InstallConfig config, JsonRecord jsonRecord);

}
