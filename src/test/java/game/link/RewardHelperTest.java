/*
 * Checks that diamond rewards and spending reach the stored settings, that a reward shows a toast,
 * and that rewards are capped.
 */
package game.link;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.settings.GameSettings;

@RunWith(RobolectricTestRunner.class)
public class RewardHelperTest {

    @Test
    public void rewardsAndSpendingReachTheStoredDiamonds() {
        Application app = RuntimeEnvironment.getApplication();
        GameSettings.InstanceHolder.instance = new GameSettings(app);

        // A fresh install holds 10 diamonds.
        RewardHelper.addReward(app, "Won", 2);
        assertEquals(12, GameSettings.getInstance().getDiamonds());
        // Idling lets the posted toast show before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Won +2", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        RewardHelper.spendReward(app, 5);
        // A second GameSettings on the same application reads the stored value, so 12 - 5 = 7 must
        // have been written through rather than held by the singleton alone.
        assertEquals(7, new GameSettings(app).getDiamonds());

        // Rewards stop at 9999.
        GameSettings.getInstance().setDiamondNum(9990);
        // 9990 + 20 would be 10010; the stored result is held at 9999.
        RewardHelper.addReward(app, "Won", 20);
        assertEquals(9999, new GameSettings(app).getDiamonds());
    }
}
