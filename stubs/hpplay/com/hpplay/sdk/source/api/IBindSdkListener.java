/*
 * Stand-in for the Lebo casting SDK (com.hpplay.sdk.source), which no registry serves: only the
 * members the project calls.
 */
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
