/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.model.gena;

import java.util.LinkedHashMap;
import java.util.Map;
import org.fourthline.cling.model.meta.Service;

/** A subscription to a service's events, with the values of its last event. */
public class GENASubscription {
    private final Service<?, ?> service;
    private final int requestedDurationSeconds;
    private String subscriptionId;
    private long currentSequence = -1;
    private final Map<String, String> currentValues = new LinkedHashMap<>();

    public GENASubscription(Service<?, ?> service, int requestedDurationSeconds) {
        this.service = service;
        this.requestedDurationSeconds = requestedDurationSeconds;
    }

    public Service<?, ?> getService() {
        return service;
    }

    public int getRequestedDurationSeconds() {
        return requestedDurationSeconds;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public long getCurrentSequence() {
        return currentSequence;
    }

    public void setCurrentSequence(long currentSequence) {
        this.currentSequence = currentSequence;
    }

    /** Variable name to value, as the last event sent them. */
    public synchronized Map<String, String> getCurrentValues() {
        return new LinkedHashMap<>(currentValues);
    }

    public synchronized void setCurrentValues(Map<String, String> values) {
        currentValues.clear();
        currentValues.putAll(values);
    }
}
