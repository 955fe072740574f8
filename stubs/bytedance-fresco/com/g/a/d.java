package com.g.a;

import android.os.SystemClock;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's image monitor SDK (not served): the request listener given to the image
 * pipeline. Each network fetch of a request is timed; its end is handed to the listener that
 * c_2.a(i) holds: a success with its duration and uri, a failure with the uri, the HTTP code
 * where the error names one (else -1) and the error's text.
 */
public class d extends BaseRequestListener {
    private static final String NETWORK_PRODUCER = "NetworkFetchProducer";

    private final Map<String, String> uris = new ConcurrentHashMap<>();
    private final Map<String, Long> starts = new ConcurrentHashMap<>();

    @Override
    public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
        uris.put(requestId, String.valueOf(request.getSourceUri()));
    }

    @Override
    public void onProducerStart(String requestId, String producerName) {
        if (NETWORK_PRODUCER.equals(producerName)) {
            starts.put(requestId, SystemClock.uptimeMillis());
        }
    }

    @Override
    public void onProducerFinishWithSuccess(String requestId, String producerName, Map<String, String> extraMap) {
        if (NETWORK_PRODUCER.equals(producerName)) {
            report(requestId, true, null);
        }
    }

    @Override
    public void onProducerFinishWithFailure(String requestId, String producerName, Throwable t,
                                            Map<String, String> extraMap) {
        if (NETWORK_PRODUCER.equals(producerName)) {
            report(requestId, false, t);
        }
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        forget(requestId);
    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        forget(requestId);
    }

    @Override
    public void onRequestCancellation(String requestId) {
        forget(requestId);
    }

    private void forget(String requestId) {
        uris.remove(requestId);
        starts.remove(requestId);
    }

    private void report(String requestId, boolean success, Throwable error) {
        i listener = c_2.a();
        Long start = starts.remove(requestId);
        if (listener == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put("uri", uris.get(requestId));
            if (success) {
                extra.put("duration", start == null ? 0 : SystemClock.uptimeMillis() - start);
            } else {
                extra.put("err_code", httpCode(error));
                extra.put("err_desc", String.valueOf(error));
            }
        } catch (JSONException ignored) {
            // the keys are plain strings: put never throws here
        }
        listener.a(success, "image_monitor", extra);
    }

    /** Fresco's HTTP fetcher names the response code in its error ("... returned HTTP code 404"). */
    private static int httpCode(Throwable error) {
        String text = error == null ? null : error.getMessage();
        if (text != null) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{3})\\D*$").matcher(text);
            if (m.find()) {
                return Integer.parseInt(m.group(1));
            }
        }
        return -1;
    }
}
