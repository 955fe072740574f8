/*
 * Holds the result of a UPnP AVTransport GetPositionInfo action. The fields carry the values, and
 * the constants name the arguments a parser looks them up by.
 */
package com.zaltatro.dlna.source.bean;

public class PositionInfo {
    public String instanceID;
    public String track;
    public String trackDuration;
    public String trackMetaData;
    public String trackURI;
    public String relTime;
    public String absTime;
    /**
     * Unlike the string fields, the two counters are ints, so an unset counter reads as 0 rather
     * than null and cannot be told apart from a real zero.
     */
    public int relCount;
    public int absCount;

    public static final String InstanceID = "InstanceID";
    public static final String Track = "Track";
    public static final String TrackDuration = "TrackDuration";
    public static final String TrackMetaData = "TrackMetaData";
    public static final String TrackURI = "TrackURI";
    public static final String RelTime = "RelTime";
    public static final String AbsTime = "AbsTime";
    public static final String RelCount = "RelCount";
    public static final String AbsCount = "AbsCount";


    /**
     * Quotes the string fields but prints the counters bare.
     */
    @Override
    public String toString() {
        return "PositionInfo{" +
                "instanceID='" + instanceID + '\'' +
                ", track='" + track + '\'' +
                ", trackDuration='" + trackDuration + '\'' +
                ", trackMetaData='" + trackMetaData + '\'' +
                ", trackURI='" + trackURI + '\'' +
                ", relTime='" + relTime + '\'' +
                ", absTime='" + absTime + '\'' +
                ", relCount=" + relCount +
                ", absCount=" + absCount +
                '}';
    }
}
