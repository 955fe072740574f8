/*
 * Pairs a core version string with the core's MD5, defaulting to a fixed version and an empty MD5.
 * It reports whether the pair is that default and what its major version is. It also checks
 * whether a core file exists at paths that CorePathUtil derives from the MD5.
 */
package com.bytedance.lynx.webview.bean;

import com.bytedance.lynx.webview.util.CorePathUtil;

import java.io.File;

public class VersionPair implements Cloneable {
    private String coreVersion;
    private String coreMd5;

    public String getCoreVersion() {
        return coreVersion;
    }
    public String getCoreMd5() {
        return coreMd5;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return (VersionPair) super.clone();
    }

    public boolean isCustomVersion() {
        return !isDefaultVersion();
    }

    public VersionPair() {
        coreVersion = "0620010001";
        coreMd5 = "";
    }

    public boolean hasCoreFile() {
        File file;

        // Only the MD5 selects the path; the version plays no part in locating the file.
        file = new File(CorePathUtil.getCoreFilePath(coreMd5));
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasCoreFileAlt() {
        File file;

        file = new File(CorePathUtil.getAltCoreFilePath(coreMd5));
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public int getMajorVersion() {
        // The first three characters are parsed as the major number, e.g. "0620010001" gives "062"
        // and so 62; a shorter or non-numeric version throws.
        String majorVersion = getCoreVersion().substring(0, 3);
        return Integer.parseInt(majorVersion);
    }

    public boolean isDefaultVersion() {
        // Both parts must match, so a custom MD5 with the default version string still counts as
        // custom; a null field throws NullPointerException here.
        return coreVersion.equals("0620010001") && coreMd5.equals("");
    }


    @Override
    public String toString() {
        return "VersionPair{" +
                "mCoreVersion='" + coreVersion + '\'' +
                ", mCoreMd5='" + coreMd5 + '\'' +
                '}';
    }

    public void setCoreVersion(String coreVersion) {
        this.coreVersion = coreVersion;
    }

    public void setCoreMd5(String coreMd5) {
        this.coreMd5 = coreMd5;
    }

    public VersionPair(String coreVersion, String coreMd5) {
        this.coreVersion = coreVersion;
        this.coreMd5 = coreMd5;
    }
}
