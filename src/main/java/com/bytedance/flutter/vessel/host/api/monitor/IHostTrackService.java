package com.bytedance.flutter.vessel.host.api.monitor;

import java.util.Map;

/**
 * The host's event tracking: a named event with its params, or an event in the older
 * category/tag/label form.
 */
public interface IHostTrackService {
    void sendEventV3(String event, Map<String, Object> params);

    void sendEvent(String category, String tag, String label, long value, long extValue, Map<String, Object> extJson);
}
