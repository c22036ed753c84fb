/*
 * An immutable snapshot of four network flags, set once in the constructor and read either through
 * the public final fields or through the matching getters; each flag is stored as given,
 * independently of the others.
 */
package work.constraints;

/**
 * The device's active network as the network constraint controllers see it.
 */
public class NetworkState {
    public final boolean connected;
    public final boolean validated;
    public final boolean metered;
    public final boolean notRoaming;

    public NetworkState(boolean connected, boolean validated, boolean metered, boolean notRoaming) {
        this.connected = connected;
        this.validated = validated;
        this.metered = metered;
        this.notRoaming = notRoaming;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isValidated() {
        return validated;
    }

    public boolean isMetered() {
        return metered;
    }

    public boolean isNotRoaming() {
        return notRoaming;
    }
}
