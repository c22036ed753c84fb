/*
 * An immutable pair set in the constructor: the work id string and the int id its alarm was
 * registered under.
 */
package workmodel;

/**
 * A work id with the system id of its alarm.
 */
public class SystemIdEntry {
    public final String workSpecId;
    public final int systemId;

    public SystemIdEntry(String workSpecId, int systemId) {
        this.workSpecId = workSpecId;
        this.systemId = systemId;
    }
}
