/*
 * Runs one round of the tile-linking game on Android: it binds the toolbar and board views, starts
 * or restores a round, drives the clock and the score, and shows the end-of-round dialogs.
 * bindViews wires the buttons and registers layoutListener, and the first layout pass then loads
 * either the saved map or a new one. The clock calls back into updateTimeViews, which can end the
 * round through finishGame. A countdown loss first offers a bomb rescue and only then reaches
 * showResultDialog. Flags such as finished, inputEnabled, dialogShowing, bombActive and
 * victoryShown are shared across these paths and decide which actions are allowed.
 */
package game.fragment;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import common.BombCountdownDialog;
import app.ui.MenuDialog;
import b2.ReviewPrompter;
import b2.SessionManager;
import game.widget.UnlockDialog;

import com.galnono.android.game.link.activity.GameActivity;
import com.galnono.android.game.link.engine.MapThumbnail;
import com.galnono.android.game.link.view.BoxTileView;
import com.galnono.android.game.link.view.GameBoard;

import inflater.ViewInflater;

import util.AnimUtil;
import util.ColorUtil;
import util.HandlerHelper;
import util.TimeFormatter;
import util.ToastUtil;
import util.ViewCapture;

import app.link.ColorIds;
import app.link.DimenIds;
import app.link.DrawableIds;
import app.link.LayoutIds;
import app.link.LinkPaths;
import app.link.StringIds2;
import app.link.DimenIds2;
import app.link.ViewIds;

import app.link.effects.AnimationHelper;
import app.link.effects.BitmapTile;
import app.link.effects.PointEffects;

import app.settings.GameSettings;
import app.settings.IntBox;

import game.dialog.GameEndDialog;
import game.dialog.MenuController;
import game.dialog.MissionStartDialog;

import game.link.LinkGame;
import game.link.RewardHelper;
import game.link.LinkNativeAdList;

import java.util.Random;

import timer.CountdownTimer;
import tracker.AnalyticsTracker;
import config.GameConfig;
import fireworks.FireworksEffect;
import library.AppContext;

public class GameFragment implements AnimatorListener {

    public GameBoard board;
    public IntBox gameCounter;
    public TextView timeText;
    public ImageView clockIcon;
    public ProgressBar timeProgress;
    public ImageView difficultyIcon;
    public TextView difficultyText;
    public MapThumbnail mapThumbnail;
    public View difficultyContainer;
    public BoxTileView missionTile;
    public TextView missionTileNum;
    public FrameLayout missionStateContainer;
    public boolean dialogShowing = false;

    /**
     * Width and height from the last layout pass, compared on each pass so work is done only when
     * the game view's size really changes.
     */
    public int[] lastLayoutSize = new int[2];

    /**
     * Handles every global layout pass of the board. On the first pass with a new size it loads
     * the game, and on later size changes it only refreshes the board, because the board's
     * geometry depends on the measured field container.
     */
    public final OnGlobalLayoutListener layoutListener = new OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            final int w = gameView.getWidth();
            final int h = gameView.getHeight();

            // Returning here keeps repeated layout passes at the same size from reloading or
            // refreshing the board.
            if (w == lastLayoutSize[0] && h == lastLayoutSize[1])
                return;
            lastLayoutSize[0] = w;
            lastLayoutSize[1] = h;

            final View v = gameView.findViewById(ViewIds.fl_field_container);
            Rect fieldRect = new Rect();
            Rect gapRect = new Rect();
            // The two rects are created empty here and handed to the board, which fills or uses
            // them as its content and gap bounds.
            board.setContentBounds(fieldRect, gapRect);


            final int[] loc = new int[2];
            v.getLocationInWindow(loc);
            final int[] rloc = new int[2];

            final View rootView = gameView.getRootView().findViewById(ViewIds.v_root);
            rootView.getLocationInWindow(rloc);
            // The field's top is measured relative to the root view rather than the window, so any
            // offset above the root, such as a status bar, cancels out.
            int fieldTop = loc[1] - rloc[1];

            board.setBoardSize(v.getHeight(), fieldTop);


            // Two sample strings are measured and the wider one fixes the time label's width, so
            // the label does not change size as the digits tick.
            float w1 = timeText.getPaint().measureText("44:44:444");
            float w2 = timeText.getPaint().measureText("99:99:994");
            float tw = Math.max(w1, w2);
            timeText.getLayoutParams().width = (int) tw;
            timeText.requestLayout();


