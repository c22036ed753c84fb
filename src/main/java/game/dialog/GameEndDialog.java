/*
 * Builds the end-of-game result dialog. The constructor fills the difficulty, time, achievement,
 * score and reward rows and computes the score with computeScore. For a recorded game it also
 * writes win, loss, best-score and average-time statistics through recordResult, all before any
 * button can be pressed. Each button click goes through a wrapper that reads a listener field only
 * at click time, so callers may fill those fields through the setters after construction. An
 * unlocked-tile animation stores its length in delayMillis, which show() waits before calling
 * LinkNativeAdList. dismiss() stops the difficulty blink and grants the reward for recorded online
 * wins.
 */
package game.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import game.link.LinkNativeAdList;
import game.link.RewardHelper;

import app.ui.BaseDialog;
import b2.SessionManager;

import com.galnono.android.game.library.ui.view.StarAnimView;
import com.galnono.android.game.link.engine.MapThumbnail;
import com.galnono.android.game.link.view.BoxTileView;

import app.link.ChessPieceRegistry;
import app.link.ColorIds;
import app.link.DrawableIds;
import app.link.GuideResources;
import app.link.LayoutIds;
import app.link.LinkPaths;
import app.link.StringIds2;

import app.settings.GameSettings;

import inflater.ViewInflater;

import app.tiles.unlock.MapConfig;
import app.tiles.unlock.TileUnlockManager;

import util.ColorUtil;
import util.EInkSupport;
import util.HandlerHelper;
import utils.NetworkChecker;
import utils.ShareUtil;
import util.TimeFormatter;
import util.ToastUtil;

public class GameEndDialog extends BaseDialog {

    /**
     * Statistics key shared by every instance and by the static helpers; every GameSettings stats
     * read and write in this class passes it first, so changing it redirects all recorded results.
     */
    public static int statsKey;

    static {
        GameEndDialog.statsKey = LinkPaths.defaultIndex;
    }

    /**
     * Whether the reward is doubled; dismiss() grants 2 instead of 1 when set, and
     * updateRewardDisplay overwrites it.
     */
    public boolean isDoubleReward;
    public int level;
    /**
     * True when this game's score beats the best stored before this game was recorded; it picks
     * the win title.
     */
    public boolean isNewHighscore;
    /**
     * Set when the result was written to statistics; it also hides the continue button and is one
     * of the four conditions for the reward in dismiss().
     */
    public boolean isRecorded;
    /**
     * Caller-supplied click handlers; the button wrappers read these at click time, so setting
     * them after construction still works, and a null handler is simply skipped.
     */
    public View.OnClickListener continueListener;
    public View.OnClickListener newGameListener;
    public View.OnClickListener replayListener;
    public View.OnClickListener difficultyListener;
    public View.OnClickListener themeListener;
    public TextView titleView;
    public TextView continueButton;
    public TextView newGameButton;
    public Activity activity;
    public long score;
    public long timeMillis;
    /**
     * Milliseconds show() waits before the ad; stays 0 unless the tile animation runs, which sets
     * it to 3300.
     */
    public long delayMillis;
    public ImageView themeView;
    public boolean isWin;
    /**
     * False when level is 2; then the reward container is hidden and dismiss() grants nothing.
     */
    public boolean showReward;
    public boolean isFirstGame;
    /**
     * Network state sampled once in the constructor; later changes reach neither the reward row
     * nor dismiss().
     */
    public boolean isOnline;
    /**
     * Blink countdown for the difficulty hint, decremented on each 300 ms tick; any value at or
     * below 0 stops the blinking, which the difficulty click and dismiss() both force.
     */
    public int difficultyCounter;
    /**
     * When true, show() displays the dialog without the ad.
     */
    public boolean skipAutoShow;

