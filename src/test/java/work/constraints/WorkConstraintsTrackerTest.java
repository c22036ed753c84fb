/*
 * Feeds WorkConstraintsTracker battery and network states through Robolectric broadcasts and
 * shadows, and checks which work ids it reports as met or not met. The callback stores the latest
 * id lists in met and notMet, so each assertion sees the most recent report. spec builds work that
 * varies only the charging flag and network type. A null network type places no network demand, as
 * the free and charge specs show.
 */
package work.constraints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import model.WorkSpec;
import timing.Clock;
import trackers.ConstraintTrackers;
import work.NetworkType;

@RunWith(RobolectricTestRunner.class)
public class WorkConstraintsTrackerTest {
    Application app;
    WorkConstraintsTracker tracker;
    /**
     * Both start empty so a test can tell that a report arrived; each callback replaces its list
     * rather than adding to it.
     */
    List<String> met = Collections.emptyList();
    List<String> notMet = Collections.emptyList();

    @Before
    public void setUp() {
        // The trackers' singleton would still hold an earlier test's application.
        ConstraintTrackers.instance = null;
        app = RuntimeEnvironment.getApplication();
        tracker = new WorkConstraintsTracker(app, new Clock() {
        }, new WorkConstraintsCallback() {
            @Override
            public void onAllConstraintsMet(List<String> ids) {
                met = ids;
            }

            @Override
            public void onConstraintsNotMet(List<String> ids) {
                notMet = ids;
            }
        });
    }

    static WorkSpec spec(String id, boolean charging, NetworkType network) {
        // The two false flags stay off in every spec, so only charging and network decide the
        // outcome.
        return new WorkSpec(id, new WorkSpec.Constraints(charging, false, false, network));
    }

    void broadcast(Intent intent, boolean sticky) {
        if (sticky) {
            // A sticky broadcast stays with the system, so a receiver that registers later still
            // gets the current battery state.
            app.sendStickyBroadcast(intent);
        } else {
            app.sendBroadcast(intent);
        }
        // Delivers the broadcast to registered receivers before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static NetworkInfo network(int type) {
        // A connected, available network of the given type, with subtype 0.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void chargingWorkWaitsForTheCharger() {
        // Sent before any work is tracked, so the first report already sees a discharging battery.
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING), true);
        // Only charge needs the charger, so free is reported met and charge not met.
        tracker.replaceWorkSpecs(Arrays.asList(spec("charge", true, null), spec("free", false, null)));
        assertEquals(Collections.singletonList("free"), met);
        assertEquals(Collections.singletonList("charge"), notMet);
        assertFalse(tracker.areConstraintsSatisfied("charge"));

        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING), true);
        // Charging now meets both, and met lists them in the order the specs were given.
        assertEquals(Arrays.asList("charge", "free"), met);
        assertTrue(tracker.areConstraintsSatisfied("charge"));
    }

    @Test
    public void unmeteredWorkIsHeldOnAMeteredNetwork() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // With a mobile network active, the first report already counts the unmetered work as not
        // met.
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        tracker.replaceWorkSpecs(Collections.singletonList(spec("wifi", false, NetworkType.UNMETERED)));
        assertEquals(Collections.singletonList("wifi"), notMet);
        assertFalse(tracker.areConstraintsSatisfied("wifi"));

        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        // The connectivity broadcast only announces the change; the new state is the active
        // network set just before it.
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), false);
        assertEquals(Collections.singletonList("wifi"), met);
        assertTrue(tracker.areConstraintsSatisfied("wifi"));
    }
}
