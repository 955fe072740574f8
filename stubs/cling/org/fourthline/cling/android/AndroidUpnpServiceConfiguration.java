/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.android;

import org.fourthline.cling.UpnpServiceConfiguration;

/** The configuration used on Android; the number is the size of the thread pool. */
public class AndroidUpnpServiceConfiguration extends UpnpServiceConfiguration {
    public AndroidUpnpServiceConfiguration(int threadCount) {
        super(threadCount);
    }
}
