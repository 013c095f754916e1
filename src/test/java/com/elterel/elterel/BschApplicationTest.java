/*
 * Checks that a GPS location simulated on Robolectric's shadow LocationManager reaches a listener
 * registered with LocationService.Inst, with no setup beyond the Application that Robolectric
 * creates.
 */
package com.elterel.elterel;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.elterel.elterel.common.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BschApplicationTest {

    @Test
    public void startRunsTheInitsSoLocationReachesItsListener() {
        Application app = RuntimeEnvironment.getApplication();

        AtomicReference<Location> got = new AtomicReference<>();
        // The listener only stores what it receives, so the assertion reads the last location
        // delivered.
        LocationService.Inst.location(got::set);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        // Runs the work posted to the main looper, so the listener has been called before the
        // assertion reads it.
        ShadowLooper.idleMainLooper();

        assertEquals(22.54, got.get().getLatitude(), 1e-9);
    }
}
