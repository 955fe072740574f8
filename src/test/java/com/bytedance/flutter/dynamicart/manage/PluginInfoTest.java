/*
 * Checks that a plugin package without a manifest is turned away. The test writes a zip that holds
 * only a flutter_assets kernel blob and expects PluginInfo.fromPackageFile to return null instead
 * of an info object.
 */
package com.bytedance.flutter.dynamicart.manage;

import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginInfoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPackageWithoutManifestIsRejected() throws Exception {
        File pkg = folder.newFile("plugin.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pkg))) {
            // One entry with three bytes keeps the zip well-formed, and no manifest entry is ever
            // written to it.
            zip.putNextEntry(new ZipEntry("flutter_assets/kernel_blob.bin"));
            zip.write(new byte[]{1, 2, 3});
        }

        assertNull(PluginInfo.fromPackageFile(pkg));
    }
}
