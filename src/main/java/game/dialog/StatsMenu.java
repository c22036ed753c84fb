/*
 * Builds a tabbed statistics dialog with five groups: difficulty codes 2 to 5 and the mission code
 * 107. Each group reads win count, loss count, average time and high score for
 * LinkPaths.defaultIndex from GameSettings, except that the mission group has no average time. All
 * values are read once when the dialog is built, and the order in which groups are added fixes tab
 * indexes 0 to 4, which MenuController's stats button relies on. A reset button asks for
 * confirmation before clearing the stored stats.
 */
package game.dialog;

import android.app.Activity;
import android.view.View;

import app.ui.ConfirmDialog;
import app.ui.StatsDialog;

import util.ColorUtil;
import util.TimeFormatter;

import app.link.ColorIds;
import app.link.LinkPaths;
import app.link.DimenIds;
import app.link.DrawableIds;
import app.link.StringIds2;
import app.settings.GameSettings;

import java.util.ArrayList;

/**
 * Displays the users stats
 */
public class StatsMenu {
    public StatsDialog statsDialog;
    public Activity activity;

    public StatsMenu(Activity activity) {
        this.activity = activity;
        buildItems();
    }

    public final StatsDialog.StatItem buildAvgTimeItem(int mode) {
        // The stored value is passed unchanged to TimeFormatter.format for display.
        int avgGameTime = GameSettings.getInstance().getAvgTime(LinkPaths.defaultIndex, mode);
        return new StatsDialog.StatItem(
                ColorUtil.getString(StringIds2.lib_avg_time),
                TimeFormatter.format(avgGameTime)).setValueColor(ColorUtil.getColor(ColorIds.white));
    }

    /**
     * High score shown as the raw number, with "*" appended when the mark is set; 95 with the mark
     * shows "95*".
     */
    public final StatsDialog.StatItem buildHighScoreItem(int mode) {
        long highestScore = GameSettings.getInstance().getHighestScore(LinkPaths.defaultIndex, mode);
        return new StatsDialog.StatItem(
                ColorUtil.getString(StringIds2.lib_statistics_high_scores),
                highestScore + (GameSettings.getInstance().isHighestScoreHinted(LinkPaths.defaultIndex, mode) ? "*" : "")).setValueColor(ColorUtil.getColor(ColorIds.white));
    }

    public final StatsDialog.StatItem buildLoseItem(int mode) {
        // Concatenating with "" turns the count into its decimal text.
        int numLost = GameSettings.getInstance().getLoseTimes(LinkPaths.defaultIndex, mode);
        return new StatsDialog.StatItem(
                ColorUtil.getString(StringIds2.lib_lose),
                "" + numLost).setValueColor(ColorUtil.getColor(ColorIds.white));
    }

    public final StatsDialog.StatItem buildWinItem(int mode) {
        int numWon = GameSettings.getInstance().getWinTimes(LinkPaths.defaultIndex, mode);
        return new StatsDialog.StatItem(
                ColorUtil.getString(StringIds2.lib_wins),
                "" + numWon).setValueColor(ColorUtil.getColor(ColorIds.white));
    }

