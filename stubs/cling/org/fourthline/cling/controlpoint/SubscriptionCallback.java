/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.controlpoint;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.transport.Http;

/**
 * Subscribes to a service's events (GENA): established once the device takes the subscription,
 * eventReceived with each event's values, ended after end().
 */
public abstract class SubscriptionCallback implements Runnable {
    protected final Service<?, ?> service;
    protected final int requestedDurationSeconds;
    private ControlPoint controlPoint;
    private GENASubscription subscription;
    private boolean ended;

    protected SubscriptionCallback(Service<?, ?> service, int requestedDurationSeconds) {
        this.service = service;
        this.requestedDurationSeconds = requestedDurationSeconds;
    }

    public Service<?, ?> getService() {
        return service;
    }

    public synchronized GENASubscription getSubscription() {
        return subscription;
    }

    void setControlPoint(ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public void run() {
        GENASubscription sub = new GENASubscription(service, requestedDurationSeconds);
        synchronized (this) {
            if (ended) {
                return;
            }
            subscription = sub;
        }
        try {
            String callback = controlPoint.registerEventCallback(service.getEventSubscriptionURL(), this);
            Map<String, String> headers = new LinkedHashMap<>();
            headers.put("CALLBACK", "<" + callback + ">");
            headers.put("NT", "upnp:event");
            // The subscription is requested once, for this duration, and no renewal is ever sent.
            // Cling, by contrast, renews remote subscriptions before they expire and reports
            // RENEWAL_FAILED through ended().
            headers.put("TIMEOUT", "Second-" + requestedDurationSeconds);
            Http.Message response = Http.request("SUBSCRIBE", service.getEventSubscriptionURL(), headers, "");
            UpnpResponse status = new UpnpResponse(response.status(), response.startLine);
            if (status.isFailed() || response.header("SID") == null) {
                controlPoint.unregisterEventCallback(this);
                failed(sub, status, null, "Subscription failed: " + status);
                return;
            }
            sub.setSubscriptionId(response.header("SID"));
            established(sub);
        } catch (IOException e) {
            controlPoint.unregisterEventCallback(this);
            failed(sub, null, e, "Subscription failed: " + e.getMessage());
        }
    }

    /** Called by the control point for each NOTIFY of this subscription. */
    void receive(long sequence, Map<String, String> values) {
        GENASubscription sub = getSubscription();
        if (sub == null) {
            return;
        }
        long expected = sub.getCurrentSequence() + 1;
        if (sub.getCurrentSequence() >= 0 && sequence > expected) {
            eventsMissed(sub, (int) (sequence - expected));
        }
        sub.setCurrentSequence(sequence);
        sub.setCurrentValues(values);
        eventReceived(sub);
    }

    /** Ends the subscription: the device is told, and ended() follows. */
    public void end() {
        GENASubscription sub;
        synchronized (this) {
            if (ended) {
                return;
            }
            ended = true;
            sub = subscription;
        }
        if (sub == null || controlPoint == null) {
            return;
        }
        controlPoint.unregisterEventCallback(this);
        UpnpResponse status = null;
        CancelReason reason = null;
        if (sub.getSubscriptionId() != null) {
            try {
                Map<String, String> headers = new LinkedHashMap<>();
                headers.put("SID", sub.getSubscriptionId());
                Http.Message response = Http.request("UNSUBSCRIBE", service.getEventSubscriptionURL(), headers, "");
                status = new UpnpResponse(response.status(), response.startLine);
                if (status.isFailed()) {
                    reason = CancelReason.UNSUBSCRIBE_FAILED;
                }
            } catch (IOException e) {
                reason = CancelReason.UNSUBSCRIBE_FAILED;
            }
        }
        ended(sub, reason, status);
    }

    protected abstract void established(GENASubscription subscription);

    protected abstract void failed(GENASubscription subscription, UpnpResponse responseStatus, Exception exception,
                                   String defaultMsg);

    protected abstract void ended(GENASubscription subscription, CancelReason reason, UpnpResponse responseStatus);

    protected abstract void eventReceived(GENASubscription subscription);

    protected abstract void eventsMissed(GENASubscription subscription, int numberOfMissedEvents);
}