    /**
     * The score is computed and statistics are written here, so constructing the dialog for a
     * recorded game counts that game once per instance, whether or not it is shown.
     */
    public GameEndDialog(final Activity activity, final int level, final long timeMillis, final int firstPenaltyCount, final int secondPenaltyCount, final boolean recorded, final boolean win, final boolean doubleReward, final boolean firstGame, final int bonusScore, final int sizeFactor, final MapConfig majiangMap, final String unlockedTile, final boolean unusedFlag, final boolean marked) {
        super(activity);
        this.isNewHighscore = false;
        this.delayMillis = 0L;
        this.showReward = true;
        this.isOnline = false;
        this.difficultyCounter = 99999999;
        this.skipAutoShow = false;
        this.activity = activity;
        this.level = level;
        this.isRecorded = recorded;
        this.isDoubleReward = doubleReward;
        this.timeMillis = timeMillis;
        this.isWin = win;
        this.isFirstGame = firstGame;
        // Replaces the default of true set above; level 2 never shows or grants the reward.
        this.showReward = (level != 2);
        this.isOnline = NetworkChecker.isNetworkAvailable(activity);
        final View contentView = ViewInflater.from(activity).inflate(LayoutIds.link_dialog_game_end, null);
        this.setContentView(contentView);
        this.titleView = contentView.findViewById(GuideResources.tv_title);
        this.continueButton = contentView.findViewById(GuideResources.btn_continue);
        (this.newGameButton = contentView.findViewById(GuideResources.btn_positive)).setBackground(ColorUtil.getDrawable(DrawableIds.link_btn_click_blue_selector));
        this.continueButton.setText(StringIds2.lib_button_continue);
        this.newGameButton.setText(StringIds2.lib_new_game);
        ((MapThumbnail) this.findViewById(GuideResources.v_map_thum)).setMajiangMap(majiangMap);
        ((TextView) this.findViewById(GuideResources.tv_name)).setText(ColorUtil.getString(StringIds2.lib_settings_difficulty));
        final TextView difficultyValue = this.findViewById(GuideResources.tv_value);
        difficultyValue.setText(MenuController.MODE2String(level));
        ((TextView) this.findViewById(GuideResources.tv_name2)).setText(ColorUtil.getString(StringIds2.lib_time));
        final TextView timeValue = this.findViewById(GuideResources.tv_value2);
        final StringBuilder sb = new StringBuilder();
        // Shown as whole seconds formatted by TimeFormatter, e.g. 125400 ms becomes 125 s; a
        // marked game gets a trailing asterisk, as its score does.
        sb.append(TimeFormatter.format(timeMillis / 1000L));
        sb.append(marked ? "*" : "");
        timeValue.setText(sb.toString());
        // Three outcomes for the achievement row: a tile and network gives the tile (animated
        // unless E-Ink mode); a tile without network shows the row with a no-wifi icon; no tile
        // falls through to the last line, which hides the row. Each shown case leaves the block
        // with break so the hide is skipped.
        achievementRow:
        {
            if (this.isOnline || TextUtils.isEmpty(unlockedTile)) {
                if (!TextUtils.isEmpty(unlockedTile)) {
                    this.findViewById(GuideResources.v_line_3).setVisibility(View.VISIBLE);
                    ((TextView) this.findViewById(GuideResources.tv_name3)).setText(ColorUtil.getString(StringIds2.lib_achievements));
                    final BoxTileView boxTileView = this.findViewById(GuideResources.bv_value3);
                    // Index [0] selects the piece image from ChessPieceRegistry; [1] goes to
                    // setTile together with that bitmap.
                    final int[] tileKey = TileUnlockManager.parseTileKey(unlockedTile);
                    final Bitmap bitmap = ColorUtil.getBitmap(ChessPieceRegistry.getPieceImage(tileKey[0]));
                    boxTileView.setCreateScaledBmp(true);
                    boxTileView.setTile(bitmap, tileKey[1], true);
                    // Tapping the tile opens the mission list.
                    boxTileView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(final View view) {
                            new MissionListDialog(activity, false, false).show();
                        }
                    });
                    if (!GameSettings.getInstance().isEInkMode()) {
                        // A copy of the tile pulses, then flies into the achievement slot.
                        boxTileView.setVisibility(View.INVISIBLE);
                        final BoxTileView tileCopy = this.findViewById(GuideResources.iv_tile_anim);
                        tileCopy.setVisibility(View.VISIBLE);
                        tileCopy.setTile(bitmap, tileKey[1], true);
                        final EInkSupport.ScreenSize screenSize = EInkSupport.getScreenSize(activity);
                        // The copy is sized to two fifths of the shorter screen side, e.g. 432 px
                        // on a 1080 x 1920 screen.
                        tileCopy.getLayoutParams().width = Math.min(screenSize.width, screenSize.height) * 2 / 5;
                        final StarAnimView starAnim = this.findViewById(GuideResources.iv_star_anim);
                        starAnim.setVisibility(View.VISIBLE);
                        starAnim.startAnimation();
                        // Scales 1.0 to 1.3 around the centre over 1 s, then back over another 1 s
                        // because of one reverse repeat, so the flight starts about 2 s in.
                        final ScaleAnimation animation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(1000L);
                        animation.setRepeatCount(1);
                        animation.setRepeatMode(Animation.REVERSE);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationEnd(final Animation animation) {
                                // Both rects are measured when the pulse ends, after layout, so
                                // they hold the views' actual on-screen positions.
                                final Rect slotRect = new Rect();
                                boxTileView.getGlobalVisibleRect(slotRect);
                                final Rect copyRect = new Rect();
                                tileCopy.getGlobalVisibleRect(copyRect);
                                final float startX = tileCopy.getX();
                                final float startY = tileCopy.getY();
                                final ValueAnimator flight = ValueAnimator.ofFloat(0.0f, 1.0f);
                                flight.setDuration(1000L);
                                flight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                                        final float animatedFraction = valueAnimator.getAnimatedFraction();
                                        // Moves the copy by the gap between the two rects'
                                        // top-left corners times progress, so at fraction 1 its
                                        // top-left sits on the slot's.
                                        tileCopy.setX(startX - (copyRect.left - slotRect.left) * animatedFraction);
                                        tileCopy.setY(startY - (copyRect.top - slotRect.top) * animatedFraction);
                                        // Scale runs from 1 at the start to slot height / copy
                                        // height * 1.2 at the end; e.g. slot 100 px and copy 400
                                        // px give a target of 0.3, and halfway 0.3 + 0.7 * 0.5 =
                                        // 0.65.
                                        final float scale = (float) slotRect.height() / copyRect.height() * 1.2f + (1.0f - (float) slotRect.height() / copyRect.height() * 1.2f) * (1.0f - animatedFraction);
                                        // Pivot at the top-left so scaling keeps the corner that
                                        // the translation lines up.
                                        tileCopy.setPivotX(0.0f);
                                        tileCopy.setPivotY(0.0f);
                                        tileCopy.setScaleX(scale);
                                        tileCopy.setScaleY(scale);
                                        // The star effect fades out in step with the flight.
                                        starAnim.setAlpha(1.0f - animatedFraction);
                                    }
                                });
                                flight.addListener(new Animator.AnimatorListener() {
                                    public void onAnimationCancel(final Animator animator) {
                                    }

                                    public void onAnimationEnd(final Animator animator) {
                                        // Swap back: hide the copy, show the real tile and stop
                                        // the stars.
                                        tileCopy.setVisibility(View.INVISIBLE);
                                        boxTileView.setVisibility(View.VISIBLE);
                                        starAnim.stopAnimation();
                                        starAnim.setVisibility(View.INVISIBLE);
                                    }

                                    public void onAnimationRepeat(final Animator animator) {
                                    }

                                    public void onAnimationStart(final Animator animator) {
                                    }
                                });
                                flight.start();
                            }

