/*
 * An item posted for handlers: a name, a validity check and a JSON form.
 */
package com.bytedance.apm6.monitor;

import org.json.JSONObject;

public interface Monitorable {

    String getName();

    boolean isValid();

    JSONObject toJson();
}
