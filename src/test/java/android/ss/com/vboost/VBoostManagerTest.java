/*
 * Changes the device manufacturer between register calls on the shared VBoostManager instance. It
 * checks which vendor class the manager then holds, whether registration succeeds and whether a
 * thumbnail decoder is offered.
 */
package android.ss.com.vboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.ss.com.vboost.vendor.HuaweiVendor;
import android.ss.com.vboost.vendor.NoOpVendor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VBoostManagerTest {

    @Test
    public void vendorIsPickedByTheRomAtRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        VBoostManager manager = VBoostManager.getInstance();

        ShadowBuild.setManufacturer("HUAWEI");
        // This machine has no Huawei kit: registration is refused and no decoder is offered.
        assertFalse(manager.register(app, "ep"));
        assertEquals(HuaweiVendor.class, manager.getVendor().getClass());
        assertNull(manager.getThumbnailDecoder());

        // The lower-case spelling is expected to give NoOpVendor, so the manufacturer match is
        // case-sensitive; register's return value is not checked here.
        ShadowBuild.setManufacturer("huawei");
        manager.register(app, "ep");
        assertEquals(NoOpVendor.class, manager.getVendor().getClass());

        // An unrelated manufacturer also gives NoOpVendor: register returns false and no decoder
        // is offered.
        ShadowBuild.setManufacturer("Xiaomi");
        assertFalse(manager.register(app, "ep"));
        assertEquals(NoOpVendor.class, manager.getVendor().getClass());
        assertNull(manager.getThumbnailDecoder());
    }
}
