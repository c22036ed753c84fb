package game.link;

import android.content.Context;

import com.galnono.android.game.link.activity.GameActivity;

import reward.RewardToast;
import app.settings.GameSettings;

public class RewardHelper {


    /**
     * Adds rewardCnt diamonds, toasts for reason, and refreshes the count only when the context is
     * a GameActivity; e.g. 9990 plus 20 stores 9999.
     */
    public static void addReward(Context context, String reason, long rewardCnt) {
        long originalCnt = GameSettings.getInstance().getDiamonds();
        // The diamond count is capped at 9999.
        GameSettings.getInstance().setDiamondNum(Math.min(9999, originalCnt + rewardCnt));
        new RewardToast(context, reason, rewardCnt).setEInkMode(GameSettings.getInstance().isEInkMode()).show();
        if (context instanceof GameActivity) {
            ((GameActivity) context).updateDiamondCount();
        }
    }

    /**
     * Subtracts without the 9999 cap; only a GameActivity context gets its count refreshed.
     */
    public static void spendReward(Context context, long diamondCnt) {
        long originalCnt = GameSettings.getInstance().getDiamonds();
        GameSettings.getInstance().setDiamondNum(originalCnt - diamondCnt);
        if (context instanceof GameActivity) {
            ((GameActivity) context).updateDiamondCount();
        }
    }

}
