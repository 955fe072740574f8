/*
 * Keeps AllowedValue entries in a raw Vector; the array constructor wraps each string in a new
 * node-backed entry, and isAllowed scans them in order for an exact match.
 */
package com.zaltatro.cast.linkcommon.cybergarage.upnp;

import java.util.Vector;

public class AllowedValueList extends Vector {
    public static final String ELEM_NAME = "allowedValueList";

    public AllowedValueList() {
    }

    public AllowedValue getAllowedValue(int index) {
        return (AllowedValue) get(index);
    }

    public AllowedValueList(String[] values) {
        for (int i = 0; i < values.length; i++) {
            add(new AllowedValue(values[i]));
        }
    }

    public boolean isAllowed(String value) {
        for (int i = 0; i < size(); i++) {
            AllowedValue allowedValue = getAllowedValue(i);
            // Calls equals on the stored value, so a null argument never matches.
            if (allowedValue.getValue().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
