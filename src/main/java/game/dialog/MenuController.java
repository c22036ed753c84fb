/*
 * Builds the game's settings dialog and its mode-picker dialog, and turns mode codes into display
 * labels. The constructor builds the settings MenuDialog once through buildSettings. show() clears
 * settingsChanged, displays the dialog and fills its ad container. Each switch writes its new
 * value to GameSettings as soon as it is toggled and sets settingsChanged, so a dismiss listener
 * can call isSettingsChanged to decide whether settings need reapplying. The static
 * createModeDialog tags each button's view with its mode code and sends the click to a
 * ModeClickListener that is built after the dialog it must dismiss.
 */
package game.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.ui.ButtonItem;
import app.ui.InfoDialog;
import app.ui.InputItem;
import app.ui.MenuDialog;
import app.ui.MenuItem;
import app.ui.SwitchItem;
import app.ui.TextItem;

import com.galnono.android.game.link.activity.GameActivity;

import app.link.ColorIds;
import app.link.DrawableIds;
import app.link.StringIds2;
import app.settings.GameSettings;
import app.settings.RecommendUtil;

import util.ColorUtil;
import app.util.DimenUtil;
import util.EInkSupport;
import util.ToastUtil;

import game.link.LinkGame;
import game.link.LinkNativeAdList;

import app.store.StoreConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理设置菜单
 */
public class MenuController {
    /**
     * Used by the click handlers to open the stats dialog and the rate dialog, to launch more
     * games and to finish the screen.
     */
    public Activity activity;
    /**
     * Assigned only in buildSettings; setOnDismissListener and show both use it, so they depend on
     * the constructor having run buildSettings.
     */
    public MenuDialog menuDialog;
    /**
     * Created on the first tap of the version text and reused for every later tap.
     */
    public InfoDialog infoDialog;
    /**
     * Set true by any switch handler; cleared by the constructor and by each show().
     */
    public boolean settingsChanged = false;

    public MenuController(Activity activity) {
        this.activity = activity;
        buildSettings();
        // Cleared after building so that construction alone never reports a change, whatever the
        // switch items do while they are set up.
        settingsChanged = false;
    }

    /**
     * Maps a mode code to its localized label, e.g. 3 gives the lib_level_normal string and 105
     * the lib_button_continue string; any code not listed, such as 999, gives "". Difficulty
     * levels 2 to 5 share this code space with the picker actions 101 to 107.
     */
    public static String MODE2String(int mode) {
        switch (mode) {
            case 5:
                return ColorUtil.getString(StringIds2.lib_level_expert);
            case 107:
                return ColorUtil.getString(StringIds2.lib_mission);
            case 4:
                return ColorUtil.getString(StringIds2.lib_level_hard);
            case 3:
                return ColorUtil.getString(StringIds2.lib_level_normal);
            case 2:
                return ColorUtil.getString(StringIds2.lib_level_easy);
            case 105:
                return ColorUtil.getString(StringIds2.lib_button_continue);
            case 106:
                return ColorUtil.getString(StringIds2.lib_new_game);
            case 103:
                return ColorUtil.getString(StringIds2.lib_time_challenge);
            case 101:
                return ColorUtil.getString(StringIds2.lib_random);
            case 104:
                return ColorUtil.getString(StringIds2.lib_infinite_time);
            case 102:
                return ColorUtil.getString(StringIds2.lib_replay);
            default:
                return "";
        }
    }

    /**
     * True if any switch changed since this controller was built or last shown.
     */
    public boolean isSettingsChanged() {
        return settingsChanged;
    }

    /**
     * Static entry used by the guide button; it forwards its arguments to showSizedDialog.
     */
    public static void showDialog(Context context, String msg, final DialogInterface.OnDismissListener listener) {
        showSizedDialog(context, msg, listener);
    }

    /**
     * The InfoDialog takes the context of the first anchor; later anchors are only used to trigger
     * showInfo on that same instance.
     */
    private void showInfoDialog(View anchor) {
        if (infoDialog == null) {
            infoDialog = new InfoDialog(anchor.getContext(), "2023-12-09 20:11:54");
        }
        infoDialog.showInfo();
    }