    /**
     * Each group title comes from MenuController.MODE2String for its code. The expert and mission
     * groups share the blue background.
     */
    public final void buildItems() {
        ArrayList<StatsDialog.StatGroup> statGroups = new ArrayList<>();

        StatsDialog.StatGroup easyGroup = new StatsDialog.StatGroup();
        easyGroup.title = MenuController.MODE2String(2);
        easyGroup.background = DrawableIds.link_button_bg_green;
        easyGroup.items = new ArrayList<>();
        easyGroup.items.add(buildWinItem(2));
        easyGroup.items.add(buildLoseItem(2));
        easyGroup.items.add(buildAvgTimeItem(2));
        easyGroup.items.add(buildHighScoreItem(2));

        StatsDialog.StatGroup normalGroup = new StatsDialog.StatGroup();
        normalGroup.title = MenuController.MODE2String(3);
        normalGroup.background = DrawableIds.link_button_bg_yellow;
        normalGroup.items = new ArrayList<>();
        normalGroup.items.add(buildWinItem(3));
        normalGroup.items.add(buildLoseItem(3));
        normalGroup.items.add(buildAvgTimeItem(3));
        normalGroup.items.add(buildHighScoreItem(3));

        StatsDialog.StatGroup hardGroup = new StatsDialog.StatGroup();
        hardGroup.title = MenuController.MODE2String(4);
        hardGroup.background = DrawableIds.link_button_bg_red;
        hardGroup.items = new ArrayList<>();
        hardGroup.items.add(buildWinItem(4));
        hardGroup.items.add(buildLoseItem(4));
        hardGroup.items.add(buildAvgTimeItem(4));
        hardGroup.items.add(buildHighScoreItem(4));

        StatsDialog.StatGroup expertGroup = new StatsDialog.StatGroup();
        expertGroup.title = MenuController.MODE2String(5);
        expertGroup.background = DrawableIds.link_button_bg_blue;
        expertGroup.items = new ArrayList<>();
        expertGroup.items.add(buildWinItem(5));
        expertGroup.items.add(buildLoseItem(5));
        expertGroup.items.add(buildAvgTimeItem(5));
        expertGroup.items.add(buildHighScoreItem(5));

        StatsDialog.StatGroup missionGroup = new StatsDialog.StatGroup();
        missionGroup.title = MenuController.MODE2String(107);
        missionGroup.background = DrawableIds.link_button_bg_blue;
        missionGroup.items = new ArrayList<>();
        missionGroup.items.add(buildWinItem(107));
        missionGroup.items.add(buildLoseItem(107));
        missionGroup.items.add(buildHighScoreItem(107));

        // Adding order defines the tabs: easy 0, normal 1, hard 2, expert 3 and mission 4.
        // MenuController selects difficulty minus 2, or 4 in mission mode, so reordering these
        // would open the wrong tab.
        statGroups.add(easyGroup);
        statGroups.add(normalGroup);
        statGroups.add(hardGroup);
        statGroups.add(expertGroup);
        statGroups.add(missionGroup);


        statsDialog = new StatsDialog(activity, statGroups, ColorUtil.getColor(ColorIds.black), ColorUtil.getColor(ColorIds.white));
        statsDialog.addButton(ColorUtil.getString(StringIds2.lib_reset), -1, ColorUtil.getColor(ColorIds.link_reset_text_color), true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new confirmation dialog is built on every tap of reset.
                        final ConfirmDialog confirmDialog = new ConfirmDialog(statsDialog.getContext(), ColorUtil.getString(StringIds2.lib_reset) + "?", 0);
                        confirmDialog.setPositiveButton(StringIds2.lib_button_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v2) {
                                // Confirming closes both dialogs and then clears the stats. The
                                // values were read when the dialog was built, so new numbers
                                // appear only in a newly built StatsMenu.
                                statsDialog.dismiss();
                                confirmDialog.dismiss();
                                GameSettings.resetStats();
                            }
                        });
                        confirmDialog.setNegativeButton(StringIds2.lib_button_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();

                            }
                        });
                        confirmDialog.setTextColor(ColorUtil.getColor(ColorIds.link_setting_dlg_btn_txt_color));
                        confirmDialog.setMessageColor(ColorUtil.getColor(ColorIds.white));
                        confirmDialog.show();
                    }
                });
        statsDialog.setTabTextColors(
                ColorUtil.getColor(ColorIds.link_window_text_color),
                ColorUtil.getColor(ColorIds.link_setting_dlg_btn_txt_color));
        statsDialog.setTextSize(16);
        // Tabs are four times the dp32 dimension wide.
        statsDialog.setTabWidth(ColorUtil.getDimension(DimenIds.dp32) * 4);
        statsDialog.setDlgBkDim(true);

        statsDialog.setShowHeader(false);
    }

    /**
     * The index must match one of the five groups added in buildItems.
     */
    public void selectTab(int index) {
        this.statsDialog.selectTab(index);
    }

    public void show() {
        statsDialog.show(-1);
    }

}
