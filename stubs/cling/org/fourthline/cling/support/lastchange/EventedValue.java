/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.support.lastchange;

/** One variable of a LastChange event, as the text of its val attribute. */
public abstract class EventedValue<V> {
    protected final V value;

    protected EventedValue(V value) {
        this.value = value;
    }

    public V getValue() {
        return value;
    }
}
