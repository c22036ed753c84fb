/*
 * Plays the short-lived overlays shown over the board: digit popups for scored points, a
 * three-two-one countdown with a clock icon, and a burst of fire images. Each effect adds views to
 * a caller's FrameLayout, animates them with ObjectAnimators prepared through AnimationHelper, and
 * removes them from animator listeners or delayed runnables. The static maps turn a digit or
 * countdown number into a drawable id. When GameSettings reports e-ink mode, the countdown and
 * popups skip animation and only swap or remove views on timers, with CountdownTick and
 * CountdownEnd carrying the countdown steps.
 */
package app.link.effects;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galnono.android.game.link.App;

import app.link.DrawableIds;
import app.link.GuideResources;
import app.link.LayoutIds;
import app.settings.GameSettings;

import app.util.DimenUtil;
import util.HandlerHelper;

import inflater.ViewInflater;

import tracker.AnalyticsTracker;

import java.util.HashMap;
import java.util.Random;

public class PointEffects {
    /**
     * The keys are exactly the digits 0 to 9, so lookups must pass a single digit.
     */
    public static HashMap<Integer, Integer> POINT_IMAGES = new HashMap<>();
    /**
     * The keys run without gaps from 0 to 5, so a random index below size() always finds an image.
     */
    public static HashMap<Integer, Integer> FIRE_IMAGES = new HashMap<>();
    /**
     * Only 1, 2 and 3 are present, matching the countdown numbers.
     */
    public static HashMap<Integer, Integer> LARGE_POINT_IMAGES = new HashMap<>();

    static {
        POINT_IMAGES.put(0, DrawableIds.link_point_0);
        POINT_IMAGES.put(1, DrawableIds.link_point_1);
        POINT_IMAGES.put(2, DrawableIds.link_point_2);
        POINT_IMAGES.put(3, DrawableIds.link_point_3);
        POINT_IMAGES.put(4, DrawableIds.link_point_4);
        POINT_IMAGES.put(5, DrawableIds.link_point_5);
        POINT_IMAGES.put(6, DrawableIds.link_point_6);
        POINT_IMAGES.put(7, DrawableIds.link_point_7);
        POINT_IMAGES.put(8, DrawableIds.link_point_8);
        POINT_IMAGES.put(9, DrawableIds.link_point_9);

        LARGE_POINT_IMAGES.put(1, DrawableIds.link_point_1_large);
        LARGE_POINT_IMAGES.put(2, DrawableIds.link_point_2_large);
        LARGE_POINT_IMAGES.put(3, DrawableIds.link_point_3_large);

        FIRE_IMAGES.put(0, DrawableIds.link_fire_01);
        FIRE_IMAGES.put(1, DrawableIds.link_fire_02);
        FIRE_IMAGES.put(2, DrawableIds.link_fire_03);
        FIRE_IMAGES.put(3, DrawableIds.link_fire_04);
        FIRE_IMAGES.put(4, DrawableIds.link_fire_05);
        FIRE_IMAGES.put(5, DrawableIds.link_fire_06);
    }

    // Builds a view showing the point value as up to four digit images.
    public static View createPointView(int point, boolean special) {
        View v = ViewInflater.from(App.application).inflate(LayoutIds.link_point_layout, null, false);
        // special reveals the clock icon next to the digits.
        if (special) {
            v.findViewById(GuideResources.iv_clock).setVisibility(View.VISIBLE);
        }
        // Leading digit slots are hidden for shorter numbers. For 345, iv_1 is hidden, iv_2 shows
        // 3 and iv_3 shows 4, and the final line sets iv_4 to 5; a single digit such as 7 shows
        // only iv_4.
        if (point < 10) {
            v.findViewById(GuideResources.iv_1).setVisibility(View.GONE);
            v.findViewById(GuideResources.iv_2).setVisibility(View.GONE);
            v.findViewById(GuideResources.iv_3).setVisibility(View.GONE);
        } else if (point < 100) {
            v.findViewById(GuideResources.iv_1).setVisibility(View.GONE);
            v.findViewById(GuideResources.iv_2).setVisibility(View.GONE);
            ((ImageView) v.findViewById(GuideResources.iv_3)).setImageResource(POINT_IMAGES.get(point / 10));
        } else if (point < 1000) {
            v.findViewById(GuideResources.iv_1).setVisibility(View.GONE);
            ((ImageView) v.findViewById(GuideResources.iv_2)).setImageResource(POINT_IMAGES.get(point / 100));
            ((ImageView) v.findViewById(GuideResources.iv_3)).setImageResource(POINT_IMAGES.get(point % 100 / 10));
        } else if (point < 10000) {
            ((ImageView) v.findViewById(GuideResources.iv_1)).setImageResource(POINT_IMAGES.get(point / 1000));
            ((ImageView) v.findViewById(GuideResources.iv_2)).setImageResource(POINT_IMAGES.get(point % 1000 / 100));
            ((ImageView) v.findViewById(GuideResources.iv_3)).setImageResource(POINT_IMAGES.get(point % 100 / 10));
        }
        ((ImageView) v.findViewById(GuideResources.iv_4)).setImageResource(POINT_IMAGES.get(point % 10));
        return v;
    }

