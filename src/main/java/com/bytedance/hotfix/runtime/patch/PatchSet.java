/*
 * Groups the dex and .so parts of one patch with the PatchLoader that loads them, and tracks
 * whether loading finished. createFromFile builds a set from a PatchFile and creates each part
 * only when the PatchFile flags it and its file is valid; otherwise that field stays null.
 * createFromUpdate first writes an update's name, files and flags onto the PatchFile returned by
 * the runtime, then delegates to createFromFile. load and unload just forward to the loader.
 */
package com.bytedance.hotfix.runtime.patch;

import com.bytedance.hotfix.common.utils.FileUtils2;
import com.bytedance.hotfix.runtime.HotfixRuntime;
import com.bytedance.hotfix.runtime.Options;
import com.bytedance.hotfix.runtime.PatchContext;
import com.bytedance.hotfix.runtime.update.PatchUpdate;
import com.bytedance.hotfix.runtime.exception.PatchLoadException;
import com.bytedance.hotfix.runtime.loader.PatchLoader;
import com.bytedance.hotfix.runtime.storage.PatchConfig;
import com.bytedance.hotfix.runtime.storage.PatchFile;

import java.io.File;

public class PatchSet extends PatchState {
    public DexPatch dexPatch;
    public SoPatch soPatch;
    public File rootDir;

    private PatchFile patchFile;

    private PatchLoader manager;

    /**
     * 是否完成加载
     */
    private boolean loaded = false;

    public PatchFile getPatchFile() {
        return patchFile;
    }

    /**
     * load() does not set this flag; isLoaded only turns true once markLoaded is called.
     */
    public void markLoaded() {
        this.loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load() throws PatchLoadException {
        manager.load();
    }

    public void unload() {
        manager.applyLoaded();
    }

    private PatchSet(PatchFile patchFile, Options options, PatchContext patchContext, PatchConfig patchConfig) {
        this.patchFile = patchFile;
        this.rootDir = patchFile.getRootDir();
        // The loader is given this set before createFromFile assigns dexPatch and soPatch.
        this.manager = new PatchLoader(this, options, patchContext, patchConfig);
    }

    /**
     * 依据补丁文件创建补丁集合
     */
    public static PatchSet createFromFile(PatchFile patchFile, Options options, PatchContext patchContext, PatchConfig patchConfig) {
        PatchSet patchSet = new PatchSet(patchFile, options, patchContext, patchConfig);
        if (patchFile.hasDexPatch()) {
            File dexFile = patchFile.getDexFile();
            if (FileUtils2.isValidFile(dexFile)) {
                // The digest is computed from the patch root directory rather than the dex file,
                // and the patch name is taken from options.patchesInfoImplClassFullName.
                DexPatch dexPatch = new DexPatch(patchFile.getDexFile(), patchContext.getDigest(patchFile.getRootDir()));
                dexPatch.setPatchName(options.patchesInfoImplClassFullName);
                patchSet.dexPatch = dexPatch;
            }
        }

        if (patchFile.hasSoPatch()) {
            File soFile = patchFile.getSoFile();
            if (FileUtils2.isValidFile(soFile)) {
                patchSet.soPatch = new SoPatch(patchFile.getRootDir(), patchFile.getSoFile(), patchContext, patchConfig);
            }
        }

        return patchSet;
    }

    /**
     * 依据补丁更新信息创建补丁集合
     */
    public static PatchSet createFromUpdate(HotfixRuntime runtime, PatchUpdate.PatchUpdateInfo updateInfo, Options options, PatchContext patchContext, PatchConfig patchConfig) {
        PatchFile patchFile = runtime.getPatchFile();
        patchFile.setPatchName(updateInfo.patchName);
        // Flags are only switched on here, so a disabled or invalid part leaves whatever dex or so
        // settings that PatchFile already held.
        if (updateInfo.dexEnabled && FileUtils2.isValidFile(updateInfo.dexFile)) {
            patchFile.setDexPatch(true);
            patchFile.setDexFile(updateInfo.dexFile);
        }
        if (updateInfo.soEnabled && FileUtils2.isValidFile(updateInfo.soFile)) {
            patchFile.setSoPatch(true);
            patchFile.setSoFile(updateInfo.soFile);
        }

        return createFromFile(patchFile, options, patchContext, patchConfig);
    }
}
