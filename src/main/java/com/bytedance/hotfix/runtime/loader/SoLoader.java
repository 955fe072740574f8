/*
 * Loads patched native libraries: load checks each library file's hash against its recorded value,
 * reports the outcome as an event, then adds the extract directory to the library path and loads
 * each library by short name. unload does nothing.
 */
package com.bytedance.hotfix.runtime.loader;

import android.text.TextUtils;

import com.bytedance.hotfix.common.utils.DigestUtils;
import com.bytedance.hotfix.runtime.PatchContext;
import com.bytedance.hotfix.runtime.PatchEventReporter;
import com.bytedance.hotfix.runtime.so.LibDirHelper;
import com.bytedance.hotfix.runtime.exception.SoLoadException;
import com.bytedance.hotfix.runtime.patch.SoPatch;
import com.bytedance.hotfix.runtime.storage.SoInfoParser;

import java.io.File;
import java.util.List;

public class SoLoader extends BaseLoader<SoPatch> {
  private LibDirHelper libDirHelper;

  public SoLoader(PatchContext runtime) {
    super(runtime);
    libDirHelper = new LibDirHelper();
  }

  /**
   * Strips a leading lib and a trailing .so, so libfoo.so gives foo and foo stays foo, the form
   * System.loadLibrary expects.
   */
  private String getLibName(String name) {
    String temp = name;
    if (temp.startsWith("lib")) {
      temp = temp.substring(3);
    }
    //兼容.so后缀
    if (name.endsWith(".so")) {
      temp = temp.substring(0, temp.lastIndexOf(".so"));
    }
    return temp;
  }

  private void verifyKeys(SoPatch patch) throws SoLoadException {
    long start = System.currentTimeMillis();
    List<SoInfoParser.SoInfo> soInfos = patch.getSoInfos();
    for (SoInfoParser.SoInfo soInfo : soInfos) {
      File soFile = new File(patch.getExtractDir(), soInfo.name);
      // The expected key is an MD5 of the file's MD5 hex, looked up in the entry's attributes
      // under the patch's config name; a missing attribute never matches.
      String newHash = DigestUtils.md5Hex(DigestUtils.md5Hex(soFile));
      String oldHash = (String) soInfo.getAttributes().get(patch.getConfigName());
      if (!TextUtils.equals(newHash, oldHash)) {
        SoLoadException error = new SoLoadException(
            String.format("the so file's key is illegal, key=%s, while key in so-info.txt is %s, %s",
                newHash, oldHash, soFile.getAbsolutePath()), 1);
        // The first mismatch reports failure and throws error code 1; no library has been loaded
        // yet.
        PatchEventReporter.newEvent("SoLoader", false, soInfos)
            .startTime(start)
            .error(error)
            .report();
        throw error;
      }
    }
    PatchEventReporter.newEvent("SoLoader", true, soInfos)
        .startTime(start).markSuccess().report();
  }


  public void load(SoPatch soPatch) throws SoLoadException {
    List<SoInfoParser.SoInfo> soInfos = soPatch.getSoInfos();

    verifyKeys(soPatch);

    libDirHelper.addLibraryPath(soPatch.getExtractDir());
    // Libraries load from the last entry to the first; a failure throws code 2 and leaves those
    // already loaded in place.
    for (int i = soInfos.size() - 1; i >= 0; i--) {
      String libName = getLibName(soInfos.get(i).name);
      try {
        System.loadLibrary(libName);
      } catch (Throwable e) {
        throw new SoLoadException(String.format("System.loadLibrary(%s) failed", libName),
            e,
            2);
      }
    }
  }

  public void unload() {
    // do nothing;
  }

}