    /**
     * Builds and shows the mode picker. With continueOnly only the continue entry (105) appears;
     * otherwise the listed modes appear in this order as full-width buttons.
     */
    public static MenuDialog createModeDialog(final Activity activity, final Runnable runOnDisplay, final Runnable replay,
                                              final boolean cancelable, boolean continueOnly) {

        // The order of this list is the order of the buttons, and continueOnly yields a single
        // button.
        List<Integer> modes = new ArrayList<Integer>();
        if (continueOnly) {
            modes.add(105);
        } else {
            modes.add(101);
            modes.add(2);
            modes.add(3);
            modes.add(4);
            modes.add(5);
            modes.add(107);
            modes.add(104);
        }

        List<MenuItem> items = new ArrayList<MenuItem>();

        // filled in once the dialog exists; the buttons forward their clicks to it
        final View.OnClickListener[] proxy = new View.OnClickListener[1];
        for (final int mode : modes) {
            ButtonItem modeButton = new ButtonItem(null);
            modeButton.setFullWidth(true);
            modeButton.setButtonText(MODE2String(mode));
            modeButton.setButtonTextColor(ColorUtil.getColor(ColorIds.link_button_text));
            modeButton.setButtonBackground(DrawableIds.link_btn_click_gray_selector);
            modeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode travels on the clicked view's tag, so the one shared
                    // ModeClickListener can read it back with getTag; the tag must be set before
                    // forwarding.
                    v.setTag(mode);
                    proxy[0].onClick(v);
                }
            });

            items.add(modeButton);
        }

        final MenuDialog menuDialog = new MenuDialog(activity, items);
        // Assigned before show() below, so no button click can reach proxy[0] while it is still
        // null.
        proxy[0] = new ModeClickListener(menuDialog, replay, activity, runOnDisplay, cancelable);

        // Back and outside taps close the picker only when cancelable is true.
        menuDialog.setCancelable(cancelable);
        menuDialog.show();

        // The ad container is read only after show(). It is set to GONE whenever showNativeAd
        // returns false, so it takes no space when there is no ad.
        FrameLayout adContainer = menuDialog.getAdContainer();
        int[] blackList = new int[] {
                2,
                3,
        };

        boolean showAd = LinkNativeAdList.getDefault().showNativeAd(adContainer, blackList, 7001);
        adContainer.setVisibility(showAd ? View.VISIBLE : View.GONE);


        // The returned dialog is already showing.
        return menuDialog;
    }

    /**
     * Shows a GuideDialog 13/20 of the display width wide. Multiplying before dividing keeps
     * integer precision: a 1080 px display gives 1080 * 13 = 14040, and 14040 / 20 = 702 px.
     */
    public static void showSizedDialog(final Context context, String msg, final DialogInterface.OnDismissListener listener) {

        GuideDialog guideDialog = new GuideDialog(context);
        guideDialog.show(EInkSupport.getDisplayWidth(context) * 13 / 20);
    }

    /**
     * Adds items in display order: four switches, the stats and guide buttons, a spacer, the rate
     * hint and button, an optional more-games button, an optional exit button and the version
     * text. It is final, so no subclass can override a method that the constructor calls.
     */
    public final void buildSettings() {

        List<MenuItem> items = new ArrayList<MenuItem>();
        SwitchItem eInk = new SwitchItem(ColorUtil.getString(StringIds2.lib_e_ink));
        // Each switch takes its stored value before its listener is attached.
        eInk.setChecked(GameSettings.getInstance().isEInkMode());
        eInk.setSwitchText(ColorUtil.getString(StringIds2.lib_on), ColorUtil.getString(StringIds2.lib_off), ColorUtil.getColor(ColorIds.link_button_text), ColorUtil.getColor(ColorIds.link_button_text), ColorUtil.getColor(ColorIds.link_window_text_color));
        eInk.setSwitchBackground(DrawableIds.link_switch_bg);
        eInk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingsChanged = true;
                // E-ink mode is written with the generic putBoolean and its key constant; sound
                // and animation use their own setters.
                GameSettings.getInstance().putBoolean(GameSettings.KEY_E_INK_MODE, isChecked);
            }
        });
        items.add(eInk);

        SwitchItem sound = new SwitchItem(ColorUtil.getString(StringIds2.lib_settings_sounds_title));
        sound.setChecked(GameSettings.getInstance().isSoundEnabled());
        sound.setSwitchText(ColorUtil.getString(StringIds2.lib_on), ColorUtil.getString(StringIds2.lib_off), ColorUtil.getColor(ColorIds.link_button_text), ColorUtil.getColor(ColorIds.link_button_text), ColorUtil.getColor(ColorIds.link_window_text_color));
        sound.setSwitchBackground(DrawableIds.link_switch_bg);
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingsChanged = true;
                GameSettings.getInstance().setSoundEnabled(isChecked);
            }
        });
        items.add(sound);

        SwitchItem anim = new SwitchItem(ColorUtil.getString(StringIds2.lib_animation));
        anim.setChecked(GameSettings.getInstance().isAnimationEnabled());
        anim.setSwitchText(ColorUtil.getString(StringIds2.lib_on), ColorUtil.getString(StringIds2.lib_off), ColorUtil.getColor(ColorIds.link_button_text), ColorUtil.getColor(ColorIds.link_button_text), ColorUtil.getColor(ColorIds.link_window_text_color));
        anim.setSwitchBackground(DrawableIds.link_switch_bg);
        anim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingsChanged = true;
                GameSettings.getInstance().setAnimationEnabled(isChecked);
            }
        });
        items.add(anim);

        SwitchItem autoMove = new SwitchItem(ColorUtil.getString(StringIds2.link_enable_auto_move));
        // The auto-move key is a string literal with default true, so a missing value counts as
        // enabled. The same literal and default must be used again in the handler below.
        autoMove.setChecked(GameSettings.getInstance().getBoolean("KEY_ENABLE_AUTO_MOVE", true));
        autoMove.setSwitchText(ColorUtil.getString(StringIds2.lib_on), ColorUtil.getString(StringIds2.lib_off), ColorUtil.getColor(ColorIds.link_button_text), ColorUtil.getColor(ColorIds.link_button_text), ColorUtil.getColor(ColorIds.link_window_text_color));
        autoMove.setSwitchBackground(DrawableIds.link_switch_bg);
        autoMove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the other switches, this one ignores a callback that matches the stored
                // value, so a redundant event neither marks settings changed nor shows the toast.
                if (isChecked == GameSettings.getInstance().getBoolean("KEY_ENABLE_AUTO_MOVE", true)) {
                    return;
                }

                settingsChanged = true;
                GameSettings.getInstance().putBoolean("KEY_ENABLE_AUTO_MOVE", isChecked);
                ToastUtil.show(StringIds2.lib_setting_take_effect, Toast.LENGTH_LONG);
            }
        });
        items.add(autoMove);

        ButtonItem viewStats = new ButtonItem(ColorUtil.getString(StringIds2.lib_title_activity_statistics));
        viewStats.setButtonText(ColorUtil.getString(StringIds2.lib_action_view)).setButtonBackground(DrawableIds.link_btn_click_yellow_selector);
        viewStats.setButtonTextColor(ColorUtil.getColor(ColorIds.link_button_text));
        viewStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsMenu statsMenu = new StatsMenu(activity);
                // Tab indexes follow StatsMenu's group order: mission mode opens tab 4. Otherwise
                // the tab is difficulty minus 2, so difficulty 2 opens tab 0 and 5 opens tab 3,
                // and anything below 2 is clamped to 0.
                if (GameSettings.getInstance().isMissionMode()) {
                    statsMenu.selectTab(4);
                } else {
                    statsMenu.selectTab(Math.max(GameSettings.getInstance().getDifficulty() - 2, 0));
                }
                statsMenu.show();
            }
        });
        items.add(viewStats);

        ButtonItem guide = new ButtonItem(ColorUtil.getString(StringIds2.lib_app_guide));
        guide.setButtonText(ColorUtil.getString(StringIds2.lib_action_view)).setButtonBackground(DrawableIds.link_btn_click_red_selector);
        guide.setButtonTextColor(ColorUtil.getColor(ColorIds.link_button_text));
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(activity, ColorUtil.getString(StringIds2.lib_button_confirm), null);
            }
        });
        items.add(guide);


        // Puts a drawable-backed item with a 24 dp top margin between the option rows and the rate
        // section.
        InputItem spacer = new InputItem(DrawableIds.link_line_input);
        spacer.setMarginTop(DimenUtil.dpToPx(24));
        items.add(spacer);

        TextItem rateHint = new TextItem(ColorUtil.getString(StringIds2.lib_app_rate_hint));
        rateHint.setMarginTop(DimenUtil.dpToPx(16));
        items.add(rateHint);

        ButtonItem rate = new ButtonItem(ColorUtil.getString(StringIds2.lib_app_rate));
        rate.setFullWidth(true).setButtonText(ColorUtil.getString(StringIds2.lib_app_rate)).setButtonBackground(DrawableIds.link_btn_click_blue_selector);
        rate.setButtonTextColor(ColorUtil.getColor(ColorIds.link_button_text));
        // The tap casts activity to GameActivity, so this controller must be built with that
        // activity for the rate button to work.
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GameActivity) activity).showRateDialog();
            }
        });
        rate.setMarginTop(DimenUtil.dpToPx(16));
        items.add(rate);

        // The more-games button appears only when StoreConfig enables it. Its badge dot shows when
        // StoreConfig.isBadgeDot is true.
        if (StoreConfig.isMoreGamesEnabled()) {
            final ButtonItem moreGames = new ButtonItem(ColorUtil.getString(StringIds2.lib_more_games));
            moreGames.setFullWidth(true);
            moreGames.setBadge(ColorUtil.getBitmap(DrawableIds.lib_dot), DimenUtil.dpToPx(8), DimenUtil.dpToPx(6), DimenUtil.dpToPx(20));

            if (StoreConfig.isBadgeDot()) {
                moreGames.showBadge(true);
            }

            moreGames.setButtonText(ColorUtil.getString(StringIds2.lib_more_games)).setButtonBackground(DrawableIds.link_btn_click_blue_selector);
            moreGames.setButtonTextColor(ColorUtil.getColor(ColorIds.link_button_text));
            moreGames.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap hides the badge on the button and also clears it in StoreConfig before
                    // opening the recommendations and logging the click.
                    moreGames.showBadge(false);
                    StoreConfig.setBadgeVisible(false);
                    RecommendUtil.openMoreGames(activity);
                    LinkGame.getInstance().logEvent("Click_Recomm", null);
                }
            });
            items.add(moreGames);

        }

        // Whether the exit button exists is fixed when the menu is built, so toggling e-ink mode
        // has no effect on it until a new controller is built.
        if (GameSettings.getInstance().isEInkMode()) {
            ButtonItem exit = new ButtonItem(ColorUtil.getString(StringIds2.lib_exit));
            exit.setFullWidth(true).setButtonText(ColorUtil.getString(StringIds2.lib_exit)).setButtonBackground(DrawableIds.link_btn_click_blue_selector);
            exit.setButtonTextColor(ColorUtil.getColor(ColorIds.link_button_text));
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
            exit.setMarginTop(DimenUtil.dpToPx(16));
            items.add(exit);
        }

        final TextItem version = new TextItem(ColorUtil.getString(StringIds2.lib_version) + " 2.0");
        version.setMarginTop(DimenUtil.dpToPx(16));
        version.setTextColor(ColorUtil.getColor(ColorIds.link_window_text_color));
        items.add(version);

        // The dialog is created from the finished list, so items cannot be added after this point.
        menuDialog = new MenuDialog(activity, items);

        // The version line is centred and half transparent, and a tap on it opens the info dialog
        // anchored on this text view.
        version.getTextView().setGravity(Gravity.CENTER);
        version.getTextView().setAlpha(0.5f);
        version.getTextView().setOnClickListener(v -> showInfoDialog(v));
    }

    /**
     * Sets the listener on the settings dialog.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        menuDialog.setOnDismissListener(dismissListener);
    }

    public void show() {
        // Cleared on each showing, so isSettingsChanged reports only changes made during this
        // visit.
        settingsChanged = false;
        menuDialog.show();

        FrameLayout adContainer = menuDialog.getAdContainer();
        int[] blackList = new int[] {
                2,
                3,
        };

        // Uses the same ad lookup and visibility rule as createModeDialog.
        boolean showAd = LinkNativeAdList.getDefault().showNativeAd(adContainer, blackList, 7001);
        adContainer.setVisibility(showAd ? View.VISIBLE : View.GONE);

    }


}
