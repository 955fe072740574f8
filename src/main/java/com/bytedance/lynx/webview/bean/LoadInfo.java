/*
 * Describes a core version and MD5 together with a host ABI string and a USING or READY state,
 * inheriting the status and version handling of ResultBase; the state starts as READY until
 * setType changes it.
 */
package com.bytedance.lynx.webview.bean;

public class LoadInfo extends ResultBase implements Cloneable {
    private String hostAbi = "32";
    private Type type = Type.READY;

    /**
     * Object.clone makes a shallow copy, so the clone shares its field references with the
     * original.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return (LoadInfo) super.clone();
    }

    @Override
    public String toString() {
        return "LoadInfo{" +
                "mType=" + type +
                ", mHostAbi='" + hostAbi + '\'' +
                '}' + super.toString();
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setHostAbi(String hostAbi) {
        this.hostAbi = hostAbi;
    }

    public enum Type {
        USING,
        READY,
    }

    public LoadInfo(String coreVersion, String coreMd5, String hostAbi) {
        super(coreVersion, coreMd5);
        this.hostAbi = hostAbi;
    }
}
