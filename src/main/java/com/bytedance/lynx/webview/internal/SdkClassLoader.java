/*
 * Loads classes from a dex path. Names under a fixed set of package prefixes are looked up here
 * first, before the parent, so this loader's own copies win when both sides have them. All other
 * names go to the parent first, as usual.
 */
package com.bytedance.lynx.webview.internal;

import dalvik.system.DexClassLoader;

public class SdkClassLoader extends DexClassLoader
{
    public SdkClassLoader(String dexPath, String optimizedDirectory,
                              String librarySearchPath, ClassLoader parent)
    {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        Class result = findLoadedClass(name);

        /*不属于以下前缀的类交给父加载器加载，其余优先从本加载器查找*/
        if (!name.startsWith("ttwebview.") && !name.startsWith("com.") && !name.startsWith("TT_J.") && !name.startsWith("androidx.") && !name.startsWith("org.chromium.")) {
            result = super.loadClass(name);
        }
        // Only prefixed names not loaded yet reach this point; if the own dex lookup throws, the
        // parent is asked instead.
        if (result == null) {
            try {
                result = findClass(name);
            } catch (Exception e) {
                result = super.loadClass(name);
            }
        }
        return result;
    }
}
