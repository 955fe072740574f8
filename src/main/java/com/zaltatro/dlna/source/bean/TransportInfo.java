/*
 * Holds the three values of a UPnP AVTransport GetTransportInfo response as strings, with
 * constants giving the argument names used to look them up.
 */
package com.zaltatro.dlna.source.bean;

public class TransportInfo {
    /**
     * Every value stays null until it is filled in, and no parsing is done.
     */
    public String currentTransportState;
    public String currentTransportStatus;
    public String currentSpeed;

    public static final String CurrentTransportState = "CurrentTransportState";
    public static final String CurrentTransportStatus = "CurrentTransportStatus";
    public static final String CurrentSpeed = "CurrentSpeed";

    @Override
    public String toString() {
        return "TransportInfo{" +
                "currentTransportState='" + currentTransportState + '\'' +
                ", currentTransportStatus='" + currentTransportStatus + '\'' +
                ", currentSpeed='" + currentSpeed + '\'' +
                '}';
    }
}
