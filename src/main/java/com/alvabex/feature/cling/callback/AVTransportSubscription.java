/*
 * Subscribes to GENA events from a UPnP AVTransport service for 120 seconds and reacts to changes
 * in transport state. eventReceived takes the "LastChange" entry from the subscription's current
 * values and passes its text to parseChange. parseChange parses that text with the AVTransport
 * LastChange parser and reads the TransportState for instance 0. PLAYING is logged and then calls
 * onRealPlay; the paused, stopped and transitioning states are only logged. The other lifecycle
 * callbacks do nothing.
 */
package com.alvabex.feature.cling.callback;

import java.util.Map;

import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportVariable;
import org.fourthline.cling.support.lastchange.LastChange;
import org.fourthline.cling.support.model.TransportState;

public class AVTransportSubscription extends SubscriptionCallback {
  private static final String TAG = "AVTransportSubscription";

  /**
   * Passed to the superclass as the requested subscription length, in seconds.
   */
  private static final int SUBSCRIPTION_DURATION_SECONDS = 120;

  public AVTransportSubscription(Service service) {
    super(service, SUBSCRIPTION_DURATION_SECONDS);
  }

  @Override
  protected void established(GENASubscription subscription) {}

  /**
   * Empty hook that runs only when a PLAYING state is parsed; subclasses override it to react to
   * playback starting.
   */
  protected void onRealPlay() {}

  @Override
  protected void failed(GENASubscription subscription, UpnpResponse responseStatus, Exception exception,
      String defaultMsg) {}

  @Override
  protected void ended(GENASubscription subscription, CancelReason reason, UpnpResponse response) {}

  @Override
  protected void eventReceived(GENASubscription subscription) {
    if (subscription == null) {
      return;
    }
    Map map = subscription.getCurrentValues();
    // A null map, or a map with no LastChange key, ends the event quietly without parsing
    // anything.
    if (map != null && map.containsKey("LastChange")) {
      parseChange(map.get("LastChange").toString());
    }
  }

  @Override
  protected void eventsMissed(GENASubscription subscription, int numberOfMissedEvents) {}

  private void parseChange(String last) {
    try {
      LastChange lastChangeParser = new LastChange(new
          AVTransportLastChangeParser(), last);
      // Reads only instance ID 0; the result is null when the event carries no TransportState, so
      // the branches below are skipped.
      AVTransportVariable.TransportState transportState =
          lastChangeParser.getEventedValue(0, AVTransportVariable.TransportState.class);
      if (transportState != null) {
        TransportState value = transportState.getValue();
        if (value == TransportState.PLAYING) {
          org.fourthline.cling.b.a_2.a(TAG, "PLAYING");
          onRealPlay();
        } else if (value == TransportState.PAUSED_PLAYBACK) {
          org.fourthline.cling.b.a_2.a(TAG, "PAUSED_PLAYBACK");
        } else if (value == TransportState.STOPPED) {
          org.fourthline.cling.b.a_2.a(TAG, "STOPPED");
        } else if (value == TransportState.TRANSITIONING) {
          // TRANSITIONING is logged under the label "BUFFER".
          org.fourthline.cling.b.a_2.a(TAG, "BUFFER");
        }
      }
    } catch (Exception e) {
      // Any parse failure is printed and swallowed here, so a malformed event never reaches the
      // event thread or onRealPlay.
      e.printStackTrace();
    }
  }
}
