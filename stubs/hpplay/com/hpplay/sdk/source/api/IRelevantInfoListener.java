/*
 * Stand-in for the Lebo casting SDK (com.hpplay.sdk.source), which no registry serves: only the
 * members the project calls.
 */
package com.hpplay.sdk.source.api;

public interface IRelevantInfoListener {
    void onSendRelevantInfoResult(int option, String result);

    default void onReverseInfoResult(int option, String result) {
    }
}
