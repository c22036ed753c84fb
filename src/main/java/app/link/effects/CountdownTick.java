/*
 * One timed step of the non-animated countdown. It shows the large image for its number, then
 * posts a CountdownEnd one second later, which removes the whole overlay only after number 1.
 */
package app.link.effects;

import android.widget.FrameLayout;
import android.widget.ImageView;

import util.HandlerHelper;

public class CountdownTick implements Runnable {

    public final ImageView numberView;
    public final int number;
    public final FrameLayout fl;
    public final FrameLayout wrapper;

    public CountdownTick(final ImageView iv, int number, FrameLayout fl, FrameLayout wrapper) {
        this.numberView = iv;
        this.number = number;
        this.fl = fl;
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        numberView.setImageResource(PointEffects.LARGE_POINT_IMAGES.get(number));
        HandlerHelper.postDelayed(new CountdownEnd(this), 1000L);
    }

}
