/*
 * Checks LockingList's deferred removal. While any iterator is open, remove leaves size unchanged
 * and the removed item is skipped; the list is compacted only when the last open iterator is
 * exhausted.
 */
package app.view;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LockingListTest {
    public static LockingList<String> listOf(String... values) {
        LockingList<String> list = new LockingList<>();
        for (String value : values) {
            list.add(value);
        }
        return list;
    }

    @Test
    public void anItemRemovedWhileIteratingIsSkippedAndCompactedAfter() {
        LockingList<String> list = listOf("a", "b", "c");
        List<String> seen = new ArrayList<>();
        for (String value : list) {
            seen.add(value);
            // b is removed while the loop is still at a; size stays 3, yet the loop never yields
            // b, and the later repeated removals of b change nothing.
            list.remove("b");
            assertEquals(3, list.size());
        }
        assertEquals(Arrays.asList("a", "c"), seen);
        assertEquals(Arrays.asList("a", "c"), list.items);
    }

    @Test
    public void compactsOnlyWhenTheLastIteratorEnds() {
        LockingList<String> list = listOf("a", "b");
        Iterator<String> outer = list.iterator();
        for (String value : list) {
            list.remove(value);
        }
        assertEquals(2, list.size());
        // outer was opened first and never advanced; its hasNext returns false because every item
        // is now removed, and that ends the last open iterator, so size drops from 2 to 0.
        assertFalse(outer.hasNext());
        assertEquals(0, list.size());
    }
}
