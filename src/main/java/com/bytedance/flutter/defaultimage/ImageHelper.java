/*
 * Resolves an Android drawable resource id from a package name and resource name, returning -1
 * when it is not found. It first reflects on the nested class with simple name "drawable" inside
 * packageName + ".R", caching that class per R class name and each id per resource name in static
 * maps. If that fails, it tries a reflective method lookup, attempted only once, and caches its
 * positive results in drawableMap.
 */
package com.bytedance.flutter.defaultimage;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ImageHelper {

    private static Class clz;
    private static Method method;
    private static HashMap<String, Integer> drawableMap = new HashMap<>();
    /**
     * Keyed by resource name alone, so an id found for one package is returned for the same name
     * under any package.
     */
    private static HashMap<String, Integer> cacheDrawable = new HashMap<>();
    private static HashMap<String, Class> cacheClass = new HashMap<>();

    /**
     * Set before the lookup, so the method lookup is tried only once even when it throws.
     */
    private static boolean isFind = false;

    /**
     * packageName + ".R" 即资源所在的 R 类
     */
    public static int getDrawableId(String packageName, String resName) {
        // 优先通过反射 R 类查找
        int id;
        id = getDrawableByReflection(packageName, resName);
        // Ids are positive, so 0 or -1 means the reflection path found nothing and the fallback
        // runs.
        if (id > 0) {
            return id;
        }
        // 通过反射调用获取图片资源id
        if (drawableMap.containsKey(resName)) {
            return (int) drawableMap.get(resName);
        }
        if (!isFind) {
            try {
                isFind = true;
                clz = Class.forName("com.bytedance.flutter.defaultimage.ImageHelper");
                method = clz.getMethod("getDrawableId", String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null != clz && null != method) {
            try {
                int drawId = (int) method.invoke(clz);
                if (drawId > 0) {
                    drawableMap.put(resName, Integer.valueOf(drawId));
                }
                return drawId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    private static int getDrawableByReflection(String packageName, String resName) {
        if (cacheDrawable.containsKey(resName)) {
            return (int) cacheDrawable.get(resName);
        }
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(resName)) {
            return -1;
        }
        String rClassName = packageName + ".R";
        Class RClass = null;
        Class drawableRC;
        if (cacheClass.containsKey(rClassName)) {
            RClass = cacheClass.get(rClassName);
        } else {
            try {
                // For "com.example.app", this scans the classes declared in com.example.app.R for
                // the one named "drawable". If the R class is missing, the exception is printed
                // and RClass stays null.
                for (Class cc : Class.forName(rClassName).getDeclaredClasses()) {
                    if (cc != null && "drawable".equals(cc.getSimpleName())) {
                        drawableRC = cc;
                        cacheClass.put(rClassName, drawableRC);
                        RClass = drawableRC;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (RClass != null) {
            try {
                Field field = RClass.getField(resName);
                // The field is static, so the object argument is ignored. A missing field is not
                // cached, so each call for that name reflects again.
                int i = field.getInt(RClass);
                cacheDrawable.put(resName, i);
                return i;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }
}
