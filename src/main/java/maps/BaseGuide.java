/*
 * A map config that also carries a key string naming a map.
 */
package maps;

import app.tiles.unlock.MapConfig;

/**
 * A map that a guide may mark; key names the map the guide belongs to.
 */
public class BaseGuide extends MapConfig {
    public String key;
}
