// Stand-in for the Flutter engine's io.flutter.embedding.engine.loader.FlutterLoader (with the
// maker's Settings additions: a monitor callback, a native library folder and a library loader).
// No engine library is loaded: initialization records its settings and reports its stages.
package io.flutter.embedding.engine.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Executor;

/**
 * Only records settings. startInitialization skips the engine's main-thread check and loads a
 * library only when a SoLoader and folder are set. ensureInitializationComplete ignores its args
 * and just sets a flag, where the engine builds shell arguments and initializes native code. The
 * async form runs on the calling thread before it posts the callback, where the engine works on a
 * background thread.
 */
public class FlutterLoader {
    private static final String DEFAULT_LIBRARY = "libflutter.so";
    private static final String DEFAULT_AOT_SHARED_LIBRARY_NAME = "libapp.so";
    private static final String DEFAULT_FLUTTER_ASSETS_DIR = "flutter_assets";

    private boolean initialized;
    private Settings settings;
    private Context appContext;

    public interface MonitorCallback {
        void onMonitor(String event, long time);
    }

    /** Loads the engine's native library from the folder the settings name. */
    public interface SoLoader {
        void loadLibrary(String libraryDir, String libraryName);
    }

    public static class Settings {
        private String logTag;
        private MonitorCallback monitorCallback;
        private String nativeLibraryDir;
        private SoLoader soLoader;
        private Executor executor;

        public String getLogTag() {
            return logTag;
        }

        public void setLogTag(String tag) {
            logTag = tag;
        }

        public MonitorCallback getMonitorCallback() {
            return monitorCallback;
        }

        public void setMonitorCallback(MonitorCallback monitorCallback) {
            this.monitorCallback = monitorCallback;
        }

        public String getNativeLibraryDir() {
            return nativeLibraryDir;
        }

        public void setNativeLibraryDir(String nativeLibraryDir) {
            this.nativeLibraryDir = nativeLibraryDir;
        }

        public SoLoader getSoLoader() {
            return soLoader;
        }

        public void setSoLoader(SoLoader soLoader) {
            this.soLoader = soLoader;
        }

        public Executor getExecutor() {
            return executor;
        }

        public void setExecutor(Executor executor) {
            this.executor = executor;
        }
    }

    public void startInitialization(Context applicationContext) {
        startInitialization(applicationContext, new Settings());
    }

    public void startInitialization(Context applicationContext, Settings settings) {
        if (this.settings != null) {
            return;
        }
        long start = SystemClock.uptimeMillis();
        this.appContext = applicationContext.getApplicationContext();
        this.settings = settings;
        if (settings.getSoLoader() != null && settings.getNativeLibraryDir() != null) {
            settings.getSoLoader().loadLibrary(settings.getNativeLibraryDir(), DEFAULT_LIBRARY);
        }
        if (settings.getMonitorCallback() != null) {
            settings.getMonitorCallback().onMonitor("flutter_loader_start", SystemClock.uptimeMillis() - start);
        }
    }

    public void ensureInitializationComplete(Context applicationContext, String[] args) {
        if (initialized) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ensureInitializationComplete must be called on the main thread");
        }
        if (settings == null) {
            throw new IllegalStateException("ensureInitializationComplete must be called after startInitialization");
        }
        initialized = true;
    }

    public void ensureInitializationCompleteAsync(Context applicationContext, String[] args, Handler callbackHandler,
            Runnable callback) {
        ensureInitializationComplete(applicationContext, args);
        callbackHandler.post(callback);
    }

    public boolean initialized() {
        return initialized;
    }

    public String findAppBundlePath() {
        return DEFAULT_FLUTTER_ASSETS_DIR;
    }

    public String getLookupKeyForAsset(String asset) {
        return DEFAULT_FLUTTER_ASSETS_DIR + "/" + asset;
    }

    public String aotSharedLibraryName() {
        return DEFAULT_AOT_SHARED_LIBRARY_NAME;
    }
}
