/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.support.lastchange;

/** Makes the evented values of one service's LastChange variable from their names and text. */
public abstract class LastChangeParser {
    /** Null for a variable this parser does not know. */
    public abstract EventedValue<?> createValue(String name, String value);
}
