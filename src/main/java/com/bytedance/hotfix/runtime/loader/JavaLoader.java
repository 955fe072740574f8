/*
 * Installs a dex patch by opening it in a DexClassLoader and writing a new patch object into the
 * static ChangeQuickRedirect-typed field of each host class it lists; applyOffline later clears
 * those fields. load checks the signature unless the patch is already ready, installDex builds the
 * loader, and injectPatches does the reflection and saves the class list that applyOffline walks.
 */
package com.bytedance.hotfix.runtime.loader;

import android.text.TextUtils;

import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.hotfix.base.utils.EnhancedRobustUtils;
import com.bytedance.hotfix.common.utils.FileUtils2;
import com.bytedance.hotfix.runtime.Logger2;
import com.bytedance.hotfix.runtime.PatchContext;
import com.bytedance.hotfix.runtime.PatchedClassInfo;
import com.bytedance.hotfix.runtime.PatchesInfo;
import com.bytedance.hotfix.runtime.sign.SignVerifier;
import com.bytedance.hotfix.runtime.exception.JavaLoadException;
import com.bytedance.hotfix.runtime.patch.DexPatch;
import com.bytedance.hotfix.runtime.util.ReflectUtils2;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class JavaLoader extends BaseLoader<DexPatch> {

  /**
   * Set only after a fully successful install; load compares against it and applyOffline reads its
   * class list.
   */
  private DexPatch patch;

  /**
   * Clears the redirect field of every host class recorded at install; installed is reset even if
   * clearing throws partway, leaving later classes untouched.
   */
  public void applyOffline() {
    if (patch != null && patch.getInstalled()) {

      List<PatchedClassInfo> classInfos = patch.getClassInfos();
      if (classInfos == null || classInfos.size() == 0) {
        patch.setInstalled(false);
        return;
      }

      try {

        for (PatchedClassInfo classInfo : classInfos) {
          String originClassName = classInfo.patchedClassName.trim();

          Class patchedClass =
              JavaLoader.class.getClassLoader().loadClass(originClassName);
          Field changeQuickRedirectField = findRedirectField(patchedClass);
          if (changeQuickRedirectField == null) {
            Logger2.warn("JavaLoader",
                "can  not find: ChangeQuickRedirect in in class "
                    + originClassName
                    + ", offline skipped.");
            continue;
          }
          // Null replaces the patch object that injectPatches put in this field.
          ReflectUtils2.setFieldValue(changeQuickRedirectField, null);
        }

      } catch (Exception e) {
        Logger2.error("JavaLoader", String.format("offline java patch %s failed.", patch.file.getAbsolutePath()), e);
      }
      patch.setInstalled(false);
    }
  }

  public JavaLoader(PatchContext runtime) {
    super(runtime);
  }

  public void load(DexPatch newPatch) throws JavaLoadException {
    // An equal, already installed patch returns without re-verifying or building a second class
    // loader.
    if (patch != null && patch.getInstalled() && newPatch.equals(patch)) {
      // already loaded
      return;
    }
    verifySign(newPatch);
    installDex(newPatch);
  }

  private void verifySign(DexPatch newPatch) throws JavaLoadException {
    // installDex marks a patch ready after success, so reloading it skips the signature check; a
    // failed check throws before any dex is opened.
    if (newPatch.isReady()) {
      // has verified;
      return;
    }
    if (!new SignVerifier().verify(runtime.getContext(), newPatch.file)) {
      throw new JavaLoadException(String.format("the java patch sign config is illegal, "
          + "load failed. %s ", newPatch.file.getAbsolutePath()));
    }
  }

  /**
   * Returns the first declared field whose type has ChangeQuickRedirect's canonical name, or null;
   * comparing names also matches a type loaded by another class loader.
   */
  private Field findRedirectField(Class patchedClass) {

    Field changeQuickRedirectField = null;

    Field[] fields = patchedClass.getDeclaredFields();
    if (fields == null || fields.length == 0) {
      return null;
    }

    Logger2.info("JavaLoader",
        String.format("class in host: %s  fields length = %s.", patchedClass.toString(),
            String.valueOf(fields.length)));

    for (Field field : fields) {

      if (TextUtils.equals(field.getType().getCanonicalName(),
          ChangeQuickRedirect.class.getCanonicalName()) &&
          TextUtils.equals(field.getDeclaringClass().getCanonicalName(),
              patchedClass.getCanonicalName())
      ) {
        changeQuickRedirectField = field;
        break;
      }
    }

    return changeQuickRedirectField;
  }

  private void installDex(DexPatch newPatch) throws JavaLoadException {
    // The optimized-dex directory sits beside the patch file, named by its digest: dir/patch.dex
    // with digest d1 gives dir/d1.
    String optimizeDexPath = new File(newPatch.file.getParentFile(), newPatch.getDigest()).getAbsolutePath();
    FileUtils2.ensureDirectory(new File(optimizeDexPath));

    // With this class's loader as parent and the usual parent-first lookup, host classes resolve
    // to the ones the app runs; no native library path is given.
    DexClassLoader cl = new DexClassLoader(
        newPatch.file.getAbsolutePath(),
        optimizeDexPath,
        null,
        JavaLoader.class.getClassLoader());

    EnhancedRobustUtils.setClassLoader(cl);
    try {
      injectPatches(cl, newPatch);
    } catch (Throwable e) {
      newPatch.markFailed();
      throw new JavaLoadException(String.format("load java patch %s failed.",
          newPatch.file.getAbsolutePath()), e);
    }

    newPatch.markReady();
    newPatch.setInstalled(true);
    this.patch = newPatch;
  }

  private void injectPatches(DexClassLoader cl, DexPatch newDexPatch)
      throws ClassNotFoundException,
      IllegalAccessException,
      InstantiationException,
      JavaLoadException {

    // The entry class named by the patch must be a PatchesInfo with an accessible no-argument
    // constructor; its list pairs host and patch classes.
    Class<?> patchesInfoClass = cl.loadClass(newDexPatch.getPatchName());
    PatchesInfo patchesInfoObject = (PatchesInfo) patchesInfoClass.newInstance();
    List<PatchedClassInfo> patchedClassesList = patchesInfoObject.getPatchedClassesInfo();
    if (patchedClassesList == null || patchedClassesList.size() == 0) {
      throw new JavaLoadException("patchedClasses is null or empty");
    }

    // Entries with an empty name or no redirect field are skipped with a warning instead of
    // failing the patch.
    for (PatchedClassInfo patchedClassInfo : patchedClassesList) {
      String originClassName = patchedClassInfo.patchedClassName.trim();
      String patchClassName = patchedClassInfo.patchClassName.trim();

      if (TextUtils.isEmpty(originClassName)) {
        Logger2.warn("JavaLoader", "class name in host is empty, load skipped.");
        continue;
      }
      if (TextUtils.isEmpty(patchClassName)) {
        Logger2.warn("JavaLoader", "class name in patch is empty, load skipped.");
        continue;
      }

      Field changeQuickRedirectField = findRedirectField(cl.loadClass(originClassName));
      if (changeQuickRedirectField == null) {
        Logger2.warn("JavaLoader",
            "can  not find: ChangeQuickRedirect in in class "
                + originClassName
                + ", load skipped.");
        continue;
      }

      Logger2.info("JavaLoader",
          "current path: "
              + originClassName
              + " find:ChangeQuickRedirect "
              + patchClassName
      );

      Object changeQuickRedirect = (Object) cl.loadClass(patchClassName).newInstance();

      changeQuickRedirectField.setAccessible(true);
      // A null receiver needs a static field; the new object becomes that class's redirect target.
      changeQuickRedirectField.set(null, changeQuickRedirect);

      Logger2.info("JavaLoader",
          "changeQuickRedirectField set success " + patchClassName
      );
    }

    newDexPatch.setClassInfos(patchedClassesList);
  }


}
