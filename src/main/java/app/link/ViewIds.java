/*
 * Names the view ids used in the game's layouts, copied from R.id, so screens can look up their
 * views by these names. Each value is only an id. Which layout holds a view is set by the layout
 * files, and findViewById returns null on a view tree that lacks the id.
 */
package app.link;

import com.galnono.android.game.link.R;

public final class ViewIds {
    public static final int field = R.id.field;
    public static final int fl_field_container = R.id.fl_field_container;
    public static final int iv_box_tile = R.id.iv_box_tile;
    public static final int iv_clock = R.id.iv_clock;
    public static final int iv_difficulty = R.id.iv_difficulty;
    public static final int iv_pause = R.id.iv_pause;
    public static final int iv_tile_mission_tile = R.id.iv_tile_mission_tile;
    public static final int pb_time_progress = R.id.pb_time_progress;
    public static final int rv_list = R.id.rv_list;
    public static final int tv_confirm = R.id.tv_confirm;
    public static final int tv_difficulty_2 = R.id.tv_difficulty_2;
    public static final int tv_mission_tile_num = R.id.tv_mission_tile_num;
    public static final int tv_tile_num = R.id.tv_tile_num;
    public static final int tv_time_2 = R.id.tv_time_2;
    public static final int tv_title = R.id.tv_title;
    public static final int v_anim_container = R.id.v_anim_container;
    public static final int v_difficulty_container = R.id.v_difficulty_container;
    public static final int v_game_fragment = R.id.v_game_fragment;
    public static final int v_game_label_container_2 = R.id.v_game_label_container_2;
    public static final int v_hint = R.id.v_hint;
    public static final int v_map_thum_2 = R.id.v_map_thum_2;
    public static final int v_mission_state_container = R.id.v_mission_state_container;
    public static final int v_root = R.id.v_root;
    public static final int v_shuffle = R.id.v_shuffle;
    public static final int v_top_anim_container = R.id.v_top_anim_container;
    public static final int v_undo = R.id.v_undo;
}
