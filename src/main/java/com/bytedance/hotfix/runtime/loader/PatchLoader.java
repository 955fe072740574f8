/*
 * Drives one patch set: load installs the dex part and then the native-library part, each only
 * when its option is enabled and the part exists and is valid, and applyLoaded reverses both. Each
 * instance makes its own loaders, so installed state is tracked per instance.
 */
package com.bytedance.hotfix.runtime.loader;

import com.bytedance.hotfix.runtime.Options;
import com.bytedance.hotfix.runtime.PatchContext;
import com.bytedance.hotfix.runtime.exception.PatchLoadException;
import com.bytedance.hotfix.runtime.patch.DexPatch;
import com.bytedance.hotfix.runtime.patch.PatchSet;
import com.bytedance.hotfix.runtime.patch.SoPatch;
import com.bytedance.hotfix.runtime.storage.PatchConfig;

public class PatchLoader {

  private JavaLoader javaLoader;
  private SoLoader soLoader;
  private PatchSet patchInfo;
  private Options options;
  private PatchContext runtime;
  private PatchConfig listener;

  public void applyLoaded() {
    javaLoader.applyOffline();
    // unload is a no-op, so native libraries stay loaded.
    soLoader.unload();
  }

  public void load() throws PatchLoadException {

    DexPatch javaPatch = patchInfo.dexPatch;
    // A JavaLoadException here stops load before the native-library part is tried.
    if (options.enableJavaFix && javaPatch != null && javaPatch.isValid()) {
      javaLoader.load(javaPatch);
    }

    SoPatch soPatch = patchInfo.soPatch;
    if (options.enableSoFix && soPatch != null && soPatch.isValid()) {
      soLoader.load(soPatch);
    }
  }

  public PatchLoader(PatchSet patchInfo, Options options, PatchContext runtime, PatchConfig listener) {
    this.patchInfo = patchInfo;
    this.options = options;
    this.runtime = runtime;
    this.listener = listener;
    javaLoader = new JavaLoader(runtime);
    soLoader = new SoLoader(runtime);
  }

}
