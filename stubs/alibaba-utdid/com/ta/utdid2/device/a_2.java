package com.ta.utdid2.device;

/**
 * Stand-in for the device record of Alibaba's UTDID SDK (not served): the device's id.
 */
public class a_2 {
    private final String utdid;

    a_2(String utdid) {
        this.utdid = utdid;
    }

    public String e() {
        return utdid;
    }
}
