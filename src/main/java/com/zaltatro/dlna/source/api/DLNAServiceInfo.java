/*
 * Describes one discovered DLNA device: its name, address, port, manufacturer, optional extra
 * parameters and a data string. It can flatten these into a single string map, and it crosses
 * process boundaries as an Android Parcelable. The parcel constructor and writeToParcel must
 * handle the same fields in the same order.
 */
package com.zaltatro.dlna.source.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class DLNAServiceInfo implements Parcelable {
    public String name;
    public String ip;
    public int port;
    public String connectId;
    public String manufacture;
    /**
     * Stays null until updateDeviceParams creates it, and both getDeviceMap and writeToParcel
     * accept the null case.
     */
    public Map<String, String> deviceParams;
    public String data;

    public DLNAServiceInfo() {
    }
    /**
     * Builds a fresh map on every call, so callers can change it without touching this object. The
     * four fixed keys go in first, so a deviceParams entry with the same key, such as "dlna_port",
     * replaces the fixed value. A port of 0 appears as "0".
     */
    public Map<String, String> getDeviceMap() {
        Map<String, String> device = new HashMap<>();
        device.put("friendly_name", name);
        device.put("dlna_ip", ip);
        device.put("dlna_port", String.valueOf(port));
        device.put("dlna_manufacture", manufacture);
        if (deviceParams != null) {
            device.putAll(deviceParams);
        }
        return device;
    }

    @Override
    public String toString() {
        return "DLNAServiceInfo{" +
                "name='" + name + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", manufacture=" + manufacture +
                ", deviceParams=" + deviceParams +
                ", data=" + data +
                '}';
    }

    /**
     * Reads name, ip, port, manufacture, the map, then data, exactly matching writeToParcel;
     * reordering only one side would shift every later field.
     */
    protected DLNAServiceInfo(Parcel in) {
        name = in.readString();
        ip = in.readString();
        port = in.readInt();
        manufacture = in.readString();
        deviceParams = in.readHashMap(HashMap.class.getClassLoader());
        data = in.readString();
    }

    /**
     * Creates the map on first use, so an object built by the no-argument constructor can take
     * parameters; a repeated key overwrites the earlier value.
     */
    public void updateDeviceParams(String key, String value) {
        if (null == deviceParams) {
            deviceParams = new HashMap<>();
        }
        deviceParams.put(key, value);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeString(manufacture);
        dest.writeMap(deviceParams);
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when it rebuilds instances from a Parcel.
     */
    public static final Creator<DLNAServiceInfo> CREATOR = new Creator<DLNAServiceInfo>() {
        @Override
        public DLNAServiceInfo createFromParcel(Parcel in) {
            return new DLNAServiceInfo(in);
        }

        @Override
        public DLNAServiceInfo[] newArray(int size) {
            return new DLNAServiceInfo[size];
        }
    };
}
