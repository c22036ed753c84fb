/*
 * Gives the game's colour resource ids short static names, each copied from the generated R.color
 * class. The values are resource ids, not colours. They must be resolved through the app's
 * resources before they can be used as a text or background colour.
 */
package app.link;

import com.galnono.android.game.link.R;

public final class ColorIds {
    public static final int black = R.color.black;
    public static final int link_button_text = R.color.link_button_text;
    public static final int link_native_ad_btn_txt_color = R.color.link_native_ad_btn_txt_color;
    public static final int link_native_ad_txt2_color = R.color.link_native_ad_txt2_color;
    public static final int link_native_ad_txt_color = R.color.link_native_ad_txt_color;
    public static final int link_reset_text_color = R.color.link_reset_text_color;
    public static final int link_setting_dlg_btn_txt_color = R.color.link_setting_dlg_btn_txt_color;
    public static final int link_toolbar_text_color = R.color.link_toolbar_text_color;
    public static final int link_toolbar_text_color_2 = R.color.link_toolbar_text_color_2;
    public static final int link_white_80 = R.color.link_white_80;
    public static final int link_window_text_color = R.color.link_window_text_color;
    public static final int white = R.color.white;
}
