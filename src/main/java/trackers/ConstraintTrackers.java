/*
 * A singleton holding four trackers, one each for charging, battery not low, storage not low and
 * network state. Each tracker is a BroadcastReceiver with its own filter and a read function that
 * turns a broadcast intent, or null, into a value. Controllers subscribe through addListener: the
 * first subscriber registers the receiver and sets the first value, and later broadcasts pass on
 * only changed values. The last controller to unsubscribe unregisters the receiver.
 */
package trackers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import app.constraints.controllers.ConstraintController;

import timing.Clock;

import work.constraints.NetworkState;

/**
 * The device states that work constraints wait for, each read from the platform and watched
 * through a registered receiver.
 */
public class ConstraintTrackers {
    public static ConstraintTrackers instance;

    public final Tracker<Boolean> batteryChargingTracker;
    public final Tracker<Boolean> batteryNotLowTracker;
    public final Tracker<Boolean> storageNotLowTracker;
    public final Tracker<NetworkState> networkStateTracker;

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls return
     * that instance whatever context they pass.
     */
    public static synchronized ConstraintTrackers getInstance(Context context, Clock clock) {
        if (instance == null) {
            // The application context outlives activities, so the receivers registered later stay
            // valid.
            instance = new ConstraintTrackers(context.getApplicationContext());
        }
        return instance;
    }

    public ConstraintTrackers(Context context) {
        batteryChargingTracker = new Tracker<Boolean>(context, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)) {
            @Override
            public Boolean read(Intent intent) {
                // Without a battery broadcast the device counts as unplugged.
                if (intent == null) {
                    return false;
                }
                // The status is -1 when the extra is missing, and that counts as not charging.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A full battery that is still plugged in also counts as charging.
                return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            }
        };
        batteryNotLowTracker = new Tracker<Boolean>(context, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)) {
            @Override
            public Boolean read(Intent intent) {
                // Without a battery broadcast the level counts as not low.
                if (intent == null) {
                    return true;
                }
                // A plugged battery is not low; else it is not low above 15%.
                return intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
                        || intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 > intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) * 15;
            }
        };
        IntentFilter storageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
        storageFilter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
        storageNotLowTracker = new Tracker<Boolean>(context, storageFilter) {
            @Override
            public Boolean read(Intent intent) {
                // Storage is low only while the last storage broadcast says so.
                return intent == null || !Intent.ACTION_DEVICE_STORAGE_LOW.equals(intent.getAction());
            }
        };
        // Looked up once and captured by the reader below.
        final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkStateTracker = new Tracker<NetworkState>(context, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)) {
            @Override
            public NetworkState read(Intent intent) {
                // The broadcast only says that the network changed; the state comes from the manager.
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                // Validation is known from API 23 on.
                Network network = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? connectivity.getActiveNetwork() : null;
                NetworkCapabilities capabilities = network == null ? null : connectivity.getNetworkCapabilities(network);
                // Passes connected, validated, metered and not roaming in that order; with no
                // active network info the state is unconnected and counts as roaming.
                return new NetworkState(info != null && info.isConnected(),
                        capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
                        connectivity.isActiveNetworkMetered(),
                        info != null && !info.isRoaming());
            }
        };
    }

    public Tracker<Boolean> getBatteryChargingTracker() {
        return batteryChargingTracker;
    }

    public Tracker<Boolean> getBatteryNotLowTracker() {
        return batteryNotLowTracker;
    }

    public Tracker<Boolean> getStorageNotLowTracker() {
        return storageNotLowTracker;
    }

    public Tracker<NetworkState> getNetworkStateTracker() {
        return networkStateTracker;
    }

    /**
     * One watched device state: read when the first controller listens and again on each
     * matching broadcast, which passes a changed state on to the controllers.
     */
    public abstract static class Tracker<T> extends BroadcastReceiver {
        public final Context context;
        public final IntentFilter filter;
        /**
         * The set ignores duplicate controllers and notifies them in the order they subscribed.
         */
        public final Set<ConstraintController<T>> listeners = new LinkedHashSet<>();
        /**
         * The last value read, which stays null until the first listener registers the receiver.
         */
        public T value;

        public Tracker(Context context, IntentFilter filter) {
            this.context = context;
            this.filter = filter;
        }

        public abstract T read(Intent intent);

        public void addListener(ConstraintController<T> listener) {
            // The first listener registers the receiver, and a sticky broadcast gives the current state.
            if (listeners.isEmpty()) {
                // registerReceiver returns the current sticky intent, or null when there is none,
                // and each read handles that null.
                value = read(context.registerReceiver(this, filter));
            }
            // A controller that is already subscribed is not told the value again.
            if (listeners.add(listener)) {
                listener.onConstraintChanged(value);
            }
        }

        public void removeListener(ConstraintController<T> listener) {
            // The last listener to leave unregisters the receiver.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                context.unregisterReceiver(this);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            T newValue = read(intent);
            // An unchanged state is not passed on.
            if (newValue.equals(value)) {
                return;
            }
            value = newValue;
            // Loops over a copy so a controller can subscribe or unsubscribe during its callback
            // without a ConcurrentModificationException.
            for (ConstraintController<T> listener : new ArrayList<>(listeners)) {
                listener.onConstraintChanged(value);
            }
        }
    }
}
