/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling;

/**
 * How a UPnP service works: the size of its thread pool, and where searches go. The search
 * address is the SSDP group unless the setting cling.ssdp.address (host:port) points elsewhere,
 * such as a renderer on this machine.
 */
public class UpnpServiceConfiguration {
    public static final String SSDP_ADDRESS_SETTING = "cling.ssdp.address";
    private static final String SSDP_GROUP = "239.255.255.250:1900";

    private final int threadCount;

    public UpnpServiceConfiguration(int threadCount) {
        this.threadCount = Math.max(1, threadCount);
    }

    public int getThreadCount() {
        return threadCount;
    }

    public String getSearchAddress() {
        return System.getProperty(SSDP_ADDRESS_SETTING, SSDP_GROUP);
    }

    /** Seconds a search waits for answers. */
    public int getSearchSeconds() {
        return 3;
    }
}
