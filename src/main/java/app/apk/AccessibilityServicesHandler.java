/*
 * Builds a JSON array string describing the accessibility services that the system
 * AccessibilityManager reports. The manager comes from the shared app context. A list of
 * AccessibilityServiceInfo is read through a reflective call on it. Each entry becomes one object
 * holding its eventTypes bitmask and its getId() value under two decoded keys.
 */
package app.apk;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccessibilityServicesHandler extends HandlerRegistry.Handler2 {
    @Override
    public Object handle(int i, long l, String str, Object obj) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        JSONArray jsonArray = new JSONArray();
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        if (accessibilityManager == null) {
            return jsonArray.toString();
        }
        List list = null;
        try {
            // getDeclaredMethod searches only the manager's runtime class for a no-argument
            // method. If that method is absent or the call throws, list stays null and "[]" is
            // returned.
            Method declaredMethod = accessibilityManager.getClass().getDeclaredMethod((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            if (declaredMethod != null) {
                list = (List) declaredMethod.invoke(accessibilityManager);
            }
        } catch (Throwable t) {
        }
        if (list == null || list.size() == 0) {
            return jsonArray.toString();
        }
        for (AccessibilityServiceInfo accessibilityServiceInfo : (List<AccessibilityServiceInfo>) list) {
            try {
                // An entry whose JSON building throws is skipped, so the array may hold fewer
                // objects than the list.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), accessibilityServiceInfo.eventTypes);
                jsonObject.put((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), accessibilityServiceInfo.getId());
                jsonArray.put(jsonObject);
            } catch (Throwable t) {
            }
        }
        return jsonArray.toString();
    }
}
