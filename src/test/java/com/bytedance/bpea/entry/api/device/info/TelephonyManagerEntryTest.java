/*
 * Checks that the device-id proxy hands out the telephony manager's id only when the
 * "is_tourist_mode" local setting is false. With READ_PHONE_STATE granted and a fixed id on the
 * shadow manager, the setting is first left unset, then set to false, then set to true.
 */
package com.bytedance.bpea.entry.api.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.bytedance.ep.settings.SettingsFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TelephonyManagerEntryTest {
    @Test
    public void theDeviceIdIsReadOnlyOutOfTouristMode() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the id is readable whenever the setting allows it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager manager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(manager).setDeviceId("866012345678901");
        SettingsFacade settings = SettingsFacade.getInstance();
        // The facade is a shared singleton; it is initialised and its local settings loaded before
        // any value is read or set.
        settings.init(app, "http://localhost/", null);
        settings.loadLocalSettings();

        // no setting yet: tourist mode is assumed, so the id is withheld
        assertNull(TelephonyManagerEntry.deviceIdProxy(manager));

        settings.setValue("is_tourist_mode", false, "local_settings");
        assertEquals("866012345678901", TelephonyManagerEntry.deviceIdProxy(manager));

        settings.setValue("is_tourist_mode", true, "local_settings");
        assertNull(TelephonyManagerEntry.deviceIdProxy(manager));
    }
}
