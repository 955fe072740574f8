/*
 * Receives the outcome of one operation as a single untyped result map.
 */
package com.valneren.flutter.callback;

import java.util.Map;

public interface ResultCallback {

    void onResult(Map result);
}
