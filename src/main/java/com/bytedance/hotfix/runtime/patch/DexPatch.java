/*
 * Holds one dex patch file with its digest, patch name and patched-class list. It counts as usable
 * only when the file is valid and the digest is non-empty, and equality compares path, digest,
 * name and class loader.
 */
package com.bytedance.hotfix.runtime.patch;

import android.text.TextUtils;

import com.bytedance.hotfix.common.utils.FileUtils2;
import com.bytedance.hotfix.runtime.PatchedClassInfo;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.List;

public class DexPatch extends PatchState {
    public File file;
    private String digest;

    private List<PatchedClassInfo> classInfos;
    private DexClassLoader classLoader;
    private String patchName;

    public String getPatchName() {
        return patchName;
    }

    public List<PatchedClassInfo> getClassInfos() {
        return classInfos;
    }

    public String getDigest() {
        return digest;
    }

    @Override
    public boolean isValid() {
        // Overrides the base check, which always returns true; a null or empty digest makes the
        // patch invalid even when the file exists.
        return FileUtils2.isValidFile(file) && !TextUtils.isEmpty(digest);
    }

    public void setPatchName(String patchName) {
        this.patchName = patchName;
    }

    public void setClassInfos(List<PatchedClassInfo> classInfos) {
        this.classInfos = classInfos;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj) {
            return false;
        }

        if (!(obj instanceof DexPatch)) {
            return false;
        }

        DexPatch another = (DexPatch) obj;

        // Two patches are equal only when all four parts match: file paths as absolute-path
        // strings, digest and name through TextUtils.equals (two nulls count as equal), and the
        // class loader by identity.
        return TextUtils.equals(this.file.getAbsolutePath(), another.file.getAbsolutePath())
                && TextUtils.equals(this.digest, another.digest)
                && TextUtils.equals(this.patchName, another.patchName)
                && this.classLoader == another.classLoader;
    }

    public DexPatch(File file, String digest) {
        this.file = file;
        this.digest = digest;
    }

}
