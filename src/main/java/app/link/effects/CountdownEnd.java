/*
 * Finishes a countdown tick: only for number 1 does it remove the overlay wrapper from its layout.
 */
package app.link.effects;

public class CountdownEnd implements Runnable {

    public final CountdownTick tick;

    public CountdownEnd(CountdownTick tick) {
        this.tick = tick;
    }

    @Override
    public void run() {
        if (tick.number == 1) {
            tick.fl.removeView(tick.wrapper);
        }
    }

}
