/*
 * Resolves a drawable name to an Android resource id. It first reads the app's generated
 * R.drawable fields by reflection, then falls back to a static getDrawableId method on a class
 * loaded by name. Both paths memoize results in static maps keyed only by drawable name, so a name
 * resolved for one package is returned for any package afterwards. A result of -1 signals failure.
 */
package com.bytedance.flutter.vessel.impl.image;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ImageHelper {
  /**
   * Ids found through the fallback class; only positive ids are stored.
   */
  private static HashMap<String, Integer> drawableMap = new HashMap<>();
  /**
   * Ids read from R.drawable fields, stored whatever value the field holds.
   */
  private static HashMap<String, Integer> cacheDrawable = new HashMap<>();
  /**
   * Maps "<package>.R" to its drawable nested class; only filled once found, so a package without
   * one is scanned again on every call.
   */
  private static HashMap<String, Class> cacheClass = new HashMap<>();
  private static Class clz = null;
  private static Method method = null;
  /**
   * Set before the lookup is tried, so a failed Class.forName or getMethod is attempted only once
   * and later calls fall through to the -1 return.
   */
  private static boolean isFind = false;

  public static int getDrawableId(String packageName, String drawableName) {
    int resId = getDrawableByReflection(packageName, drawableName);
    // A result of 0 or -1 falls through to the fallback lookup.
    if (resId > 0) {
      return resId;
    }
    if (drawableMap.containsKey(drawableName)) {
      return drawableMap.get(drawableName).intValue();
    }
    if (!isFind) {
      try {
        isFind = true;
        clz = Class.forName("com.bytedance.flutter.defaultimage.b");
        method = clz.getMethod("getDrawableId", String.class);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (clz == null || method == null) {
      return -1;
    }
    try {
      // The target method is static, so the receiver passed to invoke is ignored.
      resId = ((Integer) method.invoke(clz, drawableName)).intValue();
      if (resId > 0) {
        drawableMap.put(drawableName, Integer.valueOf(resId));
      }
      return resId;
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

  private static int getDrawableByReflection(String packageName, String drawableName) {
    if (cacheDrawable.containsKey(drawableName)) {
      return cacheDrawable.get(drawableName).intValue();
    }
    if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(drawableName)) {
      return -1;
    }
    Class R = null;
    String rName = packageName + ".R";
    Class[] cl = null;
    int R_id;
    try {
      if (cacheClass.containsKey(rName)) {
        R = cacheClass.get(rName);
      } else {
        // getDeclaredClasses lists the nested classes of R; the loop stops at the first whose
        // simple name is drawable.
        cl = Class.forName(rName).getDeclaredClasses();
        int N = cl.length;
        R_id = 0;
        while (R_id < N) {
          Class C = cl[R_id];
          if (C == null || !"drawable".equals(C.getSimpleName())) {
            R_id++;
          } else {
            R = C;
            cacheClass.put(rName, R);
            break;
          }
        }
      }
      if (R == null) {
        return -1;
      }
      // Reads the static int field named after the drawable, e.g. "icon" reads R.drawable.icon; a
      // missing field throws and yields -1.
      int id = R.getField(drawableName).getInt(R);
      cacheDrawable.put(drawableName, Integer.valueOf(id));
      return id;
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }
}
