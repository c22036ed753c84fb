/*
 * Hosts the tile-matching game screen. It loads a GameFragment into a container and wires the
 * toolbar around it: hearts, diamonds, new game, theme, settings, box progress and the
 * recommendation icon. Each game of positive difficulty costs one heart through consumeHeart, and
 * onHeartTimerTick refills hearts one at a time. Ad completions come through adListener, are
 * matched on scene codes and pending flags set when an ad starts, and are then turned into
 * fragment actions or rewards. Every dialog opened here calls gameFragment.markDialogShowing, and
 * its dismiss listener calls clearDialogShowing. onCreate must run initHeartViews and loadGameView
 * before the first onPause or onResume, because both use lifecycleHelper and gameFragment.
 */
package com.galnono.android.game.link.activity;

import a2.BaseActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.ConfirmDialog;
import b2.DiamondDialog;
import b2.HeartDialog;
import b2.LifecycleHelper;
import b2.LoginRewardDialog;
import b2.NoNetworkDialog;
import b2.ReviewPrompter;
import b2.SessionManager;
import b2.StartupGate;

import com.galnono.android.game.library.background.GameBackground;
import com.galnono.android.game.library.ui.fooclasses.BadgeImageView;
import com.galnono.android.game.link.view.DangerOverlay;

import inflater.ViewInflater;

import util.ColorUtil;
import app.util.DimenUtil;
import util.EInkSupport;
import util.HandlerHelper;
import utils.NetworkChecker;
import util.TimeFormatter;
import util.ToastUtil;

import app.link.ChessPieceRegistry;
import app.link.ColorIds;
import app.link.DrawableIds;
import app.link.GuideResources;
import app.link.LayoutIds;
import app.link.LinkPaths;
import app.link.StringIds2;

import game.link.LinkGame;
import game.link.LinkNativeAdList;
import game.link.RewardHelper;

import game.dialog.MenuController;
import game.dialog.MissionListDialog;
import game.dialog.ThemeDialogController;

import app.tiles.unlock.TileUnlockManager;

import game.fragment.GameFragment;

import tracker.AnalyticsTracker;
import app.settings.GameSettings;
import app.settings.RecommendUtil;
import config.GameConfig;
import app.store.StoreConfig;
import v1.AdListener;
import v1.AdListenerDefaults;
import y1.BackgroundHelper;
import library.AppContext;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The two listener interfaces are served by onHeartTimerTick, which advances the refill countdown,
 * and by onHeartCountChanged, which redraws the heart count.
 */
public class GameActivity extends BaseActivity implements SessionManager.Listener, LifecycleHelper.Listener {
    public FrameLayout fragmentContainer;
    public ThemeDialogController themeDialog;
    /**
     * Starts at 2 and is overwritten in onCreate from the remote config, so reads before onCreate
     * see 2.
     */
    public static int defaultDifficulty = 2;
    public Handler handler;
    /**
     * Taken from config in onCreate and forced to 1000 when a cached startup ad of type 4, scene
     * 7013 is ready. A positive value hides rootView for that many milliseconds and defers the
     * launch check by the same amount.
     */
    public long startupDelay;
    public View rootView;
    public View bottomAdContainer;
    public FrameLayout adContainer;
    public HeartDialog heartDialog;
    /**
     * Set once the bottom banner has been placed, so later scene 7000 loads do not replace it.
     */
    public boolean bannerShown = false;
    public BackgroundHelper backgroundHelper;
    public GameBackground gameBackground;
    /**
     * Replaced on each loadGameView call. Many handlers call it without a null check, so they
     * assume a game has already been loaded.
     */
    public GameFragment gameFragment;
    public TextView boxProgressView;
    public DangerOverlay dangerOverlay;

    // Map to open once the play scene reports back; consumed by loadGameView
    public String pendingMapName = null;
    /**
     * Flipped by the two StartupGate callbacks registered at the end of onCreate. While it is
     * false, onResume schedules the daily reward check.
     */
    public boolean playSceneReady = false;

