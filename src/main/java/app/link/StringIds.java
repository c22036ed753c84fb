/*
 * Holds named int constants with values running from 2131820544 to 2131820562 in declaration
 * order. The ten link_ entries are blank finals set in the static block; the rest are constant
 * expressions.
 */
package app.link;

public final class StringIds {
    public static final int adkeep = 2131820544;
    public static final int applovin_consent_flow_gdpr = 2131820545;
    public static final int applovin_consent_flow_privacy_policy = 2131820546;
    public static final int applovin_consent_flow_terms_of_service_and_privacy_policy = 2131820547;
    public static final int bundled_cert = 2131820548;
    public static final int keep = 2131820549;
    public static final int lib2_bg_video_23 = 2131820550;
    /**
     * Unlike the constants around it, this field and the nine link_ fields below are read at run
     * time by other classes and cannot be used as switch case labels.
     */
    public static final int link_countdown;
    public static final int link_countdown_2;
    public static final int link_end;
    public static final int link_fail;
    public static final int link_gamestart;
    public static final int link_newrecord;
    public static final int link_peng;
    public static final int link_select;
    public static final int link_shuffle;
    public static final int link_timeup;
    public static final int omsdk_v_1_0 = 2131820561;
    public static final int sdkinternalca = 2131820562;

    static {
        link_countdown = 2131820551;
        link_countdown_2 = 2131820552;
        link_end = 2131820553;
        link_fail = 2131820554;
        link_gamestart = 2131820555;
        link_newrecord = 2131820556;
        link_peng = 2131820557;
        link_select = 2131820558;
        link_shuffle = 2131820559;
        link_timeup = 2131820560;
    }
}
