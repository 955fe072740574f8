/*
 * Checks that OaidFetcher, run in a Robolectric application, calls its consumer once with null
 * before fetchOaid returns.
 */
package app.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OaidFetcherTest {

    @Test
    public void unknownMakerReportsNoIdentifierAtOnce() {
        List<String> results = new ArrayList<>();
        new OaidFetcher(results::add).fetchOaid(RuntimeEnvironment.getApplication());
        // Every callback lands in the list, so a second or late call would change this count of
        // one.
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }
}
