/*
 * Lookup, insert and delete of SystemIdEntry rows, keyed by work id.
 */
package workmodel;

/**
 * The stored system (alarm) id of each work id.
 */
public interface SystemIdDao {
    SystemIdEntry find(String workSpecId);

    void insert(SystemIdEntry entry);

    void delete(String workSpecId);
}