    /**
     * Sizes come from fl's current width and height, so fl must already be laid out. The number
     * images are squares a quarter of the shorter side, for example 270 px on a 1080 by 1920
     * layout, and the clock is a square half of fl's width.
     */
    public static void playCountdown(final FrameLayout fl, Rect lastRect) {
        int min = Math.min(fl.getWidth(), fl.getHeight());
        int height = fl.getHeight();

        final FrameLayout wrapper = new FrameLayout(App.application);
        final ImageView clockView = new ImageView(App.application);
        clockView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        clockView.setImageResource(DrawableIds.link_icon_clock);
        wrapper.addView(clockView, new FrameLayout.LayoutParams(fl.getWidth() / 2, fl.getWidth() / 2, Gravity.CENTER));
        // The wrapper covers fl and holds every countdown view, so removing it clears the whole
        // overlay.
        fl.addView(wrapper, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (GameSettings.getInstance().isEInkMode()) {
            // No animations: swap the number image once per second instead
            final ImageView iv = new ImageView(fl.getContext());
            iv.setImageResource(LARGE_POINT_IMAGES.get(3));
            int squareWidth = min / 4;
            wrapper.addView(iv, new FrameLayout.LayoutParams(squareWidth, squareWidth, Gravity.CENTER));
            AnalyticsTracker.getInstance().onEvent(AnalyticsTracker.AnalyticsEvent.COUNTDOWN);
            // Number 3 is visible at once, and ticks for 2 and 1 run at 1000 and 2000 ms. The tick
            // for 1 posts a CountdownEnd 1000 ms later that removes wrapper, so the overlay lasts
            // about three seconds.
            for (int i = 2; i >= 1; i--) {
                HandlerHelper.postDelayed(new CountdownTick(iv, i, fl, wrapper), (3 - i) * 1000);
            }
            return;
        }
        // Each number gets its own ImageView, which joins wrapper only when its animation starts,
        // not when the loop creates it.
        for (int i = 3; i >= 1; i--) {
            final int number = i;
            final ImageView iv = new ImageView(fl.getContext());
            iv.setImageResource(LARGE_POINT_IMAGES.get(i));
            int squareWidth = min / 4;
            iv.setScaleX(1f);
            iv.setScaleY(1f);

            AnimatorSet set = new AnimatorSet();
            // Each number grows from 1x to 1.5x over 1000 ms while decelerating, then fades over
            // 600 ms.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv, View.SCALE_X, new float[]{
                    1f,
                    1.5f
            });
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv, View.SCALE_Y, new float[]{
                    1f,
                    1.5f
            });
            animator1.setInterpolator(new DecelerateInterpolator(1.5f));
            animator2.setInterpolator(new DecelerateInterpolator(1.5f));
            animator1.setDuration(1000);
            animator2.setDuration(1000);
            AnimationHelper.prepare(animator1, animator2);
            set.playTogether(animator1, animator2);

