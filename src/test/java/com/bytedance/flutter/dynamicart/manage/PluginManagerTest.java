/*
 * Drives DynamicArt.init against a prepared install directory and checks that a plugin recorded as
 * installed is unpacked again from its archive. The test lays out .flutter_installed/demo_1 with
 * demo_1.zip beside it and records the plugin in the kernel_app_installed_config preferences. It
 * then runs init with a same-thread executor and a stub HTTP client so that all the work is
 * finished before the asserts run.
 */
package com.bytedance.flutter.dynamicart.manage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.bytedance.flutter.dynamicart.DynamicArt;
import com.bytedance.flutter.dynamicart.DynamicArtConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginManagerTest {

    @Test
    public void initUnpacksAnInstalledArchiveAgainAndRemovesTheArchive() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        File installed = new File(app.getFilesDir(), ".flutter_installed");
        File unpackDir = new File(installed, "demo_1");
        unpackDir.mkdirs();
        File archive = new File(installed, "demo_1.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("flutter_assets/kb"));
            zip.write(new byte[]{1, 2, 3});
        }
        // maxAppVersion is Integer.MAX_VALUE, so it is at least any version code the config
        // reports, 10000 included; commit() writes synchronously, so the entry is stored before
        // init reads it.
        app.getSharedPreferences("kernel_app_installed_config", Context.MODE_PRIVATE).edit()
                .putString("demo", "{\"pluginId\":1,\"pluginName\":\"demo\",\"pluginVersion\":1,"
                        + "\"maxAppVersion\":2147483647}").commit();
        DynamicArtConfig config = new DynamicArtConfig() {
            @Override
            public Application getApplication() {
                return app;
            }

            @Override
            public int getUpdateVersionCode() {
                return 10000;
            }
        };
        // Runnable::run executes each task on the calling thread, so serial work is done when init
        // returns; the HTTP client answers every request with null.
        config.setSerialExecutor(Runnable::run);
        config.setHttpClient((timeout, url, data, type) -> null);

        DynamicArt.init(config);

        // The entry flutter_assets/kb is expected as kb.origin inside demo_1, and the zip must be
        // gone afterwards.
        assertTrue(new File(unpackDir, "flutter_assets/kb.origin").exists());
        assertFalse(archive.exists());
    }
}
