/*
 * An unchanging pair of a work id and its constraints; Constraints holds the four device
 * conditions and gives each one through a getter.
 */
package model;

import work.NetworkType;

/**
 * One piece of work: its id and the constraints it waits for.
 */
public class WorkSpec {
    /**
     * Both fields are final, so a spec keeps its id and constraints for life; neither is checked
     * for null.
     */
    public final String id;
    public final Constraints constraints;

    public WorkSpec(String id, Constraints constraints) {
        this.id = id;
        this.constraints = constraints;
    }

    /**
     * What the work needs from the device before it may run; a null network type needs none.
     */
    public static class Constraints {
        public final boolean charging;
        public final boolean batteryNotLow;
        public final boolean storageNotLow;
        public final NetworkType networkType;

        /**
         * Every field is final, so a constraint set never changes once built, and changing any
         * condition needs a new one.
         */
        public Constraints(boolean charging, boolean batteryNotLow, boolean storageNotLow, NetworkType networkType) {
            this.charging = charging;
            this.batteryNotLow = batteryNotLow;
            this.storageNotLow = storageNotLow;
            this.networkType = networkType;
        }

        public boolean requiresCharging() {
            return charging;
        }

        public boolean requiresBatteryNotLow() {
            return batteryNotLow;
        }

        public boolean requiresStorageNotLow() {
            return storageNotLow;
        }

        public NetworkType getRequiredNetworkType() {
            return networkType;
        }
    }
}
