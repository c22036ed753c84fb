/*
 * Names the game's dimension resource ids, copied from R.dimen; each value is an id to resolve to
 * pixels through the resources, not a size.
 */
package app.link;

import com.galnono.android.game.link.R;

public final class DimenIds {
    public static final int dp10 = R.dimen.dp10;
    public static final int dp12 = R.dimen.dp12;
    public static final int dp16 = R.dimen.dp16;
    public static final int dp32 = R.dimen.dp32;
    public static final int dp48 = R.dimen.dp48;
    public static final int dp6 = R.dimen.dp6;
    public static final int dp64 = R.dimen.dp64;
    public static final int dp72 = R.dimen.dp72;
    public static final int dp8 = R.dimen.dp8;
}
