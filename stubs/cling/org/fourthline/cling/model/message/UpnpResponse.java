/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.model.message;

/** The status of a reply: an HTTP status, or 0 when no reply came. */
public class UpnpResponse {
    private final int statusCode;
    private final String statusMessage;

    public UpnpResponse(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isFailed() {
        return statusCode < 200 || statusCode >= 300;
    }

    @Override
    public String toString() {
        return "(UpnpResponse) " + statusCode + " " + statusMessage;
    }
}