    public boolean isPlayReady() {
        return playSceneReady;
    }
    /**
     * Does nothing when the network is available, because the else branch returns before the event
     * is logged. So "no_network" is logged only when the offline dialog was actually shown.
     */
    public Runnable networkCheckTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (!NetworkChecker.isNetworkAvailable(GameActivity.this)) {
                    final NoNetworkDialog dialog = new NoNetworkDialog(GameActivity.this,
                            ColorUtil.getString(StringIds2.link_no_network_feature),
                            ColorUtil.getString(StringIds2.lib_button_continue));
                    dialog.setButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                    // A positive config value locks the dialog for that many milliseconds. For
                    // example, 3000 keeps it uncancellable with a disabled button for three
                    // seconds, then re-enables both. Zero or a negative value leaves it closable
                    // at once.
                    long cancelTime = GameConfig.getInstance().getLong(ColorUtil.getString(StringIds2.link_network_dlg_skip_button_time));
                    if (cancelTime > 0) {
                        dialog.setCancelable(false);
                        dialog.setButtonEnabled(false);
                        HandlerHelper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.setCancelable(true);
                                dialog.setButtonEnabled(true);
                            }
                        }, cancelTime);
                    }
                } else {
                    return;
                }
                LinkGame.getInstance().logEvent("no_network", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public boolean registeredAd = false;
    /**
     * Called once from onCreate. The list is initialised before the listener is added. The
     * listener is removed in onPause only when the activity is finishing or changing
     * configuration.
     */
    public final void registerAdListener() {
        LinkNativeAdList.getDefault().init(this);
        LinkNativeAdList.getDefault().addListener(adListener);
    }

    /**
     * Each flag is set in onAdStarted for type 0 ads of its scene and cleared by the matching
     * branch of onAdCompleted. Together they tell a completion which reward to grant.
     */
    public boolean undoAdPending = false;
    public boolean hintAdPending = false;
    public boolean diamondAdPending = false;
    public boolean doubleRewardAdPending = false;
    public boolean rescueAdPending = false;
    public boolean heartAdPending = false;
    public AdListener adListener = new AdListener() {

        @Override
        public void onAdStarted(int type, int scene) {
            // Only type 0 ads set pending flags. Other types are handled in onAdCompleted by their
            // scene code alone.
            if (type == 0) {
                if (scene == 7009) {
                    undoAdPending = true;
                } else if (scene == 7010) {
                    hintAdPending = true;
                } else if (scene == 7007) {
                    diamondAdPending = true;
                } else if (scene == 7008) {
                    doubleRewardAdPending = true;
                } else if (scene == 7012) {
                    rescueAdPending = true;
                } else if (scene == 7014) {
                    heartAdPending = true;
                }
            }
        }

        @Override
        public void onAdCompleted(int type, final int scene) {
            // The first two branches test their pending flag before the scene, so while
            // undoAdPending or hintAdPending is set, any completion is routed to them. Type
            // 1 completions are matched on scene alone because onAdStarted sets flags only for
            // type 0.
            if (undoAdPending || (type == 1 && scene == 7009)) {
                undoAdPending = false;
                // The undo runs 500 ms later on the main handler rather than inside the ad
                // callback.
                HandlerHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gameFragment.undoMove();
                    }
                }, 500);
            } else if (hintAdPending || (type == 1 && scene == 7010)) {
                hintAdPending = false;
                HandlerHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gameFragment.showHint();
                    }
                }, 500);
            } else if (scene == 7007) {
                diamondAdPending = false;
                HandlerHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GameSettings.getInstance().putLong("KEY_LAST_DIAMOND_AD_TIME", System.currentTimeMillis());
                        RewardHelper.addReward(GameActivity.this, ColorUtil.getString(StringIds2.lib_view_ad), 2);
                    }
                }, 500);
            } else if (scene == 7008 && (doubleRewardAdPending || type == 1)) {
                doubleRewardAdPending = false;
                gameFragment.setDoubleReward();
            } else if (rescueAdPending && scene == 7012) {
                rescueAdPending = false;
                gameFragment.resumeAfterBomb();
            } else if (scene == 7011) {
                gameFragment.cancelShuffle();
            } else if (scene == 7003) {
                HandlerHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadGameView(GameSettings.getInstance().getDifficulty(), pendingMapName, true);
                            pendingMapName = null;
                        } catch (Exception e) {
                            // Retry once a little later
                            HandlerHelper.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        loadGameView(GameSettings.getInstance().getDifficulty(), pendingMapName, true);
                                        pendingMapName = null;
                                    } catch (Exception e2) {
                                    }
                                }
                            }, 300);
                        }
                    }
                }, 300);
            } else if ((heartAdPending || type == 1) && scene == 7014) {
                heartAdPending = false;
                HandlerHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SessionManager.getInstance().addHearts(GameActivity.this, ColorUtil.getString(StringIds2.lib_view_ad), 1L);
                        if (heartDialog != null && heartDialog.isShowing()) {
                            heartDialog.dismiss();
                        }
                    }
                }, 500);
            }
        }

        @Override
        public void onAdClicked(int type, int scene) {
        }

        @Override
        public void onAdLoaded(int type, final int scene) {
            if (LinkNativeAdList.getDefault() == null) {
                return;
            }
            // Scene 7000 is the bottom banner. It is placed into adContainer, and then
            // showAdContainer slides it in.
            if (scene == 7000) {
                // The bottom banner is filled only while its container is visible, and only once;
                // bannerShown stays true after the first fill, so later loads do not replace it.
                if (bottomAdContainer.getVisibility() != View.VISIBLE)
                    return;
                if (bannerShown)
                    return;
                // showInContainer reports whether the ad was placed. For type 3, the bottom, left
                // and right margins of the container's existing layout params are zeroed in place.
                if (LinkNativeAdList.getDefault().showInContainer(adContainer, type, scene)) {
                    if (type == 3) {
                        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
                        param.bottomMargin = 0;
                        param.rightMargin = 0;
                        param.leftMargin = 0;
                    }
                    bannerShown = true;
                    showAdContainer();
                }
            } else if (type == 4 && rootView.getVisibility() != View.VISIBLE) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rootView.getVisibility() != View.VISIBLE) {
                            LinkNativeAdList.getDefault().showCached(4, 7013);
                        }
                    }
                });
            }
        }

        @Override
        public void onRewarded(int type, int scene) {
            AdListenerDefaults.handleRewarded(this, type, scene);
        }

        @Override
        public void onAdDismissed(int type, int scene) {
            AdListenerDefaults.handleDismissed(this, type, scene);
        }

        @Override
        public void onAdFailed(int type, int scene) {
        }
    };

    // Daily login reward: the diamond dialog is shown after it is claimed
    public boolean rewardClaimPending = false;
    /**
     * Runs the daily login streak. KEY_SAVED_REWARD_DAYS holds day numbers joined by "-", and the
     * streak length is one more than the saved entries. With saved "19000-19001" the result is
     * recentDays = 3. If daysBetween reports a gap over 1 from the last entry, the streak resets
     * to 1. After seven saved days, recentDays reaches 8 and resets to 1. Nothing happens when
     * offline or when today is already in the string.
     */
    public Runnable rewardCheckTask = new Runnable() {
        @Override
        public void run() {
            if (!NetworkChecker.isNetworkAvailable(GameActivity.this)) {
                return;
            }
            long currentDay = TimeFormatter.getDayNumber(System.currentTimeMillis());
            String lastSavedDays = GameSettings.getInstance().getString("KEY_SAVED_REWARD_DAYS", "");
            String[] days = lastSavedDays.split("-");
            // An empty string would split into one empty element, so the empty case is tested
            // explicitly and counts as day 1.
            int recentDays = TextUtils.isEmpty(lastSavedDays) ? 1 : (days.length + 1);
            if (recentDays >= 2) {
                try {
                    // When the last entry cannot be parsed, the exception is swallowed and the
                    // streak continues uncapped by the gap check.
                    if (TimeFormatter.daysBetween(currentDay + "", days[days.length - 1]) > 1) {
                        recentDays = 1;
                    }
                } catch (ParseException e) {
                    // ignore
                }
            }
            try {
                if (!lastSavedDays.contains(currentDay + "")) {
                    if (recentDays >= 8) {
                        recentDays = 1;
                    }
                    if (recentDays <= 7) {
                        // After "do not remind" was chosen, today's diamonds equal to recentDays
                        // are credited at once, with no dialog.
                        if (GameSettings.getInstance().getBoolean("KEY_NOT_REMIND_REWARD", false)) {
                            RewardHelper.addReward(GameActivity.this, ColorUtil.getString(StringIds2.lib_text_login_everyday), recentDays);
                        } else {
                            // The dialog always lists days 1 to 7, each worth its day number in
                            // diamonds. recentDays marks today's position.
                            List<Integer> rewards = new ArrayList<>();
                            List<String> labels = new ArrayList<>();
                            for (int i = 0; i < 7; i++) {
                                rewards.add(i + 1);
                                labels.add(ColorUtil.formatString(StringIds2.lib_day_ordinal, i + 1));
                            }
                            final int finalRecentDays = recentDays;
                            final LoginRewardDialog dialog = new LoginRewardDialog(GameActivity.this, 
                                    ColorUtil.getString(StringIds2.lib_text_login_everyday),
                                    recentDays,
                                    rewards,
                                    labels);
                            dialog.setPositiveButton(ColorUtil.getString(StringIds2.lib_button_confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setNegativeButton(ColorUtil.getString(StringIds2.lib_not_remind), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GameSettings.getInstance().putBoolean("KEY_NOT_REMIND_REWARD", true);
                                }
                            });
                            dialog.setDayTextColor(ColorUtil.getColor(ColorIds.white));
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (gameFragment == null) {
                                        return;
                                    }
                                    gameFragment.clearDialogShowing();
                                    // With the dialog, the diamonds are credited only when it is
                                    // dismissed, whichever button closed it. If gameFragment is
                                    // null at that moment, nothing is credited, though the day has
                                    // already been saved.
                                    RewardHelper.addReward(GameActivity.this, ColorUtil.getString(StringIds2.lib_text_login_everyday), finalRecentDays);

                                    if (rewardClaimPending) {
                                        rewardClaimPending = false;
                                        showDiamondDialog();
                                    }
                                }
                            });
                            dialog.show();
                            // Called after show() so the fragment knows a dialog is up. The
                            // dismiss listener above clears it again.
                            gameFragment.markDialogShowing();
                        }

                        // Day 1 replaces the whole string with today's number, which discards an
                        // old streak. Later days append "-" plus today. This save happens whether
                        // the reward was credited now or is credited later on dismiss.
                        if (recentDays == 1) {
                            GameSettings.getInstance().putString("KEY_SAVED_REWARD_DAYS", currentDay + "");
                        } else {
                            GameSettings.getInstance().putString("KEY_SAVED_REWARD_DAYS", lastSavedDays + (!TextUtils.isEmpty(lastSavedDays) ? "-" : "") + currentDay);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    static {
        // Registers each selectable background id with its full image and its thumbnail drawable.
        // Ids 12 and 35 are also the defaults passed to GameBackground.init, for normal and e-ink
        // mode.
        GameBackground.registerBackground(15, new int[]{DrawableIds.lib2_bg_15, DrawableIds.lib2_bg_15_thumbnail});
        GameBackground.registerBackground(1, new int[]{DrawableIds.lib2_bg_01, DrawableIds.lib2_bg_01_thumbnail});
        GameBackground.registerBackground(12, new int[]{DrawableIds.lib2_bg_12, DrawableIds.lib2_bg_12_thumbnail});
        GameBackground.registerBackground(17, new int[]{DrawableIds.lib2_bg_17, DrawableIds.lib2_bg_17_thumbnail});
        GameBackground.registerBackground(10, new int[]{DrawableIds.lib2_bg_10, DrawableIds.lib2_bg_10_thumbnail});
        GameBackground.registerBackground(14, new int[]{DrawableIds.lib2_bg_14, DrawableIds.lib2_bg_14_thumbnail});
        GameBackground.registerBackground(53, new int[]{DrawableIds.lib2_bg_53, DrawableIds.lib2_bg_53_thumbnail});
        GameBackground.registerBackground(4, new int[]{DrawableIds.lib2_bg_04, DrawableIds.lib2_bg_04_thumbnail});
        GameBackground.registerBackground(19, new int[]{DrawableIds.lib2_bg_19, DrawableIds.lib2_bg_19_thumbnail});
        GameBackground.registerBackground(20, new int[]{DrawableIds.lib2_bg_20, DrawableIds.lib2_bg_20_thumbnail});
        GameBackground.registerBackground(21, new int[]{DrawableIds.lib2_bg_21, DrawableIds.lib2_bg_21_thumbnail});
        GameBackground.registerBackground(35, new int[]{DrawableIds.lib2_bg_35, DrawableIds.lib2_bg_35_thumbnail});
        GameBackground.registerBackground(38, new int[]{DrawableIds.lib2_bg_38, DrawableIds.lib2_bg_38_thumbnail});
        GameBackground.registerBackground(43, new int[]{DrawableIds.lib2_bg_43, DrawableIds.lib2_bg_43_thumbnail});
    }

    /**
     * Only acts when no reward day has ever been saved, which in practice means the first claim.
     * It runs the reward check synchronously. It returns true when that check ran, which tells
     * callers the reward dialog may now be up.
     */
    public final boolean tryShowRewardDialog() {
        if (!GameSettings.getInstance().contains("KEY_SAVED_REWARD_DAYS")) {
            if (!NetworkChecker.isNetworkAvailable(this)) {
                return false;
            }
            rewardCheckTask.run();
            return true;
        }
        return false;
    }

    public TextView heartNumView, heartTimeView, diamondNumView;
    public LifecycleHelper lifecycleHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread in onCreate, so posted runnables such as the startup check
        // and fade-in run on the UI thread.
        handler = new Handler();
        setContentView(LayoutIds.link_activity_main);
        rootView = findViewById(GuideResources.v_root);
        dangerOverlay = findViewById(GuideResources.v_danger_overlay);

        // Initialize analytics
        AnalyticsTracker.init();

        GameSettings.getInstance().putBoolean("KEY_GUIDE_FINISHED", true);
        registerAdListener();

        // Load configuration values
        GameConfig.getInstance().load();
        // The default difficulty and the heart cap come from config. They are read after load() so
        // the loaded values are used.
        defaultDifficulty = GameConfig.getInstance().getLong(ColorUtil.getString(StringIds2.link_Default_Difficulty)).intValue();
        SessionManager.setMaxHearts(GameConfig.getInstance()
                .getLong(ColorUtil.getString(StringIds2.link_heart_num_limit)).intValue());
        
        // Handle version upgrade
        int appVersion = RecommendUtil.getVersionCode(this);
        // On first launch this records the launch time and the current version. On a later launch
        // with a higher version code, the guide is marked done and a piece style that is no longer
        // selectable is removed.
        if (GameSettings.getInstance().getFirstLaunchTime() <= 0) {
            GameSettings.getInstance().setFirstLaunchTime(System.currentTimeMillis());
            GameSettings.getInstance().putInt("KEY_LAST_APP_VERSION", appVersion);
        } else if (GameSettings.getInstance().getInt("KEY_LAST_APP_VERSION", 0) < appVersion) {
            GameSettings.getInstance().putBoolean("KEY_GUIDE_FINISHED", true);
            GameSettings.getInstance().putInt("KEY_LAST_APP_VERSION", appVersion);
            if (!ChessPieceRegistry.getSelectablePieceIds().contains(GameSettings.getInstance().getPieceStyle())) {
                GameSettings.getInstance().remove("PIECE_STYLE");
            }
        }
        // Runs on every launch: any saved piece style missing from the selectable list falls back
        // to style 7.
        if (!ChessPieceRegistry.getSelectablePieceIds().contains(GameSettings.getInstance().getPieceStyle())) {
            GameSettings.getInstance().setPieceStyle(7);
        }
        
        bottomAdContainer = findViewById(GuideResources.v_bottom_ad_container);
        adContainer = findViewById(GuideResources.v_ad);
        gameBackground = findViewById(GuideResources.v_background);
        
        // Fragment container for GameFragment
        fragmentContainer = findViewById(GuideResources.fragment_container);
        
        // Load the guide map while the guide is not finished
        if (!GameSettings.getInstance().getBoolean("KEY_GUIDE_FINISHED", false)) {
            loadGameView(2, "guide_map", false);
            updateGameIconBadge();
        } else {
            // Difficulty 0 skips heart consumption in loadGameView, so opening the app never costs
            // a heart.
            loadGameView(0, null, false);
        }
        
        View newGameButton = findViewById(GuideResources.iv_new);
        newGameButton.setContentDescription(ColorUtil.getString(StringIds2.lib_new_game));
        // Ignored while the fragment is busy. An unfinished game asks for confirmation and then
        // fails the game. A finished one starts a new game directly.
        newGameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (gameFragment != null) {
                    if (gameFragment.isBusy()) {
                        return;
                    }
                    if (!gameFragment.isFinished()) {
                        // Show end game confirmation
                        final ConfirmDialog dialog = new ConfirmDialog(GameActivity.this, null, ColorUtil.getString(StringIds2.lib_end_game));
                        dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
                        dialog.setPositiveButton(ColorUtil.getString(StringIds2.lib_button_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                gameFragment.failGame();
                            }
                        });
                        dialog.setNegativeButton(ColorUtil.getString(StringIds2.lib_button_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                gameFragment.clearDialogShowing();
                            }
                        });
                        dialog.show();
                        gameFragment.markDialogShowing();
                        return;
                    }
                    gameFragment.startNewGame(true, true, true, false);
                }
            }
        });
        // Set up background
        GameBackground.init(LinkPaths.BG_IMAGE_PATH,
                LinkPaths.BG_VIDEO_PATH,
                GameSettings.getInstance().isEInkMode() ? 35 : 12);
        // Tapping the background is forwarded to EInkSupport.
        gameBackground.setOnClickListener(backgroundClickListener);
        gameBackground.setVideoView(findViewById(GuideResources.video_view));
        backgroundHelper = new BackgroundHelper(gameBackground, LinkPaths.BG_IMAGE_PATH, LinkPaths.BG_VIDEO_PATH);
        
        // The first claim of the daily reward takes priority: when tryShowRewardDialog starts it,
        // rewardClaimPending defers the diamond dialog until the reward dialog is dismissed.
        View.OnClickListener diamondClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameFragment != null) {
                    if (gameFragment.isBusy()) {
                        return;
                    }
                    boolean showDialog = true;
                    if (tryShowRewardDialog()) {
                        rewardClaimPending = true;
                        showDialog = false;
                    }
                    if (showDialog) {
                        showDiamondDialog();
                        updateDiamondCount();
                    }
                }
            }
        };
        
        findViewById(GuideResources.v_diamond).setOnClickListener(diamondClick);
        diamondNumView = findViewById(GuideResources.tv_diamond_num);
        updateDiamondCount();
        
        int savedBackground = GameSettings.getInstance().getBackground();
        // applyBackground returns the id it actually showed, for example a fallback when the saved
        // id is not registered. That id is persisted so the setting matches the screen.
        int shownBackground = gameBackground.applyBackground(savedBackground);
        if (shownBackground != savedBackground) {
            GameSettings.getInstance().setBackground(shownBackground);
        }
        
        startupDelay = GameConfig.getInstance().getLong(ColorUtil.getString(StringIds2.link_startup_time));
        if (LinkNativeAdList.getDefault().isReady(4, 7013)) {
            LinkNativeAdList.getDefault().showCached(4, 7013);
            startupDelay = 1000;
        }
        
        // Runs once per launch, at once or after startupDelay. When delayed, it skips everything
        // if the fragment is not attached, and the launch count is then not incremented.
        Runnable check = new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (startupDelay > 0 && gameFragment.getActivity() == null) {
                    return;
                }
                
                int times = GameSettings.getInstance().getLaunchCount();
                times++;
                GameSettings.getInstance().setLaunchCount(times);
                
                // The interval is in hours since first launch, and && binds tighter than ||. Zero
                // checks the network on every launch. For example, 24 checks only once 24 hours or
                // more have passed (30 elapsed hours qualifies). A negative value never checks.
                long network_interval = GameConfig.getInstance().getLong(ColorUtil.getString(StringIds2.link_start_network_dlg_time));
                // Interval is in hours since the first launch
                if (network_interval == 0 || network_interval > 0
                        && Math.abs(System.currentTimeMillis() - GameSettings.getInstance().getFirstLaunchTime()) / (60 * 60000) >= network_interval) {
                    networkCheckTask.run();
                }
            }
        };
        
        if (startupDelay > 0) {
            handler.postDelayed(check, startupDelay);
        } else {
            check.run();
        }
        
        // While the startup ad has time to show, the whole layout stays invisible, then fades in
        // over 300 ms.
        if (startupDelay > 0) {
            rootView.setVisibility(View.INVISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootView.setVisibility(View.VISIBLE);
                    AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                    animation.setDuration(300);
                    rootView.startAnimation(animation);
                }
            }, startupDelay);
        }
        
        boxProgressView = findViewById(GuideResources.tv_box_progress);
        updateBoxProgress();
        
        // Opens the mission list and pairs markDialogShowing with clearDialogShowing on dismiss.
        View.OnClickListener boxClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MissionListDialog dialog = new MissionListDialog(GameActivity.this, false, false);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (gameFragment == null) {
                            return;
                        }
                        gameFragment.clearDialogShowing();
                    }
                });
                dialog.show();
                gameFragment.markDialogShowing();
            }
        };
        findViewById(GuideResources.v_box).setOnClickListener(boxClickListener);

        int screenWidth = EInkSupport.getScreenWidth(this);
        int screenHeight = EInkSupport.getScreenHeight(this);
        // The banner area is hidden unless the screen is at least 1.1 times taller than wide. For
        // example, 1080×1920 keeps it (1920 ≥ 1188), and 1920×1080 hides it (1080 < 2112).
        if (screenHeight < screenWidth * 1.1) {
            bottomAdContainer.setVisibility(View.GONE);
        } else {
            bottomAdContainer.setVisibility(View.VISIBLE);
        }
        
        // E-ink mode hides the theme button and the box progress. The settings menu's dismiss
        // handler toggles them when the mode changes.
        if (GameSettings.getInstance().isEInkMode()) {
            findViewById(GuideResources.v_theme).setVisibility(View.INVISIBLE);
            findViewById(GuideResources.iv_box).setVisibility(View.GONE);
            findViewById(GuideResources.tv_box_progress).setVisibility(View.GONE);
        }
        
        initHeartViews();

        // The second callback clears the ready flag and schedules the reward check 300 ms later.
        // Any earlier pending check is removed first, so only one is queued.
        StartupGate.getInstance().register(this, "play", new Runnable() {
            @Override
            public void run() {
                playSceneReady = true;
            }
        }, new Runnable() {
            @Override
            public void run() {
                playSceneReady = false;
                HandlerHelper.removeCallbacks(rewardCheckTask);
                HandlerHelper.postDelayed(rewardCheckTask, 300);
            }
        });
    }
    
    
    /**
     * Acts only when the container is attached and not yet visible. It slides up from one own
     * height below over 200 ms, decelerating.
     */
    public void showAdContainer() {
        if (adContainer != null && adContainer.getParent() != null && adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
            android.view.animation.Animation animation = new android.view.animation.TranslateAnimation(
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 1,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(200);
            animation.setInterpolator(new DecelerateInterpolator());
            adContainer.startAnimation(animation);
        }
    }
    
    public void updateDiamondCount() {
        diamondNumView.setText(GameSettings.getInstance().getDiamonds() + "");
    }
    
    /**
     * A ratio of exactly 1 shows the open box and hides the progress text. Any other ratio shows
     * the closed box.
     */
    public void updateBoxProgress() {
        float unlockProgress = TileUnlockManager.getUnlockedRatio();
        boxProgressView.setText(TileUnlockManager.formatProgress(unlockProgress, true));
        if (unlockProgress == 1) {
            ((ImageView) findViewById(GuideResources.iv_box)).setImageResource(DrawableIds.link_box_open);
            boxProgressView.setVisibility(View.GONE);
        } else if (unlockProgress == 0) {
            ((ImageView) findViewById(GuideResources.iv_box)).setImageResource(DrawableIds.link_box_close);
        } else {
            ((ImageView) findViewById(GuideResources.iv_box)).setImageResource(DrawableIds.link_box_close);
        }
    }
    
    
    public Runnable showAdTask = new Runnable() {
        @Override
        public void run() {
            showAdContainer();
        }
    };

    /**
     * Reapplies the saved background id. Unlike onCreate, it does not persist a fallback.
     */
    public void refreshBackground() {
        gameBackground.applyBackground(GameSettings.getInstance().getBackground());
    }

    public void refreshGameTheme(boolean reload) {
        gameFragment.refreshTheme(reload);
    }

    /**
     * Wires the heart button and shows the current countdown. lifecycleHelper is created here, and
     * onPause and onResume call it, so this must run in onCreate.
     */
    public final void initHeartViews() {
        findViewById(GuideResources.v_heart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeartDialog();
            }
        });
        heartNumView = findViewById(GuideResources.tv_heart_num);
        heartTimeView = findViewById(GuideResources.tv_heart_time);
        if (heartTimeView != null) {
            heartTimeView.setText(TimeFormatter.formatDuration(SessionManager.getInstance().getRemainingTime(true) / 1000));
        }

        onHeartCountChanged();
        lifecycleHelper = new LifecycleHelper(this);
    }

    /**
     * Called once per second. With full hearts, the countdown is pinned at REFILL_TIME and the
     * label shows 600 seconds. Otherwise 1000 ms is subtracted. For example, 5000 becomes 4000 and
     * the label shows 4. When the result reaches 0, one heart is added and the countdown restarts
     * at REFILL_TIME.
     */
    @Override
    public void onHeartTimerTick() {
        if (SessionManager.getInstance().getHearts() >= SessionManager.maxHearts) {
            SessionManager.getInstance().setRemainingTime(SessionManager.REFILL_TIME, false);
            if (heartTimeView != null) {
                heartTimeView.setText(TimeFormatter.formatDuration(600L));
            }
            if (heartDialog != null) {
                heartDialog.update(SessionManager.getInstance().getHearts(), SessionManager.REFILL_TIME);
            }
            return;
        }
        long remain = SessionManager.getInstance().getRemainingTime(false);
        if (remain > 0) {
            remain -= 1000;
            if (heartTimeView != null) {
                heartTimeView.setText(TimeFormatter.formatDuration(remain/1000));
            }
        }
        // This is also reached when the stored time was already zero or below on entry, since the
        // subtraction only runs for positive values.
        if (remain <= 0) {
            long hearts = SessionManager.getInstance().getHearts();
            if (hearts < SessionManager.maxHearts) {
                hearts += 1;
                SessionManager.getInstance().setHearts(hearts);
                if (heartTimeView != null) {
                    heartTimeView.setText(TimeFormatter.formatDuration(600L));
                }
                remain = SessionManager.REFILL_TIME;
            }
            SessionManager.getInstance().setRemainingTime(remain, false);
            onHeartCountChanged();
        } else {
            SessionManager.getInstance().setRemainingTime(remain, false);
        }
        // heartDialog is non-null only while it is open, because its dismiss listener clears the
        // field, so the dialog's live countdown is updated only then.
        if (heartDialog != null) {
            heartDialog.update(SessionManager.getInstance().getHearts(), remain);
        }
    }

    @Override
    public void onHeartCountChanged() {
        if (heartNumView != null) {
            heartNumView.setText(SessionManager.getInstance().getHearts() + "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 801 carries a picked background. One success callback stores id 99999 and the
        // other 99998, and each redraws. The final callback hides progress and shows an ad of type
        // 1 or 0 for scene 7004.
        if (requestCode == 801 && resultCode == Activity.RESULT_OK && data != null) {
            showProgress();
            if (themeDialog != null && themeDialog.isShowing()) {
                themeDialog.dismiss();
            }
            backgroundHelper.handlePickResult(data, new Runnable() {
                        @Override
                        public void run() {
                            GameSettings.getInstance().setBackground(99999);
                            refreshBackground();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            GameSettings.getInstance().setBackground(99998);
                            refreshBackground();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            LinkNativeAdList.getDefault().showWithCallback(null,
                                    new int[] { 1, 0 },
                                    7004);
                        }
                    },
                    GameSettings.getInstance().getBackground());
        }
    }


    /**
     * The fragment pauses and saves before super.onPause. The pending reward check is cancelled so
     * it cannot fire while the activity is in the background.
     */
    @Override
    public void onPause() {
        if (gameFragment != null) {
            gameFragment.pauseAndSave();
        }
        super.onPause();
        LinkNativeAdList.getDefault().onPause();
        SessionManager.getInstance().pause();
        HandlerHelper.removeCallbacks(rewardCheckTask);
        // The ad listener is kept across ordinary pauses and detached only when the activity is
        // finishing or recreated, whose new instance adds its own.
        if (isFinishing() || isChangingConfigurations()) {
            LinkNativeAdList.getDefault().removeListener(adListener);
        }
        gameBackground.pause();

        lifecycleHelper.pause();
    }

    @Override
    public void onResume() {
        // The game timer resumes before super.onResume. The reward check is rescheduled 1 s later
        // only while the play scene is not ready.
        if (gameFragment != null)
            gameFragment.resumeTimer();
        super.onResume();
        LinkNativeAdList.getDefault().onResume();
        SessionManager.getInstance().getRemainingTime(true);
        if (!playSceneReady && !registeredAd) {
            HandlerHelper.removeCallbacks(rewardCheckTask);
            HandlerHelper.postDelayed(rewardCheckTask, 1000);
        }
        gameBackground.resume();

        lifecycleHelper.resume();
    }

    @Override
    public void onBackPressed() {
        // The fragment consumes back presses first, for example to close its own overlays, and
        // only otherwise does the activity handle it.
        if (gameFragment != null && gameFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public View.OnClickListener backgroundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EInkSupport.onBackgroundClick(GameActivity.this);
        }
    };

    /**
     * A positive difficulty first spends a heart. With none left, the heart dialog opens and no
     * game loads. The old fragment records its end, may switch to a random saved piece style, and
     * is released before the new fragment is inflated into the cleared container.
     */
    public void loadGameView(final int difficulty, String map, boolean sound) {
        if (difficulty > 0 && !consumeHeart()) {
            return;
        }
        if (gameFragment != null) {
            gameFragment.recordGameEnd(0);
            List<Integer> saved = GameSettings.getInstance().getPieceStyles();
            if (saved.size() >= 2) {
                // With saved styles [3, 7, 9], nextInt(3) picks one of the three indexes. A single
                // saved style leaves the current one unchanged.
                GameSettings.getInstance().setPieceStyle(saved.get(new Random().nextInt(saved.size())));
                gameFragment.refreshTheme(false);
            }
            gameFragment.release();
        }
        gameFragment = GameFragment.newInstance(this, difficulty, map, sound);
        fragmentContainer.removeAllViews();
        gameFragment.createView(ViewInflater.from(this), fragmentContainer);
        gameFragment.bindViews(rootView);
        // After 500 ms this wires the settings and theme buttons inside the fragment's view. The
        // runnable reads gameFragment when it runs, so two loads within 500 ms both wire the
        // newest fragment.
        HandlerHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                BadgeImageView settingsView = gameFragment.getContentView().findViewById(GuideResources.iv_setting);
                updateGameIconBadge();
                settingsView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (gameFragment.isBusy()) {
                            return;
                        }
                        // The e-ink mode is captured before the menu opens, so dismissal can tell
                        // whether it changed and toggle the theme and box views to match.
                        final boolean wasEInkMode = GameSettings.getInstance().isEInkMode();
                        final MenuController menu = new MenuController(GameActivity.this);
                        menu.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                try {
                                    gameFragment.clearDialogShowing();
                                    if (menu.isSettingsChanged()) {
                                        // A changed setting may show a cached interstitial of type
                                        // 1 or 0 on scene 7004, but only if a type 1 ad for that
                                        // scene is ready.
                                        if (LinkNativeAdList.getDefault().isReady(1, 7004)) {
                                            LinkNativeAdList.getDefault().tryShow(new int[] {1, 0 }, 7004);
                                        }
                                        if (wasEInkMode != GameSettings.getInstance().isEInkMode()) {
                                            if (GameSettings.getInstance().isEInkMode()) {
                                                findViewById(GuideResources.v_theme).setVisibility(View.INVISIBLE);
                                                findViewById(GuideResources.iv_box).setVisibility(View.GONE);
                                                findViewById(GuideResources.tv_box_progress).setVisibility(View.GONE);
                                            } else {
                                                findViewById(GuideResources.v_theme).setVisibility(View.VISIBLE);
                                                findViewById(GuideResources.iv_box).setVisibility(View.VISIBLE);
                                                findViewById(GuideResources.tv_box_progress).setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    // The current sound and undo settings are logged on every menu
                                    // dismissal, whether or not anything changed.
                                    Bundle params = new Bundle();
                                    params.putInt("sound_value", GameSettings.getInstance().isSoundEnabled() ? 1 : 0);
                                    params.putInt("undo_value", GameSettings.getInstance().getBoolean("KEY_ENABLE_UNDO", true) ? 1 : 0);
                                    LinkGame.getInstance().logEvent("setting", params);
                                    updateGameIconBadge();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        menu.show();
                        gameFragment.markDialogShowing();
                    }
                });

                View themeView = gameFragment.getContentView().findViewById(GuideResources.iv_theme);
                themeView.setContentDescription(ColorUtil.getString(StringIds2.lib_menu_theme));
                themeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gameFragment.isBusy()) {
                            return;
                        }
                        showThemeDialog();
                    }
                });
            }
        }, 500);
    }

    /**
     * Any open heart dialog is dismissed before a new one is built with the current hearts, the
     * countdown and the cap. hasAd decides whether the video option is offered.
     */
    public void showHeartDialog() {
        if (heartDialog != null) {
            heartDialog.dismiss();
        }
        boolean hasAd = LinkNativeAdList.getDefault().isAvailable(
            new int[] {0, 1}, 7014);
        heartDialog = new HeartDialog(this, SessionManager.getInstance().getHearts(), SessionManager.getInstance().getRemainingTime(false), SessionManager.maxHearts, hasAd);
        heartDialog.setHeaderBackground(ColorUtil.getDrawable(DrawableIds.link_toolbar_heart_bg));
        heartDialog.setTitleColor(ColorUtil.getColor(ColorIds.white));
        heartDialog.setTextColor(ColorUtil.getColor(ColorIds.white));
        heartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                heartDialog = null;
            }
        });
        heartDialog.setVideoButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only when the ad actually started. Otherwise a try-later toast
                // appears and the dialog stays open.
                boolean shown = LinkNativeAdList.getDefault().tryShow(new int[] {0, 1}, 7014);
                Bundle params = new Bundle();
                params.putString("ad_shown", shown ? "1" : "0");
                LinkGame.getInstance().logEvent("click_heart_page_video", params);
                if (shown) {
                    heartDialog.dismiss();
                } else {
                    ToastUtil.show(StringIds2.lib_try_later, Toast.LENGTH_LONG);
                }
            }
        });
        heartDialog.setDiamondButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A heart costs 2 diamonds. With fewer than 2, the diamond dialog opens instead,
                // so the player can earn more.
                if (GameSettings.getInstance().getDiamonds() >= 2) {
                    RewardHelper.spendReward(GameActivity.this, 2);
                    SessionManager.getInstance().setHearts(SessionManager.getInstance().getHearts() + 1);
                    onHeartCountChanged();
                    heartDialog.update(SessionManager.getInstance().getHearts(), SessionManager.getInstance().getRemainingTime(false));
                } else {
                    showDiamondDialog();
                }
            }
        });
        heartDialog.show();
    }
    
    /**
     * Lists the three ways to earn diamonds. The video button, which grants 2 on completion in
     * adListener, is offered only when an ad of type 0 or 1 is available for scene 7007.
     */
    public void showDiamondDialog() {
        long diamondTime = GameSettings.getInstance().getLong("KEY_LAST_DIAMOND_AD_TIME", 0);
        boolean canShowAd = Math.abs(System.currentTimeMillis() - diamondTime) >= 0 && LinkNativeAdList.getDefault().isAvailable(
                new int[] {0, 1}, 7007);

        java.util.List<DiamondDialog.Item> items = new java.util.ArrayList<>();
        items.add(new DiamondDialog.Item(ColorUtil.getString(StringIds2.lib_first_game), "+10"));
        items.add(new DiamondDialog.Item(ColorUtil.getString(StringIds2.lib_text_login_everyday), "+1~+7"));
        items.add(new DiamondDialog.Item(ColorUtil.getString(StringIds2.lib_wins), "+1"));

        final DiamondDialog dialog = new DiamondDialog(this,
                ColorUtil.getString(StringIds2.lib_diamond),
                ColorUtil.getString(StringIds2.lib_current),
                GameSettings.getInstance().getDiamonds(),
                ColorUtil.getString(StringIds2.lib_diamond_desc),
                items,
                canShowAd);

        if (canShowAd) {
            dialog.setButtonTextColor(ColorUtil.getColor(ColorIds.link_button_text));
            dialog.setVideoButton(2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean shown = LinkNativeAdList.getDefault().tryShow(new int[] {0, 1}, 7007);
                    if (shown) {
                        dialog.dismiss();
                    } else {
                        ToastUtil.show(StringIds2.lib_try_later, Toast.LENGTH_LONG);
                    }
                }
            });
        } else {
            // 广告尚未就绪
            dialog.setButtonText(ColorUtil.getString(StringIds2.lib_waiting));
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog2) {
                if (gameFragment == null) {
                    return;
                }
                gameFragment.clearDialogShowing();
            }
        });
        dialog.show();
        // Must follow show(): its counterpart runs in the dismiss listener above.
        gameFragment.markDialogShowing();
    }

    /**
     * Reports the chosen star count, or 0 on cancel, along with the country. The third callback
     * counts rating clicks and notifies the ad list only for the first three (stored counts 0, 1
     * and 2).
     */
    public void showRateDialog() {
        ReviewPrompter.show(this, GameSettings.getInstance().getInt("KEY_STAR", 0), new ReviewPrompter.Callback() {
            @Override
            public void onRate(int stars) {
                GameSettings.getInstance().putInt("KEY_STAR", stars);
                Bundle params = new Bundle();
                params.putString("country", HandlerHelper.getCountry(AppContext.context));
                params.putInt("star", stars);
                LinkGame.getInstance().logEvent("review", params);
            }

            @Override
            public void onCancel() {
                Bundle params = new Bundle();
                params.putString("country", HandlerHelper.getCountry(AppContext.context));
                params.putInt("star", 0);
                LinkGame.getInstance().logEvent("review", params);
            }
        }, new Runnable() {
            @Override
            public void run() {
                int clickTimes = GameSettings.getInstance().getInt("KEY_RATE_CLICK_TIMES", 0);
                GameSettings.getInstance().putInt("KEY_RATE_CLICK_TIMES", clickTimes + 1);
                if (clickTimes < 3) {
                    LinkNativeAdList.getDefault().onRateClicked();
                }
            }
        });
    }

    public void showThemeDialog() {
        if (themeDialog == null) {
            themeDialog = new ThemeDialogController(this);
        }
        // The listener is set again on every show because the controller is reused across shows
        // and its dismiss listener refers to the current gameFragment.
        themeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (gameFragment == null) {
                    return;
                }
                gameFragment.clearDialogShowing();
                if (themeDialog.isThemeChanged()) {
                    if (LinkNativeAdList.getDefault().isReady(1, 7004)) {
                        LinkNativeAdList.getDefault().tryShow(new int[] {1, 0 }, 7004);
                    }
                }
                Bundle params = new Bundle();
                params.putInt("theme", GameSettings.getInstance().getPieceStyle());
                LinkGame.getInstance().logEvent("theme", params);
            }
        });
        // Every dialog here marks a dialog as showing when it opens and clears it on dismiss;
        // those calls must stay paired.
        gameFragment.markDialogShowing();
        // On a first-ever reward claim, the reward dialog opens on top of the theme dialog and the
        // preload is skipped. Otherwise the scene 7004 ad is preloaded if not already ready.
        themeDialog.show();

        if (tryShowRewardDialog()) {
            return;
        }
        if (!LinkNativeAdList.getDefault().isReady(1, 7004)) {
            LinkNativeAdList.getDefault().preload(1, 7004);
        }
    }


    /**
     * When the store badge is available, the game icon shows, optionally with a dot. Tapping it
     * opens recommendations, clears the badge and re-runs this method, which then takes the hidden
     * branch. When hidden, the dot moves to the settings button if both settings badge and dot are
     * enabled.
     */
    public final void updateGameIconBadge() {
        BadgeImageView gameIconView = findViewById(GuideResources.iv_game_icon);
        if (StoreConfig.isBadgeAvailable()) {
            gameIconView.setVisibility(View.VISIBLE);

            if (StoreConfig.isBadgeDot()) {
                gameIconView.setShowDot(true);
                gameIconView.setDotDrawable(ColorUtil.getBitmap(DrawableIds.lib_dot),
                        DimenUtil.dpToPx(8), DimenUtil.dpToPx(6), DimenUtil.dpToPx(2));
            } else {
                gameIconView.setShowDot(false);
            }

            gameIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreConfig.setBadgeVisible(false);
                    RecommendUtil.openRecommendations(GameActivity.this);
                    StoreConfig.clearBadge();
                    updateGameIconBadge();
                }
            });
        } else {
            gameIconView.setVisibility(View.GONE);

            // This branch reads the settings button from the game content view, so gameFragment
            // must already be loaded with its view created.
            BadgeImageView settingsView = gameFragment.getContentView().findViewById(GuideResources.iv_setting);
            boolean settingsBadgeVisible = StoreConfig.isSettingsBadge() && StoreConfig.isBadgeDot();

            if (settingsBadgeVisible) {
                settingsView.setShowDot(true);
                settingsView.setDotDrawable(ColorUtil.getBitmap(DrawableIds.lib_dot),
                        DimenUtil.dpToPx(8), DimenUtil.dpToPx(6), DimenUtil.dpToPx(6));
            } else {
                settingsView.setShowDot(false);
            }
        }
    }

    /**
     * Spends one heart when any remain. For example, 1 becomes 0, the count redraws and it returns
     * true. At 0, it opens the heart dialog and returns false, so loadGameView stops.
     */
    public boolean consumeHeart() {
        long hearts = SessionManager.getInstance().getHearts();
        if (hearts > 0) {
            SessionManager.getInstance().setHearts(hearts - 1);
            onHeartCountChanged();
            return true;
        }
        // no hearts
        showHeartDialog();
        return false;
    }
}
