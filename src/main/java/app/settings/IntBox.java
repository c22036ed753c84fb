/*
 * A mutable holder for a single int that can be shared and updated.
 */
package app.settings;

public class IntBox {
    public int value;

    public IntBox(int value) {
        this.value = value;
    }
}
