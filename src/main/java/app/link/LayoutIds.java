/*
 * Names the game's layout resource ids, copied from R.layout: the main activity, the game
 * fragment, its dialogs and smaller pieces. Each value is an id to pass to an inflater or
 * setContentView, not a view.
 */
package app.link;

import com.galnono.android.game.link.R;

public final class LayoutIds {
    public static final int link_activity_main = R.layout.link_activity_main;
    public static final int link_dialog_game_end = R.layout.link_dialog_game_end;
    public static final int link_dialog_guide = R.layout.link_dialog_guide;
    public static final int link_dialog_mission_list = R.layout.link_dialog_mission_list;
    public static final int link_fragment_game = R.layout.link_fragment_game;
    public static final int link_guide_page = R.layout.link_guide_page;
    public static final int link_mission_start = R.layout.link_mission_start;
    public static final int link_point_layout = R.layout.link_point_layout;
    public static final int link_switch_widget = R.layout.link_switch_widget;
}
