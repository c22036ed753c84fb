/*
 * Constant copy of the star animation drawable id from the app's R class.
 */
package library;

import com.galnono.android.game.link.R;

public final class AnimationResources {
    public static final int lib_animation_star = R.drawable.lib_animation_star;
}
