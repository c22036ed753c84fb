/*
 * Constant copies of the switch view id and the on and off text view ids from the app's R class.
 */
package library;

import com.galnono.android.game.link.R;

public final class IdResources {
    public static final int v_switch = R.id.v_switch;
    public static final int tv_on_text = R.id.tv_on_text;
    public static final int tv_off_text = R.id.tv_off_text;
}
