/*
 * Named int constants in declaration order; link_remote_config_defaults alone is set in the static
 * block, so it is not a compile-time constant.
 */
package app.link;

public final class XmlIds {
    public static final int file_paths = 2132082688;
    public static final int image_share_filepaths = 2132082689;
    public static final int link_remote_config_defaults;
    public static final int network_security_config = 2132082691;
    public static final int pangle_shrink_config = 2132082692;
    public static final int remote_config_defaults = 2132082693;

    static {
        link_remote_config_defaults = 2132082690;
    }
}
