/*
 * Holds the result of a UPnP AVTransport GetMediaInfo action as raw strings. Each capitalised
 * constant is an argument name, and the matching lowercase field stores its value, so a parser can
 * use the constants as lookup keys.
 */
package com.zaltatro.dlna.source.bean;

public class MediaInfo {
    /**
     * InstanceID is the action's input argument, while the other nine constants name its outputs.
     */
    public static final String InstanceID = "InstanceID";
    public static final String NrTracks = "NrTracks";
    public static final String MediaDuration = "MediaDuration";
    public static final String CurrentURI = "CurrentURI";
    public static final String CurrentURIMetaData = "CurrentURIMetaData";
    public static final String NextURI = "NextURI";
    public static final String NextURIMetaData = "NextURIMetaData";
    public static final String PlayMedium = "PlayMedium";
    public static final String RecordMedium = "RecordMedium";
    public static final String WriteStatus = "WriteStatus";
    /**
     * Every value is kept as a string, including nrTracks and mediaDuration, so callers parse
     * them; an argument that was never filled in stays null.
     */
    public String instanceID;
    public String nrTracks;
    public String mediaDuration;
    public String currentURI;
    public String currentURIMetaData;
    public String nextURI;
    public String nextURIMetaData;
    public String playMedium;
    public String recordMedium;
    public String writeStatus;

    /**
     * Each field is quoted, so an unset value prints as 'null'.
     */
    @Override
    public String toString() {
        return "MediaInfo{" +
                "instanceID='" + instanceID + '\'' +
                ", nrTracks='" + nrTracks + '\'' +
                ", mediaDuration='" + mediaDuration + '\'' +
                ", currentURI='" + currentURI + '\'' +
                ", currentURIMetaData='" + currentURIMetaData + '\'' +
                ", nextURI='" + nextURI + '\'' +
                ", nextURIMetaData='" + nextURIMetaData + '\'' +
                ", playMedium='" + playMedium + '\'' +
                ", recordMedium='" + recordMedium + '\'' +
                ", writeStatus='" + writeStatus + '\'' +
                '}';
    }
}
