/*
 * Holds named int constants whose values rise by one, from 2131427328 to 2131427363, in
 * declaration order. Most are compile-time constants written in their declarations. link_id_height
 * and link_id_width are blank finals given their values in the static block, where they fill the
 * 2131427340 and 2131427341 slots.
 */
package app.link;

public final class DimenIds2 {
    public static final int abc_config_activityDefaultDur = 2131427328;
    public static final int abc_config_activityShortDur = 2131427329;
    public static final int al_exo_media_button_opacity_percentage_disabled = 2131427330;
    public static final int al_exo_media_button_opacity_percentage_enabled = 2131427331;
    public static final int app_bar_elevation_anim_duration = 2131427332;

    public static final int bottom_sheet_slide_duration = 2131427333;
    public static final int cancel_button_image_alpha = 2131427334;
    public static final int config_tooltipAnimTime = 2131427335;
    public static final int design_snackbar_text_max_lines = 2131427336;
    public static final int design_tab_indicator_anim_duration_ms = 2131427337;
    public static final int google_play_services_version = 2131427338;

    public static final int hide_password_duration = 2131427339;
    /**
     * Blank final: the static block must assign it exactly once, or the class will not compile.
     * Because it is not a constant expression, other classes read the field at run time instead of
     * having the value copied in, and it cannot appear as a switch case label.
     */
    public static final int link_id_height;
    public static final int link_id_width;

    public static final int monetization_ads_internal_age_max_lines = 2131427342;
    public static final int monetization_ads_internal_body_max_lines = 2131427343;
    public static final int monetization_ads_internal_domain_max_lines = 2131427344;
    public static final int monetization_ads_internal_price_max_lines = 2131427345;
    public static final int monetization_ads_internal_rating_num_stars = 2131427346;
    public static final int monetization_ads_internal_review_count_max_lines = 2131427347;
    public static final int monetization_ads_internal_title_max_lines = 2131427348;
    public static final int monetization_ads_internal_warning_max_lines = 2131427349;
    public static final int monetization_ads_internal_warning_max_lines_landscape_v1 = 2131427350;
    public static final int monetization_instream_internal_domain_max_length = 2131427351;
    public static final int monetization_instream_internal_fullscreen_content_v1_measure_priority_body = 2131427352;
    public static final int monetization_instream_internal_fullscreen_content_v1_measure_priority_media = 2131427353;
    public static final int monetization_instream_internal_fullscreen_content_v1_measure_priority_title = 2131427354;
    public static final int monetization_instream_internal_progress_bar_max = 2131427355;
    public static final int mtrl_btn_anim_delay_ms = 2131427356;
    public static final int mtrl_btn_anim_duration_ms = 2131427357;
    public static final int mtrl_chip_anim_duration = 2131427358;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131427359;

    public static final int show_password_duration = 2131427360;
    public static final int status_bar_notification_info_maxnum = 2131427361;
    public static final int tab_indicator_anim_duration_ms = 2131427362;
    public static final int tt_video_progress_max = 2131427363;

    static {
        // These assignments run at class initialization; each value sits in the gap between
        // hide_password_duration and the first monetization entry.
        link_id_height = 2131427340;
        link_id_width = 2131427341;
    }
}
