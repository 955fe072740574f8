/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.support.avtransport.lastchange;

import org.fourthline.cling.support.lastchange.EventedValue;
import org.fourthline.cling.support.lastchange.LastChangeParser;
import org.fourthline.cling.support.model.TransportState;

/** Reads the LastChange events of AVTransport. */
public class AVTransportLastChangeParser extends LastChangeParser {
    @Override
    public EventedValue<?> createValue(String name, String value) {
        if ("TransportState".equals(name)) {
            return new AVTransportVariable.TransportState(TransportState.valueOrCustomOf(value));
        }
        return null;
    }
}