            // The map is loaded only once per fragment. The flag keeps later layout passes from
            // replacing a game in progress.
            if (!layoutInitialized) {
                layoutInitialized = true;

                String saved = GameSettings.getInstance().getSavedField();
                if (hasSavedGame && saved != null) {
                    // If the saved map cannot be parsed, the counters are reset and a fresh map
                    // for the current difficulty is loaded with no map name, as if there were no
                    // save.
                    if (!board.loadSavedMap(saved)) {
                        bonusTime = 0;
                        finished = false;
                        gameClock.pause();
                        // soundOn is passed before it is set to true, so a round restored through
                        // restoreState without a bundle loads silently and later loads play sound.
                        board.loadMap(difficulty, null, soundOn);
                        soundOn = true;
                        moveCount = 0;
                        shuffleCount = 0;
                        mode = 1;
                    } else {
                        // After a successful load the move history and the elapsed clock time are
                        // restored, and startCountdown(false) only resets the progress bar without
                        // restarting the clock.
                        board.history.restore();
                        gameClock.restoreTime(GameSettings.getInstance().getSavedTime(), false);
                        startCountdown(false);
                        if (finished) {
                            // A save taken after the round ended is not resumed. The mode dialog
                            // opens at once with its ad allowed and cannot be cancelled.
                            startNewGame(true, false, true, false);
                        }
                    }
                } else {
                    bonusTime = 0;
                    gameClock.pause();
                    // mapName is cleared after use, so it applies only to this first load.
                    board.loadMap(difficulty, mapName, soundOn);
                    soundOn = true;
                    mapName = null;
                }
            } else {
                board.refreshBoard();
            }
        }
    };

    public boolean layoutInitialized = false;
    public GameEndDialog resultDialog;
    public boolean inputEnabled;
    /**
     * Read from the remote config once here and read again on each getTimeLimitMs call, so a
     * config change takes effect the next time the limit is computed.
     */
    public long timeLimit = GameConfig.getInstance().getLong(ColorUtil.getString(StringIds2.link_Time_Limit));
    public boolean pausing = false;
    public boolean victoryShown = false;
    public MenuDialog modeDialog;

    public BombCountdownDialog bombDialog;

    /**
     * Reloads tile bitmaps and then updates the open result dialog's theme button and the mission
     * tile so they match the new style.
     */
    public void refreshTheme(boolean random) {
        board.reloadTileBitmap(random);
        if (resultDialog != null && resultDialog.isShowing()) {
            // With two or more piece styles the button shows the random icon. Otherwise it shows
            // tile 0 of the current style.
            resultDialog.themeView.setImageDrawable(GameSettings.getInstance().getPieceStyles().size() >= 2 ? ColorUtil.getDrawable(DrawableIds.link_toolbar_random) : new BitmapTile(board.tileStyle, 0));
        }
        updateMissionViews(true);
    }

    /**
     * Returns Integer.MAX_VALUE, so the check in updateUndoButton holds for any int value of
     * moveCount.
     */
    public static long getMaxMoves() {
        return Integer.MAX_VALUE;
    }

    public void updateUndoVisibility() {
        undoButton.setVisibility(GameSettings.getInstance().getBoolean("KEY_ENABLE_UNDO", true) ? View.VISIBLE : View.GONE);
    }


    /**
     * For a countdown the score uses the time left, which is the limit minus the clock. Otherwise
     * it uses the elapsed clock time. Negative time is raised to 0. Unlike showResultDialog,
     * bonusTime is not added here.
     */
    public final long computeScore() {
        long timeMs;
        if (countDown) {
            timeMs = getTimeLimitMs() - gameClock.getTime();
        } else {
            timeMs = gameClock.getTime();
        }
        if (timeMs < 0) timeMs = 0;
        return GameEndDialog.computeScore(difficulty, timeMs, moveCount, shuffleCount, board.getScore(), board.getTilesSize());
    }

    /**
     * Adds the round's clock time to the lifetime total and logs a game_end event, at most once
     * per round because recordedTime stays set. For difficulty 102 the event is logged with an
     * empty bundle.
     */
    public void recordGameEnd(int type) {
        if (recordedTime || gameClock == null) {
            return;
        }
        recordedTime = true;
        long total = GameSettings.getInstance().getLong("KEY_TOTAL_GAME_TIME", 0);
        GameSettings.getInstance().putLong("KEY_TOTAL_GAME_TIME", total + gameClock.getTime());
        Bundle bundle = new Bundle();
        // Minutes are whole minutes capped at 90. For example, 3.5 minutes gives 3 and 125 minutes
        // gives 90.
        int minutes = (int) Math.min(90, gameClock.getTime() / 60000L);
        if (difficulty != 102) {
            bundle.putString("event", difficulty + "_" + board.getCurrentMapName() + "_" + minutes);
            bundle.putInt("result", type);
            bundle.putInt("hint", hintCount > 0 ? 1 : 0);
        }
        LinkGame.getInstance().logEvent("game_end", bundle);
    }

    /**
     * onOk runs from the dismiss listener, so it fires on any dismissal, including back or an
     * outside touch when cancelable. dialogShowing is set while the dialog is up, which keeps
     * the danger overlay off.
     */
    public void showMissionDialog(final Runnable onOk, String buttonLabel, final boolean animateTile, boolean cancelable) {
        final GameBoard gameBoard = board;
        // The dialog is built from the board's current tile style, mission tile set and remaining
        // mission tile count, so the board must hold a loaded map first.
        final MissionStartDialog dlg = new MissionStartDialog(getActivity(), gameBoard.tileStyle, gameBoard.getMissionTileSetId(), gameBoard.getVisibleMissionTileNumber());

        if (cancelable) {
            dlg.setCanceledOnTouchOutside(true);
            dlg.setCancelable(true);
        } else {
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
        }
        dlg.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onOk != null) {
                    onOk.run();
                }
                clearDialogShowing();
            }
        });
        dlg.setConfirmAction(buttonLabel, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the toolbar mission tile as a bitmap and flies it from the tile's
                // position in the dialog to its toolbar position, drawn in the top animation
                // container.
                if (animateTile) {
                    Rect fromRectParent = new Rect();
                    dlg.fillTileRect(fromRectParent);
                    Rect toRectParent = new Rect();
                    missionTile.getGlobalVisibleRect(toRectParent);
                    Bitmap bmp = ViewCapture.capture(missionTile);
                    BitmapDrawable bd = new BitmapDrawable(AppContext.context.getResources(), bmp);
                    AnimUtil.flyDrawable(topAnimContainer, fromRectParent, toRectParent, 1, bd);
                }
                // Dismissing here triggers the dismiss listener above, which runs onOk.
                dlg.dismiss();
            }
        });
        dlg.show();
        markDialogShowing();
    }

    public void showHint() {
        if (!finished && inputEnabled) {
            board.giveHint(false);
        }
    }

    public boolean isLocked() {
        return false;
    }

    /**
     * Ends the round. Wins, non-countdown losses and skipRescue losses go straight to the result
     * dialog. A countdown loss first shows where a match was possible and, after a delay, offers
     * the bomb rescue.
     */
    public void finishGame(final boolean victory, final boolean continueEnabled, final int completedCount, final int totalTiles, final String unlockedTile, final boolean bombTimeout, final boolean skipRescue) {
        // Marks the round finished, disables undo, hint and shuffle, and opens the result dialog.
        // In the rescue path this runs only if the bomb dialog closes without the player
        // continuing.
        final Runnable finishTask = new Runnable() {
            @Override
            public void run() {
                finished = true;
                updateUndoButton(false, true);
                updateHintButton(false);
                updateShuffleButton(false);
                showResultDialog(victory, continueEnabled, completedCount, totalTiles, false, unlockedTile, bombTimeout);
            }
        };

        if (!victory) {
            AnalyticsTracker.getInstance().track(AnalyticsTracker.AnalyticsEvent.FAIL);
            if (isCountDown() && !skipRescue) {
                // finished is set at once so input stops, while bombActive makes isBusy true
                // during the 3000 ms before the rescue dialog, which blocks new games and back.
                finished = true;
                board.giveHint(bombTimeout);
                bombActive = true;
                HandlerHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bombActive = false;
                        showBombDialog(finishTask, bombTimeout);
                    }
                }, 3000);
                return;
            }
        }
        // This is reached for wins, for non-countdown losses, and when skipRescue is set, as
        // failGame does.
        finishTask.run();
    }

    /**
     * Sets the time bar to the full limit in seconds and, when resetTimer is true, also resets and
     * starts the clock. With resetTimer false, as on restore, only the bar is set and the clock is
     * left as it is.
     */
    public void startCountdown(final boolean resetTimer) {
        if (getActivity() == null) {
            return;
        }
        updateMissionViews(true);
        if (countDown) {
            if (resetTimer) {
                gameClock.setTime(getTimeLimitMs());
            }
            // For example, 100 tiles with a config limit of 3000 ms and both factors at 1 give
            // 300000 ms, so the bar's maximum and progress are 300.
            timeProgress.setMax((int) (getTimeLimitMs() / 1000));
            timeProgress.setProgress(timeProgress.getMax());
        } else {
            timeProgress.setMax((int) (getTimeLimitMs() / 1000));
            timeProgress.setProgress(timeProgress.getMax());
            if (resetTimer) {
                gameClock.setTime(0);
            }
        }
        if (!resetTimer) {
            return;
        }
        // In mission mode this runs when the non-cancelable mission dialog is dismissed, so the
        // clock does not start until the player has seen the mission.
        Runnable startTask = new Runnable() {
            @Override
            public void run() {
                if (countDown) {
                    // During the countdown intro, pausing is true so updateTimeViews keeps the
                    // danger overlay off. The clock starts at once, but it is reset to the full
                    // limit when pausing clears at 3800 ms and again at 4600 ms, so time spent in
                    // the intro is not lost.
                    pausing = true;
                    gameClock.setTime(getTimeLimitMs());
                    timeProgress.setMax((int) (getTimeLimitMs() / 1000));
                    timeProgress.setProgress(timeProgress.getMax());
                    HandlerHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted so the clock icon's on-screen rect is read after layout,
                            // since the countdown effect starts from that rect.
                            final Rect r = new Rect();
                            clockIcon.getGlobalVisibleRect(r);
                            PointEffects.playCountdown(board, r);
                        }
                    });
                    HandlerHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pausing = false;
                            gameClock.setTime(getTimeLimitMs());
                        }
                    }, 3800);
                    HandlerHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pausing = false;
                            gameClock.setTime(getTimeLimitMs());
                        }
                    }, 4600);
                    gameClock.start();
                } else {
                    timeProgress.setMax((int) (getTimeLimitMs() / 1000));
                    timeProgress.setProgress(timeProgress.getMax());
                    gameClock.setTime(0);
                    gameClock.start();
                }
            }
        };

        if (resetTimer && GameSettings.getInstance().isMissionMode()) {
            showMissionDialog(startTask, ColorUtil.getString(StringIds2.lib_start_game), true, false);
        } else {
            startTask.run();
        }
    }

    public FrameLayout animContainer, topAnimContainer;
    public View gameView;
    public boolean bombActive = false;
    public boolean bombTimeout = false;
    public CountdownTimer gameClock;
    public boolean rescueUsed = false;

    /**
     * Builds the fragment for an activity. A positive difficulty starts a fresh round with the
     * given map name and sound flag. Zero or a negative value restores the saved round from
     * settings.
     */
    public static GameFragment newInstance(Activity activity, int difficulty, String name, boolean sound) {
        GameFragment fragment = new GameFragment();
        fragment.setActivity(activity);
        if (difficulty > 0) {
            Bundle b = new Bundle();
            b.putInt("KEY_DIFFICULTY", difficulty);
            b.putString("KEY_MAP_NAME", name);
            b.putBoolean("KEY_SOUND", sound);
            fragment.restoreState(b);
        } else {
            fragment.restoreState(null);
        }
        return fragment;
    }

    public boolean savedOnPause = false;

    /**
     * Marks the round won and plays the victory sequence on the main thread: the icon, then
     * fireworks, then the icon shrinking away, then onFinished. With animations off, onFinished
     * runs at once.
     */
    public void onGameWon(final Runnable onFinished, final String rewardAlt) {
        finished = true;
        long score = computeScore();
        // A new record is counted only outside mission mode and only when the score is strictly
        // above the stored best for this difficulty.
        final boolean newRecord = !GameSettings.getInstance().isMissionMode() && score > GameSettings.getInstance().getHighestScore(LinkPaths.defaultIndex, difficulty);
        if (newRecord) {
            AnalyticsTracker.getInstance().track(AnalyticsTracker.AnalyticsEvent.NEW_RECORD);
        }
        HandlerHelper.post(new Runnable() {
            @Override
            public void run() {
                if (!GameSettings.getInstance().isAnimationEnabled()) {
                    onFinished.run();
                    return;
                }
                // A second call while the victory icon is already up only clears the icons and
                // does not run onFinished again.
                if (victoryShown) {
                    clearVictoryIcons();
                    return;
                }
                victoryShown = true;
                if (getActivity() == null) {
                    return;
                }
                showVictoryIcon(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        playCelebration(new Runnable() {
                            @Override
                            public void run() {
                                animateVictoryIcon(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearVictoryIcons();
                                        onFinished.run();
                                    }
                                });
                            }
                        });
                    }
                }, newRecord, rewardAlt);
            }
        });
    }

    /**
     * Milliseconds added to the clock by the +45s rescue. showResultDialog adds it back when it
     * computes the countdown's used time.
     */
    public int bonusTime = 0;
    public int difficulty;
    /**
     * 1 for a normal round and 2 after setDoubleReward. Only mode 1 shows an interstitial when a
     * new game starts, and mode 2 marks the result dialog's reward as doubled.
     */
    public int mode = 1;
    public int moveCount = 0;
    public int shuffleCount = 0;
    public int undoCount = 0;
    public int hintCount = 0;
    public boolean hasSavedGame;
    public boolean finished = false;
    public boolean soundOn;
    public boolean countDown;
    public String mapName;
    public Activity activity;

    public View shuffleButton;

    public View hintButton;

    public View undoButton;

    public View getContentView() {
        return gameView;
    }

    public Rect getTimeTextRect() {
        Rect rect = new Rect();
        timeText.getGlobalVisibleRect(rect);
        return rect;
    }

    public void failGame() {
        // skipRescue is true here, so this failure skips the bomb rescue and finishes at
        // once.
        finishGame(false, false, board.getScore(), board.getTilesSize(), null, false, true);
    }

    public void pauseTimer() {
        this.gameClock.pause();
    }

    /**
     * Continues a round after the bomb rescue. It marks the dialog continued before dismissing it,
     * so the dismiss listener logs continue_game and does not run the pending finish task.
     */
    public void resumeAfterBomb() {
        if (bombDialog != null) {
            bombDialog.setContinued(true);
            if (bombDialog.isShowing()) {
                bombDialog.dismiss();
            }
        }

        finished = false;

        // After a bomb timeout, only the bomb timer restarts and the clock keeps its current
        // value. After a time-up loss the clock gets 45000 ms, which is also added to bonusTime.
        if (bombTimeout) {
            bombTimeout = false;
            board.resetBombTimer();
            gameClock.setTime(gameClock.getTime());
        } else {
            final long bt = 45000;
            gameClock.setTime(bt);
            bonusTime += bt;
        }
    }

    public int roundTimes = 0;
    public int validRoundTimes = 0;
    public boolean pendingSave = false;

    /**
     * Grows the victory icon from 1 to 1.6 times its size in 80 ms, then shrinks it from 1.6 to 0
     * in 300 ms about its center, and runs onAnimationEnd when the shrink ends. With no board
     * children it runs onAnimationEnd at once.
     */
    public void animateVictoryIcon(final Runnable onAnimationEnd) {
        View victorIconView = null;
        // ends on the last child when no child carries the victory tag
        for (int i = 0; i < board.getChildCount(); ++i) {
            victorIconView = board.getChildAt(i);
            Object tag = victorIconView.getTag();
            if (tag instanceof String && "victorIconView".equalsIgnoreCase((String) tag)) {
                break;
            }
        }
        if (victorIconView == null) {
            onAnimationEnd.run();
            return;
        }
        // Size comes from the tags that showVictoryIcon stores, and the scale pivot is the center
        // of that size.
        final int width = (Integer) victorIconView.getTag(DimenIds2.link_id_width);
        final int height = (Integer) victorIconView.getTag(DimenIds2.link_id_height);
        final View v = victorIconView;

        int centerX = width / 2;
        int centerY = height / 2;

        float toScale = 1.6f;
        Animation anim = new ScaleAnimation(1f, toScale, 1f, toScale, centerX, centerY);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(80);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                v.clearAnimation();
                ScaleAnimation scale = new ScaleAnimation(toScale, 0f, toScale, 0f, centerX, centerY);
                scale.setInterpolator(new AccelerateInterpolator());
                scale.setDuration(300);
                v.setAnimation(scale);
                scale.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        if (onAnimationEnd != null) {
                            onAnimationEnd.run();
                        }
                    }
                });
                AnimationHelper.adjust(scale);
                scale.start();
            }
        });
        v.setAnimation(anim);
        AnimationHelper.adjust(anim);
        anim.start();

        // The board is invalidated so it redraws with the new child animation.
        board.postInvalidate();
    }

    public boolean isPausing() {
        return pausing;
    }

    /**
     * True while a lost round still has a rescue in play: finished is set, and either the delayed
     * bomb dialog is pending or the rescue flag is set.
     */
    public boolean isRescuePending() {
        return finished && (rescueUsed || bombActive);
    }

    /**
     * True while the victory sequence is showing or the bomb dialog is pending.
     */
    public boolean isResultPending() {
        return victoryShown || bombActive;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * While the result or the rescue is pending the game keeps the toolbar buttons and back.
     */
    public boolean isBusy() {
        return isResultPending() || isRescuePending();
    }

    public boolean handleBackPressed() {
        return isBusy();
    }

    /**
     * Stops the clock, the bomb and the layout listener of a game that a new one replaces.
     */
    public void release() {
        pauseTimer();
        board.stopBombTimer();
        board.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        // Clearing the activity makes every method that checks getActivity return early for this
        // instance afterward.
        setActivity(null);
    }

    public boolean isCountDown() {
        return countDown;
    }

    /**
     * Starts another round, either directly or through the mode dialog when showDialog is true. It
     * does nothing without an activity, while a rescue is pending or while the board is shuffling.
     */
    public void startNewGame(final boolean allowAd, final boolean cancelable, boolean showDialog, final boolean continueOnly) {
        if (getActivity() == null) {
            return;
        }
        if (isRescuePending())
            return;
        if (board.isShuffling())
            return;

        // Holds the map to load. It stays null for a new map, and replay fills it with the current
        // map before running newGame.
        final String[] mapNameHolder = new String[1];

        final Runnable newGame = new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // An open result dialog is closed only when a heart is left.
                if (resultDialog != null && resultDialog.isShowing() && SessionManager.getInstance().getHearts() > 0) {
                    resultDialog.dismiss();
                    resultDialog = null;
                }

                // A round left unfinished with tiles remaining is still recorded as a non-win
                // before it is replaced.
                if (!finished && board.hasTilesLeft()) {
                    //the current game is uncompleted
                    long score = computeScore();
                    GameEndDialog.recordResult(difficulty, score, gameClock.getTime(), false, hintCount > 0);
                }
                modeDialog = null;

                boolean adShown = false;
                // When the interstitial shows, the activity keeps the map name to load later.
                // Otherwise the next game loads now. newGame on its own passes a null name;
                // replay first fills in the current map.
                if (allowAd && mode == 1) {
                    adShown = LinkNativeAdList.getDefault().showInterstitial(new int[]{1, 0}, 7003);
                }
                Bundle bundle = new Bundle();
                bundle.putString("ad_shown", adShown ? "1" : "0");
                LinkGame.getInstance().logEvent("new_game", bundle);

                if (adShown) {
                    ((GameActivity) getActivity()).pendingMapName = mapNameHolder[0];
                } else {
                    ((GameActivity) getActivity()).loadGameView(GameSettings.getInstance().getDifficulty(), mapNameHolder[0], true);
                }
            }
        };

        Runnable replay = new Runnable() {
            @Override
            public void run() {
                mapNameHolder[0] = board.getCurrentMapName();
                newGame.run();
            }
        };

        if (modeDialog != null) {
            modeDialog.dismiss();
            modeDialog = null;
        }

        if (showDialog) {
            modeDialog = MenuController.createModeDialog(getActivity(), newGame, replay, cancelable, continueOnly);
            // dialogShowing stays true until the mode dialog is dismissed, and while it is set
            // updateTimeViews holds the danger overlay at zero.
            markDialogShowing();
            modeDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clearDialogShowing();
                }
            });
        } else {
            newGame.run();
        }
    }

    public void markDialogShowing() {
        dialogShowing = true;
    }

    public void clearDialogShowing() {
        dialogShowing = false;
    }

    /**
     * Saves the round to settings and pauses the clock. On the guide map before the guide is
     * finished nothing is saved and no pause time is stored, but the clock is still paused.
     */
    public void pauseAndSave() {
        String currentMapName = board.getCurrentMapName();
        if ("guide_map".equals(currentMapName) && !GameSettings.getInstance().getBoolean("KEY_GUIDE_FINISHED", false)) {
        } else {
            String state = board.getSavedMap();
            // A null state from the board means nothing is written and only the pause time is
            // stored. The bomb state and the counters are saved with the map so restoreState and
            // layoutListener can rebuild the round.
            if (state != null) {
                board.history.save();
                GameSettings.getInstance().putBoolean("KEY_SAVED_BOMB_ENABLE", board.bombEnabled);
                GameSettings.getInstance().putLong("KEY_SAVED_BOMB_LEFT_TIME", board.bombTimeLeft);
                GameSettings.getInstance().saveGameState(state, difficulty, moveCount, shuffleCount, gameClock.getTime(), mode, finished, undoCount, bonusTime, hintCount);
            }
            GameSettings.getInstance().putLong("KEY_LAST_PAUSE_TIME", System.currentTimeMillis());
        }
        pauseTimer();
        savedOnPause = true;
    }

    public void resumeTimer() {
        this.gameClock.start();
    }

    public void cancelShuffle() {
        board.cancelShuffle();
    }

    /**
     * Resets per-round state and creates a new clock bound to this fragment. A bundle with
     * KEY_DIFFICULTY starts a new round. Without one, counters are read from the saved state array
     * and the map itself is loaded later by layoutListener.
     */
    public void restoreState(Bundle bundle) {
        hasSavedGame = false;
        finished = false;
        gameClock = new CountdownTimer(GameFragment.this);
        difficulty = GameSettings.getInstance().getDifficulty();
        soundOn = true;
        countDown = GameSettings.getInstance().isTimeChallenge();
        bonusTime = 0;
        if (bundle != null && bundle.containsKey("KEY_DIFFICULTY")) {
            difficulty = bundle.getInt("KEY_DIFFICULTY");
            mapName = bundle.getString("KEY_MAP_NAME");
            soundOn = bundle.getBoolean("KEY_SOUND", true);
        } else {
            final int[] state = GameSettings.getInstance().getSavedGameState();
            difficulty = state[0];
            moveCount = state[1];
            shuffleCount = state[2];
            mode = state[3];
            // Index 4 holds 1 for a round saved after it ended. For such a round recordedTime is
            // set, so recordGameEnd does not add its time again.
            finished = (state[4] == 1);
            bonusTime = state[6];
            hintCount = state[7];
            // hasSavedGame depends only on a saved map being present. The counters above are read
            // even when it is absent.
            hasSavedGame = GameSettings.getInstance().getSavedField() != null;
            savedOnPause = hasSavedGame;
            if (finished) {
                recordedTime = true;
            }
            soundOn = false;
        }
        pendingSave = false;
        roundTimes = GameSettings.getInstance().getInt("KEY_ROUND_TIMES", 0);
        validRoundTimes = GameSettings.getInstance().getInt("KEY_VALID_ROUND_TIMES", 0);
        GameSettings.getInstance().getLong("KEY_TOTAL_GAME_TIME", 0L);
        gameCounter = new IntBox(0);
        inputEnabled = true;
    }

    /**
     * Enables undo only when enabled is true and moveCount is below the limit. forceAlpha also
     * dims the button to half opacity, while without it the alpha is left as it was.
     */
    public void updateUndoButton(boolean enabled, boolean forceAlpha) {
        // Undo is allowed only while moveCount is below getMaxMoves().
        final boolean en = enabled && moveCount < getMaxMoves();
        undoButton.setEnabled(en);
        if (forceAlpha) {
            undoButton.setAlpha(en ? 1 : 0.5f);
        }
    }

    public void updateHintButton(boolean enabled) {
        // Hints are always disabled in mission mode, whatever enabled says.
        boolean en = enabled && !GameSettings.getInstance().isMissionMode();
        hintButton.setEnabled(en);
        hintButton.setAlpha(en ? 1 : 0.5f);
    }

    public void updateShuffleButton(boolean enabled) {
        shuffleButton.setEnabled(enabled);
        shuffleButton.setAlpha(enabled ? 1 : 0.5f);
    }

    public View createView(LayoutInflater inflater, ViewGroup container) {
        return ViewInflater.from(getActivity()).inflate(LayoutIds.link_fragment_game, container, true);
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    /**
     * Input and undo are blocked from the start to the end of an animator this fragment listens
     * to. At the end, undo comes back only if the round is not finished.
     */
    @Override
    public void onAnimationEnd(Animator arg0) {
        updateUndoButton(!finished, true);
        inputEnabled = true;
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
    }

    @Override
    public void onAnimationStart(Animator arg0) {
        updateUndoButton(false, false);
        inputEnabled = false;
    }

    public boolean recordedTime = false;

    /**
     * Plays fireworks in a full-size overlay view added to the board. In e-ink mode or without an
     * activity it only posts onFinished.
     */
    public final void playCelebration(final Runnable onFinished) {
        if (getActivity() != null && !GameSettings.getInstance().isEInkMode()) {
            final FireworksEffect fireworks = new FireworksEffect();
            fireworks.init(getActivity(), board.getWidth(), board.getHeight());
            final View[] holder = new View[1];
            holder[0] = new View(getActivity()) {
                // Guards onFinished so it is posted only once, even though onDraw keeps being
                // called after the fireworks end.
                public boolean finished = false;
                public Runnable afterEffects = new Runnable() {
                    @Override
                    public void run() {
                        holder[0].invalidate();
                    }
                };

                @Override
                public void onDraw(Canvas canvas) {
                    if (fireworks.isFinished()) {
                        if (!finished && onFinished != null) {
                            finished = true;
                            HandlerHelper.postDelayed(onFinished, 1200);
                        }
                        return;
                    }
                    long s = System.currentTimeMillis();
                    fireworks.draw(canvas);
                    long e = System.currentTimeMillis();
                    // Aims at one frame every 20 ms. A draw taking 7 ms waits 13 ms, and a draw
                    // taking 25 ms redraws at once.
                    long wait = e - s > 20 ? 0 : 20 - (e - s);
                    board.postDelayed(afterEffects, wait);
                }
            };
            android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            board.addView(holder[0], lp);
            fireworks.start(board.getWidth() / 2, board.getHeight() / 2);
            holder[0].invalidate();
        } else {
            HandlerHelper.post(onFinished);
        }
    }

    /**
     * Builds and shows the end-of-round dialog with its continue, new game, difficulty, theme and
     * replay actions. It may also trigger the rating prompt. recordGameEnd runs first, so the
     * round's time is counted even if the dialog is never used.
     */
    public final void showResultDialog(final boolean victory, final boolean continueEnabled, final int completedCount, final int totalTiles, final boolean replayMode, String unlockedTile, final boolean bombTimeout) {
        if (modeDialog != null && modeDialog.isShowing()) {
            modeDialog.dismiss();
            modeDialog = null;
        }
        if (getActivity() == null) {
            return;
        }
        recordGameEnd(victory ? 1 : 2);
        long timeMs;
        if (countDown) {
            // For a countdown, the used time is the limit minus the time left plus bonusTime. For
            // example, a 300000 ms limit with 60000 ms left and one 45000 ms rescue gives 285000
            // ms. A negative result becomes 0.
            timeMs = getTimeLimitMs() - gameClock.getTime() + bonusTime;
        } else {
            timeMs = gameClock.getTime();
        }
        if (timeMs < 0) timeMs = 0;

        resultDialog = new GameEndDialog(getActivity(), difficulty, timeMs,
                moveCount, shuffleCount, finished, victory, mode == 2, continueEnabled, completedCount, totalTiles,
                mapThumbnail.getMajiangMap(), unlockedTile, bombTimeout, hintCount > 0);
        boolean skipAutoShow = false;
        if (finished) {
            // A finished round's result dialog cannot be dismissed with back or an outside touch.
            resultDialog.setCancelable(false);
        }
        resultDialog.setContinueListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resultDialog.dismiss();
                if (replayMode) {
                    LinkNativeAdList.getDefault().showInterstitial(new int[]{1, 0}, 7005);
                }
            }
        });
        resultDialog.setNewGameListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Random difficulty picks a new difficulty and a 20% lucky round. Mission mode or
                // a non-time-challenge game picks a new difficulty. A time challenge keeps its
                // difficulty.
                if (GameSettings.getInstance().isRandomDifficulty()) {
                    GameSettings.getInstance().setDifficulty(GameSettings.getInstance().randomDifficulty());
                    GameSettings.getInstance().setMissionMode(new Random().nextFloat() <= 0.2f);
                } else if (GameSettings.getInstance().isMissionMode() || !GameSettings.getInstance().isTimeChallenge()) {
                    GameSettings.getInstance().setDifficulty(GameSettings.getInstance().randomDifficulty());
                }
                startNewGame(true, true, false, false);
            }
        });
        resultDialog.setDifficultyListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewGame(true, true, true, false);
            }
        });
        resultDialog.themeView.setImageDrawable(GameSettings.getInstance().getPieceStyles().size() >= 2 ? ColorUtil.getDrawable(DrawableIds.link_toolbar_random) : new BitmapTile(board.tileStyle, 0));
        resultDialog.setThemeListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GameActivity) getActivity()).showThemeDialog();
            }
        });
        resultDialog.setReplayListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the current map. When the interstitial shows, the map name is kept on
                // the activity to load later. Otherwise it loads at once with sound on.
                final boolean adShown = LinkNativeAdList.getDefault().showInterstitial(new int[]{1, 0}, 7003);
                Bundle bundle = new Bundle();
                bundle.putString("ad_shown", adShown ? "1" : "0");
                LinkGame.getInstance().logEvent("new_game", bundle);
                if (adShown) {
                    ((GameActivity) getActivity()).pendingMapName = board.getCurrentMapName();
                } else {
                    ((GameActivity) getActivity()).loadGameView(GameSettings.getInstance().getDifficulty(), board.getCurrentMapName(), !adShown);
                }
            }
        });
        resultDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resultDialog = null;
            }
        });
        ((GameActivity) getActivity()).updateBoxProgress();

        // Only wins before the player has five stars count toward the review prompt. Errors while
        // reading the thresholds from config are ignored, and the prompt then uses whatever
        // thresholds it already holds.
        if (victory && GameSettings.getInstance().getInt("KEY_STAR", 0) < 5) {
            try {
                ReviewPrompter.setThresholds(GameConfig.getInstance().getLong(ColorUtil.getString(StringIds2.link_review_min_play_times))
                        , GameConfig.getInstance().getLong(ColorUtil.getString(StringIds2.link_review_max_re_ask_times)));
            } catch (Exception e) {
            }
            ReviewPrompter.recordPlay();
            if (ReviewPrompter.shouldAsk()) {
                ReviewPrompter.markAsked();
                ReviewPrompter.saveState();
                skipAutoShow = true;
            }
        }
        // When the prompt is due, the result dialog is told not to auto-show its content and the
        // rating dialog opens on top of it.
        resultDialog.setSkipAutoShow(skipAutoShow);
        resultDialog.show();
        if (skipAutoShow) {
            ((GameActivity) getActivity()).showRateDialog();
        }
    }

    /**
     * Shows the rescue dialog after a countdown loss. A bomb timeout offers the bomb time back and
     * runs the dialog's own countdown, and a time-up loss offers +45s. Paying with diamonds or a
     * rewarded ad continues the round, and any other close runs afterDialog, which ends the round.
     */
    public final void showBombDialog(final Runnable afterDialog, final boolean bombTimeout) {
        if (getActivity() == null) {
            return;
        }
        // resumeAfterBomb uses this flag to choose between a bomb timer reset and the 45000 ms
        // refill.
        this.bombTimeout = bombTimeout;
        // The label for a bomb timeout is the bomb's default time in whole seconds, so a 20000 ms
        // bomb shows +20s.
        final BombCountdownDialog dlg = new BombCountdownDialog(getActivity(), bombTimeout ? DrawableIds.link_bomb : DrawableIds.link_icon_fail, DrawableIds.link_toolbar_play, bombTimeout ? "+" + board.getDefaultBombTime() / 1000L + "s" : "+45s", bombTimeout, DrawableIds.link_box_light) {
            @Override
            public void dismiss() {
                // A bomb-timeout dialog closed without continuing plays its dismiss animation
                // before it really closes. Other closes skip the animation.
                if (bombTimeout && !bombDialog.isContinued()) {
                    runDismissAnimation(new Runnable() {
                        @Override
                        public void run() {
                            dismissSuper();
                        }
                    });
                } else {
                    super.dismiss();
                }
            }

            public void dismissSuper() {
                super.dismiss();
            }
        };
        bombDialog = dlg;
        // The ad button shows only when a rewarded ad is ready. A tap marks the dialog closing so
        // repeated taps are ignored, and a failed show displays a toast.
        if (!LinkNativeAdList.getDefault().hasRewardedAd(0, 7012)) {
            bombDialog.setAdVisible(false);
        } else {
            bombDialog.setAdListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bombDialog.isClosing()) {
                        return;
                    }
                    bombDialog.markClosing();
                    if (!LinkNativeAdList.getDefault().showRewardedAd(null, 0, 7012)) {
                        ToastUtil.show(StringIds2.lib_try_later, Toast.LENGTH_LONG);
                    }
                }
            });
        }
        bombDialog.setDiamondListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bombDialog.isClosing()) {
                    return;
                }
                bombDialog.markClosing();
                // Continuing costs 2 diamonds. With fewer, an unlock dialog offers to get more,
                // and the bomb dialog stays marked as closing unless that offer is cancelled.
                if (GameSettings.getInstance().getDiamonds() >= 2) {
                    RewardHelper.spendReward(getActivity(), 2L);
                    bombDialog.setContinued(true);
                    bombDialog.dismiss();
                    resumeAfterBomb();
                } else {
                    final UnlockDialog unlockDialog = new UnlockDialog(getActivity(), ColorUtil.getString(StringIds2.lib_unlock)
                            , ColorUtil.getString(StringIds2.lib_current), GameSettings.getInstance().getDiamonds(),
                            ColorUtil.getString(StringIds2.lib_not_enough_diamonds));
                    unlockDialog.setButtonTextColor(ColorUtil.getColor(ColorIds.link_button_text));
                    unlockDialog.setPositiveButton(ColorUtil.getString(StringIds2.lib_get_diamond), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((GameActivity) getActivity()).showDiamondDialog();
                            unlockDialog.dismiss();
                        }
                    });
                    unlockDialog.setNegativeButton(ColorUtil.getString(StringIds2.lib_button_cancel), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The rescue's buttons work again.
                            dlg.closing = false;
                            unlockDialog.dismiss();
                        }
                    });
                    unlockDialog.show();
                }
            }
        });
        dlg.setCloseListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bombDialog.isClosing()) {
                    return;
                }
                bombDialog.markClosing();
                bombDialog.dismiss();
            }
        });
        // Runs for every way the dialog closes. The outcome is logged as continue_game, time_over
        // or give_up, and bombDialog is cleared so later calls to resumeAfterBomb skip the dialog.
        dlg.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String reason = null;
                if (!bombDialog.isContinued()) {
                    if (afterDialog != null) {
                        afterDialog.run();
                    }
                    if (bombDialog.isTimedOut()) {
                        reason = "time_over";
                    } else {
                        reason = "give_up";
                    }
                } else {
                    reason = "continue_game";
                }
                Bundle b = new Bundle();
                b.putString("event", reason);
                LinkGame.getInstance().logEvent("dialog_countdown", b);
                bombDialog = null;
            }
        });
        dlg.show();
        if (bombTimeout) {
            dlg.startCountdown();
        }
    }

    /**
     * Adds the victory or new-record image centered on the board, tagged so animateVictoryIcon can
     * find it and read its size. It pops from 0 to 1.6 times in 300 ms, settles to 1 in 80 ms, and
     * then runs onAnimationEnd. Without an activity it runs onAnimationEnd at once.
     */
    public final void showVictoryIcon(final Runnable onAnimationEnd, boolean newRecord, String rewardAlt) {
        if (getActivity() == null) {
            if (onAnimationEnd != null) {
                onAnimationEnd.run();
            }
            return;
        }
        ImageView imgView = new ImageView(getActivity());
        imgView.setImageResource(newRecord ? DrawableIds.link_icon_newrecord : DrawableIds.link_icon_victory);
        Drawable d = imgView.getDrawable();
        final int width = d.getIntrinsicWidth();
        final int height = d.getIntrinsicHeight();
        imgView.setTag("victorIconView");
        imgView.setTag(DimenIds2.link_id_width, width);
        imgView.setTag(DimenIds2.link_id_height, height);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = (board.getWidth() - width) / 2;
        lp.topMargin = (board.getHeight() - height) / 2;


        board.addView(imgView, lp);

        final int centerX = width / 2;
        final int centerY = height / 2;

        float toScale = 1.6f;

        Animation anim = new ScaleAnimation(0, toScale, 0, toScale, centerX, centerY);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                imgView.clearAnimation();
                float currentScale = toScale;
                float toScale2 = 1.0f;
                ScaleAnimation scale = new ScaleAnimation(currentScale, toScale2, currentScale, toScale2, centerX, centerY);
                scale.setInterpolator(new AccelerateInterpolator());
                scale.setDuration(80);
                imgView.setAnimation(scale);
                scale.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        if (onAnimationEnd != null) {
                            onAnimationEnd.run();
                        }
                    }
                });
                AnimationHelper.adjust(scale);
                scale.start();
            }
        });
        imgView.setAnimation(anim);
        AnimationHelper.adjust(anim);
        anim.start();
    }

    /**
     * Only acts while victoryShown is set. It then stops every board child's animation and removes
     * all board children, which includes the fireworks overlay as well as the icon.
     */
    public void clearVictoryIcons() {
        if (victoryShown) {
            victoryShown = false;
            for (int i = 0; i < board.getChildCount(); ++i) {
                View child = board.getChildAt(i);
                if (child != null) {
                    child.clearAnimation();
                }
            }
            board.removeAllViews();
        }
    }

    /**
     * Updates the difficulty icon and the label. In mission mode it shows the mission tile with
     * its remaining count, or a green check once none remain. refreshThumb false, as during
     * binding, skips the tile because the board may not have a map yet.
     */
    public void updateMissionViews(boolean refreshThumb) {
        difficultyIcon.setImageResource(GameEndDialog.getDifficultyIconRes(difficulty, false));
        if (GameSettings.getInstance().isMissionMode()) {
            difficultyText.setText(ColorUtil.getString(StringIds2.lib_mission));
            missionStateContainer.setVisibility(View.VISIBLE);
            if (refreshThumb) {
                int mission = board.getMissionTileSetId();
                if (mission >= 0) {
                    missionTile.setTile(board.tileStyle, mission, true);
                    int missions = board.getVisibleMissionTileNumber();
                    // A positive count shows white text on a dot. Zero shows a check in black on a
                    // green oval.
                    if (missions > 0) {
                        missionTileNum.setBackgroundResource(DrawableIds.lib_dot);
                        missionTileNum.setTextColor(ColorUtil.getColor(ColorIds.white));
                        missionTileNum.setText("" + missions);
                    } else {
                        missionTileNum.setBackgroundResource(DrawableIds.link_bg_oval_green);
                        missionTileNum.setTextColor(ColorUtil.getColor(ColorIds.black));
                        missionTileNum.setText("√");
                    }
                }
            }
        } else {
            difficultyText.setText(MenuController.MODE2String(difficulty));
            missionStateContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Called for clock updates: it redraws the time text and the bar. In a countdown it turns the
     * bar red under 6 seconds, stops the bomb when time is up, ends the round at zero, and sets
     * the danger overlay's strength.
     */
    public void updateTimeViews(boolean showRunningState, boolean enableSound) {
        if (timeText == null || getActivity() == null) {
            return;
        }
        difficultyText.setTextColor(ColorUtil.getColor(!GameSettings.getInstance().isEInkMode() ? ColorIds.link_toolbar_text_color : ColorIds.link_toolbar_text_color_2));
        timeText.setTextColor(ColorUtil.getColor(!GameSettings.getInstance().isEInkMode() ? ColorIds.link_toolbar_text_color : ColorIds.link_toolbar_text_color_2));
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ColorUtil.getDimension(!GameSettings.getInstance().isEInkMode() ? DimenIds.dp12 : DimenIds.dp10));
        timeText.setText(TimeFormatter.format(this.gameClock.getTime() / 1000));

        int progress;
        if (countDown) {
            progress = (int) (gameClock.getTime() / 1000);
            if (showRunningState) {
                // 5999 ms and below means less than 6 whole seconds remain.
                if (gameClock.getTime() <= 5999) {
                    if (enableSound) {
                        AnalyticsTracker.getInstance().track(AnalyticsTracker.AnalyticsEvent.COUNTDOWN2);
                    }
                    timeProgress.setProgressDrawable(ColorUtil.getDrawable(DrawableIds.link_progressbar_red));
                } else {
                    timeProgress.setProgressDrawable(ColorUtil.getDrawable(DrawableIds.link_progressbar));
                }
            }
            timeProgress.setProgress(progress);
            if (showRunningState && gameClock.isTimeUp()) {
                board.stopBombTimer();
            }

            // The loss waits while a link is still animating and needs a loaded map. It goes
            // through finishGame without skipRescue, so the bomb rescue path applies.
            if (gameClock.getTime() <= 0 && !board.isShowingLink() && !finished && mapThumbnail.getMajiangMap() != null) {
                finishGame(false, false, board.getScore(), board.getTilesSize(), null, false, false);
            }

            // The overlay grows as time runs out. With a 300 s bar and 60 s left, it ranges from
            // 240/300 = 0.8 to 241/300, about 0.803. It is zero while a dialog is up, during the
            // intro, or when showRunningState is false.
            boolean running = !dialogShowing && !isPausing() && showRunningState;
            ((GameActivity) getActivity()).dangerOverlay.setAlphaRange(
                    running ? (float) (timeProgress.getMax() - timeProgress.getProgress()) / timeProgress.getMax() : 0,
                    running ? ((float) (timeProgress.getMax() - timeProgress.getProgress()) + 1) / timeProgress.getMax() : 0.0f);
        } else {
            ((GameActivity) getActivity()).dangerOverlay.setAlphaRange(0.2f, 0);
        }
    }

    /**
     * Finds the views and wires the controls, then registers layoutListener, which loads the map
     * on the first layout. The board is looked up from the root view and linked to this fragment
     * before any listener can use it.
     */
    public void bindViews(View root) {
        gameView = root.findViewById(ViewIds.v_game_fragment);
        board = root.getRootView().findViewById(ViewIds.field);
        board.setGameFragment(this);
        animContainer = root.getRootView().findViewById(ViewIds.v_anim_container);
        topAnimContainer = root.getRootView().findViewById(ViewIds.v_top_anim_container);

        View pause = root.findViewById(ViewIds.iv_pause);
        pause.setContentDescription(ColorUtil.getString(StringIds2.lib_pause));

        pause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRescuePending()) {
                    return;
                }
                // The pause button opens the mode dialog in continue-only mode. It cannot be
                // cancelled and its ad is allowed. It does nothing while a rescue is pending.
                startNewGame(true, false, true, true);
            }
        });
        undoButton = root.getRootView().findViewById(ViewIds.v_undo);
        updateUndoVisibility();

        undoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finished || !inputEnabled) {
                    return;
                }
                if (!"guide_map".equals(board.getCurrentMapName())) {
                    // Outside the guide map an interstitial may show first, and the undo happens
                    // only when no ad was shown. On the guide map undo happens directly.
                    boolean adShown = LinkNativeAdList.getDefault().showInterstitial(new int[]{1, 0}, 7009);
                    Bundle b = new Bundle();
                    b.putString("ad_shown", adShown ? "1" : "0");
                    LinkGame.getInstance().logEvent("click_undo", b);
                    if (!adShown) {
                        undoMove();
                    }
                } else {
                    undoMove();
                }
            }
        });
        updateUndoButton(false, true);
        shuffleButton = root.getRootView().findViewById(ViewIds.v_shuffle);

        shuffleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!finished && inputEnabled) {
                    // A tap shuffles and counts only when the board reports a shuffle. A long
                    // press tries the ad-backed shuffle instead.
                    if (board.shuffleBoard(true, true)) {
                        shuffleCount++;
                    }
                }
            }
        });
        shuffleButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!finished && inputEnabled) {
                    if (board.shuffleWithAd(true)) {
                        shuffleCount++;
                    }
                }
                return true;
            }
        });
        shuffleButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release or cancel the board is told the press ended. Returning false lets the
                // click and long-click handlers still receive the gesture.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    board.shuffleWithAd(false);
                }
                return false;
            }
        });

        hintButton = root.findViewById(ViewIds.v_hint);
        updateHintButton(!finished);

        hintButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finished || !inputEnabled) {
                    return;
                }
                boolean adShown = LinkNativeAdList.getDefault().showInterstitial(new int[]{1, 0}, 7010);
                Bundle b = new Bundle();
                b.putString("ad_shown", adShown ? "1" : "0");
                LinkGame.getInstance().logEvent("click_hint", b);
                // hintCount rises even when an ad shows and no hint is given. Any nonzero count
                // marks the round as hinted in the result and in the logged events.
                hintCount++;

                if (!adShown) {
                    showHint();
                }
            }
        });

        board.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        View container = root.findViewById(ViewIds.v_game_label_container_2);
        clockIcon = root.findViewById(ViewIds.iv_clock);
        difficultyIcon = container.findViewById(ViewIds.iv_difficulty);
        difficultyText = container.findViewById(ViewIds.tv_difficulty_2);
        mapThumbnail = container.findViewById(ViewIds.v_map_thum_2);
        timeText = container.findViewById(ViewIds.tv_time_2);
        timeProgress = container.findViewById(ViewIds.pb_time_progress);

        // The thumbnail stays hidden, yet it is still read for its map in finishGame conditions
        // and in the result dialog.
        mapThumbnail.setVisibility(View.GONE);

        difficultyContainer = container.findViewById(ViewIds.v_difficulty_container);
        missionStateContainer = container.findViewById(ViewIds.v_mission_state_container);
        missionTile = missionStateContainer.findViewById(ViewIds.iv_tile_mission_tile);
        missionTile.setCreateScaledBmp(true);
        missionTileNum = missionStateContainer.findViewById(ViewIds.tv_mission_tile_num);
        updateMissionViews(false);

        missionStateContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GameSettings.getInstance().isMissionMode()) {
                    showMissionDialog(null, ColorUtil.getString(StringIds2.lib_button_continue), false, true);
                }
            }
        });
        updateTimeViews(false, true);
    }

    public Activity getActivity() {
        return activity;

    }

    /**
     * Difficulties 2 to 5 read their factor from config, and any other difficulty uses 1.
     */
    public final double getDifficultyFactor() {
        double factor = 1;
        if (difficulty == 2) {
            factor = GameConfig.getInstance().getDouble(ColorUtil.getString(StringIds2.link_Difficulty_Factor_Easy));
        } else if (difficulty == 3) {
            factor = GameConfig.getInstance().getDouble(ColorUtil.getString(StringIds2.link_Difficulty_Factor_Medium));
        } else if (difficulty == 4) {
            factor = GameConfig.getInstance().getDouble(ColorUtil.getString(StringIds2.link_Difficulty_Factor_Hard));
        } else if (difficulty == 5) {
            factor = GameConfig.getInstance().getDouble(ColorUtil.getString(StringIds2.link_Difficulty_Factor_Expert));
        }
        return factor;
    }

    public final long getTimeLimitMs() {
        timeLimit = GameConfig.getInstance().getLong(ColorUtil.getString(StringIds2.link_Time_Limit));
        // The limit in ms is the tile count times the per-tile config limit times the difficulty
        // factor times the map's own factor, truncated to a long.
        return (long) (this.board.getTilesSize() * timeLimit * getDifficultyFactor() * board.getMapTimeFactor());
    }

    /**
     * Switches the round to double reward and updates an open result dialog to show it.
     */
    public void setDoubleReward() {
        mode = 2;
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.updateRewardDisplay(true);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void undoMove() {
        if (finished || !inputEnabled) {
            return;
        }
        // Counters change only when the board actually undid a match.
        if (board.undoMatch()) {
            moveCount++;
            undoCount--;
        }
    }

}
