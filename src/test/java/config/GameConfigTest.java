/*
 * Checks that a new GameConfig's getters return values from the shipped defaults, and that a key
 * with no default reads as zero.
 */
package config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.link.StringIds2;
import util.ColorUtil;

@RunWith(RobolectricTestRunner.class)
public class GameConfigTest {

    @Test
    public void gettersLoadTheShippedDefaults() {
        // A getter before load() reads res/xml/link_remote_config_defaults.xml itself.
        GameConfig config = new GameConfig();
        assertEquals(Long.valueOf(5), config.getLong(ColorUtil.getString(StringIds2.link_heart_num_limit)));
        assertEquals(Long.valueOf(2), config.getLong(ColorUtil.getString(StringIds2.link_Default_Difficulty)));
        // A double is compared within 1e-9, so 1.5 must be read exactly up to rounding.
        assertEquals(1.5, config.getDouble(ColorUtil.getString(StringIds2.link_Difficulty_Factor_Medium)), 1e-9);
        // A key that the defaults lack reads as 0.
        assertEquals(Long.valueOf(0), config.getLong("no_such_key"));
        assertEquals(0.0, config.getDouble("no_such_key"), 0);
    }
}
