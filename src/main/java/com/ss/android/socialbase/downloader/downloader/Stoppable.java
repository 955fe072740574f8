/*
 * Declares a single stop method for components that can be halted.
 */
package com.ss.android.socialbase.downloader.downloader;

public interface Stoppable {

    void stop();
}
