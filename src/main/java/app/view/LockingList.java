/*
 * Keeps a list of distinct non-null items that may change while being iterated. Each iterator
 * locks the list. A removal or clear under a lock only nulls slots and sets hasPendingRemovals,
 * and the outermost unlock then compacts away the nulls. Example: with [a, b, c] and one open
 * iterator, remove(b) leaves [a, null, c] with count 2 and size 3, and iteration skips the null;
 * after the last unlock the list is [a, c].
 */
package app.view;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * List whose removals are deferred while an iterator holds a lock on it.
 */
public class LockingList<E> implements Iterable<E> {
    public final List<E> items = new ArrayList<>();
    /**
     * Counts live items only; size() counts slots, including nulled ones while locked.
     */
    public int count;
    public int lockCount;
    public boolean hasPendingRemovals;

    public void clear() {
        // count restarts at zero here, while add and remove step it by one.
        count = 0;

        if (lockCount == 0) {
            items.clear();
        } else {
            final var size = items.size();
            // Slots are nulled rather than removed so that open iterators keep valid positions.
            hasPendingRemovals |= (size != 0);

            for (int i = 0; i < size; i++) {
                items.set(i, null);
            }
        }
    }

    public boolean add(E value) {
        // Null is refused because it marks a removed slot. A value removed under a lock can still
        // be added again, because its old slot no longer equals it.
        if (value == null || items.contains(value)) {
            return false;
        }

        items.add(value);

        ++count;
        return true;
    }

    public final int size() {
        return this.items.size();
    }

    public final E getItem(int i) {
        return items.get(i);
    }

    public final void unlock() {
        // A nested unlock only lowers the depth; the outermost one compacts.
        if (--lockCount > 0) {
            return;
        }

        if (!hasPendingRemovals) {
            return;
        }

        hasPendingRemovals = false;
        compact();
    }

    public final void lock() {
        ++lockCount;
    }

    public final void compact() {
        // Walking backwards keeps the unchecked indices stable while nulls are removed.
        for (int i = items.size() - 1; i >= 0; --i) {
            final var item = items.get(i);
            if (item == null) {
                items.remove(i);
            }
        }
    }

    public boolean remove(E value) {
        if (value == null) {
            return false;
        }

        final var index = items.indexOf(value);

        if (index == -1) {
            return false;
        }

        if (lockCount == 0) {
            // Fast path.
            items.remove(index);
        } else {
            hasPendingRemovals = true;
            items.set(index, null);
        }

        --count;
        return true;
    }

    @Override
    public Iterator<E> iterator() {
        return new LockingIterator();
    }

    public class LockingIterator implements Iterator<E> {
        public int index;
        public int end;
        public boolean done;

        public LockingIterator() {
            LockingList.this.lock();
            // end is fixed here, so items added during iteration are not visited.
            end = LockingList.this.size();
        }

        public final void releaseLock() {
            if (!done) {
                done = true;
                LockingList.this.unlock();
            }
        }

        @Override
        public boolean hasNext() {
            int next = index;
            while (next < end && LockingList.this.getItem(next) == null) {
                next++;
            }
            if (next < end) {
                return true;
            }
            // The lock is released only when hasNext finds nothing left or next runs past end; the
            // done flag stops a second release.
            releaseLock();
            return false;
        }

        @Override
        public E next() {
            while (index < end && LockingList.this.getItem(index) == null) {
                index++;
            }
            if (index >= end) {
                releaseLock();
                throw new NoSuchElementException();
            }
            return LockingList.this.getItem(index++);
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