                            public void onAnimationRepeat(final Animation animation) {
                            }

                            public void onAnimationStart(final Animation animation) {
                            }
                        });
                        tileCopy.startAnimation(animation);
                        // Covers the 2 s pulse and the 1 s flight with 300 ms more, so show()
                        // holds the ad until the animation is over.
                        this.delayMillis = 3300L;
                    }
                    break achievementRow;
                }
            } else {
                // Offline with an unlocked tile: the row is kept but the tile gives way to a
                // no-wifi icon.
                this.findViewById(GuideResources.v_line_3).setVisibility(View.VISIBLE);
                ((TextView) this.findViewById(GuideResources.tv_name3)).setText(ColorUtil.getString(StringIds2.lib_achievements));
                this.findViewById(GuideResources.bv_value3).setVisibility(View.INVISIBLE);
                this.findViewById(GuideResources.iv_unlocked_no_wifi).setVisibility(View.VISIBLE);
                break achievementRow;
            }
            // Reached only when no tile was unlocked.
            this.findViewById(GuideResources.v_line_3).setVisibility(View.GONE);
        }
        // E.g. level 3, 60 s, no penalties, bonus 0 and sizeFactor 12 give 750.
        final long score = computeScore(level, timeMillis, firstPenaltyCount, secondPenaltyCount, bonusScore, sizeFactor);
        this.score = score;
        // Compared before recordResult stores this score, so it measures against the previous
        // best; after recording, the stored best would already equal this score.
        this.isNewHighscore = (score > GameSettings.getInstance().getHighestScore(GameEndDialog.statsKey, level));
        if (recorded) {
            // Mission mode records under the fixed level key 107 rather than the played level.
            if (GameSettings.getInstance().isMissionMode()) {
                recordResult(107, this.score, timeMillis, win, marked);
            } else {
                recordResult(level, this.score, timeMillis, win, marked);
            }
        }
        // The continue button exists only for unrecorded games.
        if (!recorded) {
            this.continueButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    if (continueListener != null) {
                        continueListener.onClick(view);
                    }
                }
            });
        } else {
            this.continueButton.setVisibility(View.GONE);
        }
        this.newGameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // The dialog closes only when a heart is left, but the listener runs either way.
                if (SessionManager.getInstance().getHearts() > 0L) {
                    dismiss();
                }
                if (newGameListener != null) {
                    newGameListener.onClick(view);
                }
            }
        });
        final ImageView statisticsButton = this.findViewById(GuideResources.iv_statistics);
        statisticsButton.setColorFilter(ColorUtil.getColor(ColorIds.white));
        statisticsButton.setContentDescription(ColorUtil.getString(StringIds2.lib_title_activity_statistics));
        statisticsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                showStatisticsPage(activity);
            }
        });
        this.findViewById(GuideResources.iv_replay).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Same rule as the new-game button: close only while hearts remain, but always
                // pass the click on.
                if (SessionManager.getInstance().getHearts() > 0L) {
                    dismiss();
                }
                if (replayListener != null) {
                    replayListener.onClick(view);
                }
            }
        });
        final ImageView difficultyButton = this.findViewById(GuideResources.iv_difficulty);
        difficultyButton.setImageResource(getDifficultyIconRes(level, true));
        difficultyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Zeroing the counter makes the blink runnable restore the normal background and
                // stop on its next tick.
                GameEndDialog.this.difficultyCounter = 0;
                // Writes the current difficulty back to settings with its value unchanged.
                GameSettings.getInstance().setDifficulty(GameSettings.getInstance().getDifficulty());
                if (difficultyListener != null) {
                    difficultyListener.onClick(view);
                }
            }
        });
        this.themeView = this.findViewById(GuideResources.iv_theme);
        this.findViewById(GuideResources.v_theme).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (themeListener != null) {
                    themeListener.onClick(view);
                }
            }
        });
        final ImageView shareButton = this.findViewById(GuideResources.iv_share);
        shareButton.setColorFilter(ColorUtil.getColor(ColorIds.white));
        shareButton.setContentDescription(ColorUtil.getString(StringIds2.lib_action_share));
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Shares a message formatted from the app name and a fixed address string.
                ShareUtil.share(activity, ColorUtil.getString(StringIds2.link_app_name), ColorUtil.formatString(StringIds2.lib_share_msg, ColorUtil.getString(StringIds2.link_app_name), "http://game.example"));
            }
        });
        // Fills the reward amount and the double-reward button before the win/lose branch, which
        // may then hide the whole reward container.
        this.updateRewardDisplay(doubleReward);
        if (win) {
            int titleRes;
            // Title priority: mission complete, then new highscore, then a plain win.
            if (GameSettings.getInstance().isMissionMode()) {
                titleRes = StringIds2.lib_mission_complete;
            } else if (this.isNewHighscore) {
                titleRes = StringIds2.lib_new_highscore;
            } else {
                titleRes = StringIds2.lib_wins;
            }
            this.titleView.setText(ColorUtil.getString(titleRes));
            ((TextView) this.findViewById(GuideResources.tv_name4)).setText(ColorUtil.getString(StringIds2.lib_wins));
            final TextView scoreValue = this.findViewById(GuideResources.tv_score);
            final StringBuilder sb2 = new StringBuilder();
            // The score is shown raw, with the same asterisk mark as the time.
            sb2.append(this.score);
            sb2.append(marked ? "*" : "");
            scoreValue.setText(sb2.toString());
        } else {
            this.titleView.setText(ColorUtil.getString(StringIds2.lib_lose));
            ((TextView) this.findViewById(GuideResources.tv_score)).setText("0");
        }
        // The reward container appears only for a win at a level other than 2.
        if (!this.showReward || !win) {
            this.findViewById(GuideResources.v_reward_container).setVisibility(View.GONE);
        }
        // The difficulty hint starts only while no difficulty is stored and at least two games are
        // counted under level key 2.
        if (!GameSettings.getInstance().contains("KEY_DIFFICULTY") && GameSettings.getInstance().getTotalTimes(GameEndDialog.statsKey, 2) >= 2) {
            final View difficultyParent = this.findViewById(GuideResources.v_difficulty_parent);
            if (!GameSettings.getInstance().isEInkMode()) {
                final ScaleAnimation pulse = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                pulse.setDuration(600L);
                pulse.setRepeatMode(Animation.REVERSE);
                // Pulses 1.0 to 1.2 every 600 ms, reversing, for 9999 repeats, on non-E-Ink
                // screens only.
                pulse.setRepeatCount(9999);
                difficultyParent.startAnimation(pulse);
            }
            // Blinks the difficulty button background until it is clicked.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // At 0 or below, restore the selector background and stop rescheduling.
                    if (difficultyCounter <= 0) {
                        difficultyButton.setBackgroundResource(DrawableIds.link_toolbar_click_bg_selector);
                    } else {
                        // The counter starts odd, so the first tick shows the plain background and
                        // the next the selector, alternating every 300 ms.
                        if (difficultyCounter % 2 == 0) {
                            difficultyButton.setBackgroundResource(DrawableIds.link_toolbar_click_bg_selector);
                        } else {
                            difficultyButton.setBackgroundResource(DrawableIds.link_toolbar_click_bg);
                        }
                        --difficultyCounter;
                        // Removing before posting keeps at most one pending copy of this runnable.
                        HandlerHelper.removeCallbacks(this);
                        HandlerHelper.postDelayed(this, 300L);
                    }
                }
            };
            HandlerHelper.removeCallbacks(runnable);
            HandlerHelper.postDelayed(runnable, 300L);
        }
        // Offline, the reward icon becomes a wifi-off image; updateRewardDisplay has already
        // hidden the double button.
        if (!this.isOnline) {
            ((ImageView) this.findViewById(GuideResources.iv_reward_diamond)).setImageResource(DrawableIds.lib_wifi_off);
        }
    }

    // Grows with board size and difficulty, shrinks with play time and the penalty counts; capped before the bonus is added.
    public static long computeScore(int difficulty, long timeMillis, final int firstPenaltyCount, final int secondPenaltyCount, final int bonusScore, final int sizeFactor) {
        // The level is shifted down by one to become the multiplier; levels 1 and below fall back
        // to the stored difficulty minus one.
        --difficulty;
        int multiplier;
        if (difficulty <= 0) {
            multiplier = GameSettings.getInstance().getDifficulty() - 1;
        } else {
            multiplier = difficulty;
        }
        // Play time is clamped to 1..1800 whole seconds and stored back into timeMillis; each
        // penalty count divides the score by count + 1. Worked: level 3 gives multiplier 2, and 60
        // s with no penalties and sizeFactor 12 gives 144 * 6,480,000 / (60 * 20,736) = 750.
        final long baseScore = (sizeFactor * sizeFactor) * (multiplier * 1800 * 1800L) / ((timeMillis = Math.min(Math.max(timeMillis / 1000L, 1L), 1800L)) * 20736L * (firstPenaltyCount + 1) * (secondPenaltyCount + 1));
        // The cap of 16,200,000 applies only to the base, so the bonus can push the total above
        // it.
        return Math.min(baseScore, 16200000L) + bonusScore;
    }

    /**
     * Checks settings in order and returns the first match: random difficulty, then not a time
     * challenge, then mission mode when allowMissionIcon is set, and only then the level. Levels 2
     * to 5 map to level icons 1 to 4 (e.g. 4 gives link_level_3); any other level gets the plain
     * grade icon.
     */
    public static int getDifficultyIconRes(final int level, final boolean allowMissionIcon) {
        if (GameSettings.getInstance().isRandomDifficulty()) {
            return DrawableIds.link_toolbar_grade;
        }
        if (!GameSettings.getInstance().isTimeChallenge()) {
            return DrawableIds.link_toolbar_grade_time;
        }
        if (allowMissionIcon && GameSettings.getInstance().isMissionMode()) {
            return DrawableIds.link_toolbar_grade_task;
        }
        if (level != 2) {
            if (level != 3) {
                if (level != 4) {
                    if (level != 5) {
                        return DrawableIds.link_toolbar_grade;
                    }
                    return DrawableIds.link_level_4;
                }
                else {
                    return DrawableIds.link_level_3;
                }
            }
            else {
                return DrawableIds.link_level_2;
            }
        }
        else {
            return DrawableIds.link_level_1;
        }
    }

    /**
     * Adds one game to the totals for the level under statsKey, then either one loss, or one win
     * plus the best score and running average time; level 102 is skipped entirely.
     */
    public static void recordResult(final int level, final long score, final long timeMillis, final boolean win, final boolean marked) {
        if (level == 102) {
            return;
        }
        final int totalTimes = GameSettings.getInstance().getTotalTimes(GameEndDialog.statsKey, level);
        GameSettings.getInstance().setTotalTimes(GameEndDialog.statsKey, level, totalTimes + 1);
        if (win) {
            final int winTimes = GameSettings.getInstance().getWinTimes(GameEndDialog.statsKey, level) + 1;
            GameSettings.getInstance().setWinTimes(GameEndDialog.statsKey, level, winTimes);
            final long highestScore = GameSettings.getInstance().getHighestScore(GameEndDialog.statsKey, level);
            // Keeps the larger of the old best and this score; marked is stored with it.
            GameSettings.getInstance().setHighestScore(GameEndDialog.statsKey, level, Math.max(highestScore, score), marked);
            final int avgTime = GameSettings.getInstance().getAvgTime(GameEndDialog.statsKey, level);
            // Running average of win times in whole seconds: e.g. third win, old average 40 s and
            // this game 70 s give (2 * 40 + 70) / 3 = 50. A computed average of 0 is replaced by
            // this game's seconds.
            int avgSeconds = (int)(timeMillis / 1000L);
            if (winTimes != 0) {
                final int newAvg = ((winTimes - 1) * avgTime + avgSeconds) / winTimes;
                if (newAvg != 0) {
                    avgSeconds = newAvg;
                }
            }
            GameSettings.getInstance().setAvgTime(GameEndDialog.statsKey, level, avgSeconds);
        }
        else {
            final int loseTimes = GameSettings.getInstance().getLoseTimes(GameEndDialog.statsKey, level);
            GameSettings.getInstance().setLoseTimes(GameEndDialog.statsKey, level, loseTimes + 1);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the difficulty hint's blinking.
        difficultyCounter = 0;
        // The reward is granted on close only for a recorded win with the reward row enabled and
        // network seen at construction: 1, or 2 when doubled.
        if (this.isRecorded && this.isWin && this.showReward && this.isOnline) {
            RewardHelper.addReward(this.activity, ColorUtil.getString(StringIds2.lib_wins), 1L * (this.isDoubleReward ? 2 : 1));
        }
    }

    public void setSkipAutoShow(final boolean skipAutoShow) {
        this.skipAutoShow = skipAutoShow;
    }

    public void setContinueListener(final View.OnClickListener continueListener) {
        this.continueListener = continueListener;
    }

    public void setDifficultyListener(final View.OnClickListener difficultyListener) {
        this.difficultyListener = difficultyListener;
    }

    public void setNewGameListener(final View.OnClickListener newGameListener) {
        this.newGameListener = newGameListener;
    }

    public void setReplayListener(final View.OnClickListener replayListener) {
        this.replayListener = replayListener;
    }

    public void setThemeListener(final View.OnClickListener themeListener) {
        this.themeListener = themeListener;
    }

    /**
     * Opens statistics on tab 4 in mission mode, otherwise on level - 2 floored at 0, e.g. level 5
     * opens tab 3 and level 1 opens tab 0.
     */
    public final void showStatisticsPage(final Activity activity) {
        final StatsMenu statsMenu = new StatsMenu(activity);
        if (GameSettings.getInstance().isMissionMode()) {
            statsMenu.selectTab(4);
        } else {
            statsMenu.selectTab(Math.max(this.level - 2, 0));
        }
        statsMenu.show();
    }

    /**
     * Stores the doubled flag and refreshes the reward row; offline, only the double button is
     * hidden and the amount text is left as it was.
     */
    public void updateRewardDisplay(final boolean isDoubleReward) {
        this.isDoubleReward = isDoubleReward;
        final View doubleRewardButton = this.findViewById(GuideResources.iv_reward_x2);
        if (!this.isOnline) {
            doubleRewardButton.setVisibility(View.GONE);
            return;
        }
        ((TextView)this.findViewById(GuideResources.iv_diamond_reward)).setText(new StringBuilder().append("+").append(1L * (isDoubleReward ? 2 : 1)).toString());
        // The double button stays visible only when the reward is not yet doubled and the ad list
        // reports it can show; a click that fails to show leaves the button in place and posts a
        // try-later toast.
        if (isDoubleReward) {
            doubleRewardButton.setVisibility(View.GONE);
        } else if (!LinkNativeAdList.getDefault().canShow(new int[] { 0, 1 }, 7008)) {
            doubleRewardButton.setVisibility(View.GONE);
        } else {
            doubleRewardButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    if (!LinkNativeAdList.getDefault().show(new int[] { 0, 1 }, 7008)) {
                        ToastUtil.show(StringIds2.lib_try_later, Toast.LENGTH_LONG);
                    }
                }
            });
        }
    }

    /**
     * Shows the dialog, then the ad unless skipAutoShow is set; with a delay, the ad is posted
     * later and dropped if the dialog has closed in the meantime.
     */
    @Override
    public void show() {
        super.show();
        if (this.skipAutoShow) {
            return;
        }
        if (this.delayMillis <= 0L) {
            LinkNativeAdList.getDefault().show(new int[] { 1, 0 }, 7006);
        } else {
            HandlerHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        LinkNativeAdList.getDefault().show(new int[] { 1, 0 }, 7006);
                    }
                }
            }, this.delayMillis);
        }
    }
}
