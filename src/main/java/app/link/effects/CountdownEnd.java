package app.link.effects;

/**
 * Only the step for 1 removes the wrapper, which ends the countdown overlay.
 */
public class CountdownEnd implements Runnable {

    public final CountdownTick prev;

    public CountdownEnd(CountdownTick p) {
        prev = p;
    }

    @Override
    public void run() {
        if (prev.number == 1) {
            prev.fl.removeView(prev.wrapper);
        }
    }

}