            set.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                    // The view is added here rather than in the loop, so a number appears only
                    // when its own delayed animation starts.
                    wrapper.addView(iv, new FrameLayout.LayoutParams(squareWidth, squareWidth, Gravity.CENTER));
                    if (number == 3) {
                        // The analytics event fires once per countdown, on the first number.
                        AnalyticsTracker.getInstance().onEvent(AnalyticsTracker.AnalyticsEvent.COUNTDOWN);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {

                    try {
                        // Each number removes its own view. Number 1 also removes wrapper, which
                        // takes the clock away with it.
                        wrapper.removeView(iv);
                    } catch (Exception e) {
                    }

                    try {
                        if (number == 1) {
                            fl.removeView(wrapper);
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                    // Cancelling does the same cleanup as ending, so a cancelled countdown still
                    // leaves no views behind.
                    try {
                        wrapper.removeView(iv);
                    } catch (Exception e) {
                    }
                    try {
                        if (number == 1) {
                            fl.removeView(wrapper);
                        }
                    } catch (Exception e) {
                    }
                }
            });

            ObjectAnimator animationFade = ObjectAnimator.ofFloat(iv, View.ALPHA, new float[]{1f, 0f});
            animationFade.setDuration(600);
            if (i == 1) {
                // On the last number the clock shrinks and moves onto lastRect
                final float sx = lastRect.width() / (fl.getWidth() * 0.5f);
                // Translation from fl's center to lastRect's center. Example: width 800, left 50,
                // width 100 gives 50 - 350 = -300, which moves the center from 400 to 100. The
                // vertical offset uses height the same way.
                float finalSx = lastRect.left - (fl.getWidth() - lastRect.width()) / 2;
                float finalSy = lastRect.top - (height - lastRect.height()) / 2;

                ObjectAnimator animatorClock1 = ObjectAnimator.ofFloat(clockView, View.SCALE_X, new float[]{
                        1f,
                        sx
                });
                animatorClock1.setInterpolator(new DecelerateInterpolator(1.5f));
                animatorClock1.setDuration(1000);

                ObjectAnimator animatorClock2 = ObjectAnimator.ofFloat(clockView, View.SCALE_Y, new float[]{
                        1f,
                        sx
                });
                animatorClock2.setInterpolator(new DecelerateInterpolator(1.5f));
                animatorClock2.setDuration(1000);

                ObjectAnimator animateClock3 = ObjectAnimator.ofFloat(clockView, View.TRANSLATION_X, new float[]{
                        0,
                        finalSx
                });
                animateClock3.setInterpolator(new DecelerateInterpolator(1.5f));
                animateClock3.setDuration(1000);
                ObjectAnimator animateClock4 = ObjectAnimator.ofFloat(clockView, View.TRANSLATION_Y, new float[]{
                        0,
                        finalSy
                });
                animateClock4.setInterpolator(new DecelerateInterpolator(1.5f));
                animateClock4.setDuration(1000);

                AnimationHelper.prepare(animationFade, animatorClock1, animatorClock2, animateClock3, animateClock4);
                set.playTogether(animationFade, animatorClock1, animatorClock2, animateClock3, animateClock4);
                set.playSequentially(animator1, animationFade);

            } else {
                AnimationHelper.prepare(animator1, animationFade);
                set.playSequentially(animator1, animationFade);
            }
            // The sets start 600, 1600 and 2600 ms after the call for 3, 2 and 1. Since each runs
            // 1600 ms, a number is still fading while the next one grows.
            HandlerHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    set.start();
                }
            }, 600 + (3 - i) * 1000);
        }
    }

    public static void playFireEffect(final FrameLayout fl, Rect lastRect, int color) {
        // Every size and offset is derived from the shorter side of fl, which must be at least 8
        // px because Random.nextInt needs a positive bound.
        final int square = Math.min(fl.getWidth(), fl.getHeight());
        // The loop runs i from 0 to 7, so it creates eight fire images.
        for (int i = 0; i <= 7; i++) {
            final ImageView iv = new ImageView(fl.getContext());
            iv.setImageResource(FIRE_IMAGES.get(new Random().nextInt(FIRE_IMAGES.size())));

            // The size is between square/8 and just under square/4. For example, square 800 gives
            // 100 to 199 px.
            int width = square / 8 + new Random().nextInt(square / 8);
            fl.addView(iv, new FrameLayout.LayoutParams(width, width, Gravity.LEFT | Gravity.TOP));
            // The image is centered on lastRect's center, shifted by a random offset from
            // -square/4 up to just under square/4. It is then clamped so it stays inside the
            // square horizontally and inside fl's height vertically.
            int x = lastRect.centerX() + new Random().nextInt(square / 2) - square / 4 - width / 2;
            int y = lastRect.centerY() + new Random().nextInt(square / 2) - square / 4 - width / 2;
            x = Math.min(Math.max(x, 0), square - width);
            y = Math.min(Math.max(y, 0), fl.getHeight() - width);
            iv.setX(x);
            iv.setY(y);
            // Scale starts at 0 so the image stays invisible until its delayed set grows it.
            iv.setScaleX(0f);
            iv.setScaleY(0f);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv, View.SCALE_X, new float[]{0f, 1.8f});
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv, View.SCALE_Y, new float[]{0f, 1.8f});
            animator1.setInterpolator(new DecelerateInterpolator(1.5f));
            animator2.setInterpolator(new DecelerateInterpolator(1.5f));
            animator1.setDuration(1600);
            animator2.setDuration(1600);

            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    // Removal waits for the whole set, which ends 2280 ms after it starts, when
                    // the fade that began at 1080 ms and lasts 1200 ms finishes.
                    fl.removeView(iv);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });

            ObjectAnimator animationFade = ObjectAnimator.ofFloat(iv, View.ALPHA, new float[]{1f, 0f});
            final int postFade = 1080;
            animationFade.setStartDelay(postFade);
            animationFade.setDuration(1200);

            // Starts are staggered by 200 ms, so the eighth image begins 1400 ms after the first.
            set.setStartDelay(i * 200);
            AnimationHelper.prepare(animator1, animator2, animationFade);
            set.playTogether(animator1, animator2, animationFade);
            set.start();
        }
    }

    /**
     * Adds count popups above lastRect, each showing point. A count of zero or less adds nothing.
     */
    public static void showPointPopups(final FrameLayout fl, Rect lastRect, int point, int count, boolean special) {
        for (int i = 0; i < count; i++) {
            View v = PointEffects.createPointView(point, special);
            // The popup is at least 60 dp wide for one digit and 90 dp for more, or as wide as
            // lastRect if that is larger, and it is 120 dp tall.
            int width = Math.max(DimenUtil.dpToPx(point < 10 ? 60 : 90), lastRect.width());
            fl.addView(v, new FrameLayout.LayoutParams(width, DimenUtil.dpToPx(120), Gravity.LEFT | Gravity.TOP));
            // This centers the popup over lastRect, then clamps it to fl's right edge or to 0. For
            // example, left 100, rect width 50 and popup width 180 give x 35.
            int x = lastRect.left - (width - lastRect.width()) / 2;
            if (x + width > fl.getRight()) {
                x = fl.getRight() - width;
            } else if (x < 0) {
                x = 0;
            }
            v.setX(x);
            v.setY(lastRect.top);
            // The popup stays transparent until its showDelay of 300 ms per index, so several
            // popups appear one after another.
            v.setAlpha(0f);
            final int showDelay = 300 * i;
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setAlpha(1f);
                }
            }, showDelay);
            if (GameSettings.getInstance().isEInkMode()) {
                // No animation: show the popup briefly, then remove it
                v.setY(lastRect.top - lastRect.height() / 2);
                final int delay = showDelay + 2000;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fl.removeView(v);
                    }
                }, delay);
                return;
            }
            AnimatorSet set = new AnimatorSet();
            // The fade starts 500 ms into the set and lasts 500 ms, so the popup is fully
            // transparent at 1000 ms while it is still rising.
            ObjectAnimator animatorFade = ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{1f, 0f});
            animatorFade.setStartDelay(500);
            animatorFade.setDuration(500);
            AnimationHelper.prepare(animatorFade);
            // With a single value, the animator starts from the view's Y at start time,
            // lastRect.top, and rises over 1800 ms to one rect height plus 100 px above it.
            ObjectAnimator animatorUp = ObjectAnimator.ofFloat(v, View.Y, new float[]{lastRect.top - lastRect.height() - 100});
            animatorUp.setInterpolator(new DecelerateInterpolator(1.5f));
            animatorUp.setDuration(1800);
            AnimationHelper.prepare(animatorUp);
            set.playTogether(animatorUp, animatorFade);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    // The view is removed only after the 1800 ms rise ends, so it is not removed
                    // while still faded in.
                    fl.removeView(v);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });

            set.setStartDelay(showDelay);
            set.start();
        }
    }
}
