/*
 * Both methods read GameSettings on every call, so a change to the setting applies to the next
 * effect prepared.
 */
package app.link.effects;

import android.animation.Animator;
import android.view.animation.Animation;

import app.settings.GameSettings;

/**
 * Applies the animation setting: with animations off, every effect jumps to its end at once.
 */
public class AnimationHelper {

    /**
     * Zero duration and no repeat make the animation finish on its first frame; call this before
     * starting it.
     */
    public static void adjust(Animation animation) {
        if (!GameSettings.getInstance().isAnimationEnabled()) {
            animation.setDuration(0);
            animation.setRepeatCount(0);
        }
    }

    public static void prepare(Animator... animators) {
        if (GameSettings.getInstance().isAnimationEnabled()) {
            return;
        }
        for (Animator a : animators) {
            a.setDuration(0);
            // Clearing the delay too keeps a delayed animator from waiting before its zero-length
            // run.
            a.setStartDelay(0);
        }
    }
}
