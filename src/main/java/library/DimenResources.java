/*
 * Constant copy of the 48dp dimension id from the app's R class.
 */
package library;

import com.galnono.android.game.link.R;

public final class DimenResources {
    public static final int dp48 = R.dimen.dp48;
}
