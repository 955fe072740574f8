/*
 * Holds class-wide static state: two string-to-integer maps, one string-to-class map and a loaded
 * flag, which start empty and false.
 */
package com.bytedance.flutter.defaultimage;

import java.util.HashMap;

public class ImageRegistry {
    private static HashMap<String, Integer> intValues = new HashMap<>();

    private static HashMap<String, Integer> secondaryIntValues = new HashMap<>();

    private static HashMap<String, Class> classValues = new HashMap<>();

    private static boolean loaded = false;
}
