/*
 * Handles a tap in the mode picker. It dismisses the picker, reads the mode code from the view
 * tag, and then either runs an action or writes new game flags to GameSettings before calling
 * runOnDisplay. Code 102 runs replay when one is given, 105 only dismisses, and 106 reopens the
 * full picker. The other codes set difficulty, random, mission and time-challenge state.
 */
package game.dialog;

import android.app.Activity;
import android.view.View;

import app.ui.MenuDialog;

import util.HandlerHelper;

import app.settings.GameSettings;

import java.util.Random;

public class ModeClickListener implements View.OnClickListener {
    public final MenuDialog menuDialog;
    public final Runnable replay;
    public final Activity activity;
    public final Runnable runOnDisplay;
    public final boolean cancelable;

    public ModeClickListener(MenuDialog menuDialog, Runnable replay, Activity activity, Runnable runOnDisplay, boolean cancelable) {

        this.menuDialog = menuDialog;
        this.replay = replay;
        this.activity = activity;
        this.runOnDisplay = runOnDisplay;
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(View v) {

        menuDialog.dismiss();
        // The tag must be an Integer set by the button before the click is forwarded; anything
        // else fails at this cast.
        final int mode = (int) v.getTag();

        if (mode == 102 && replay != null) {
            replay.run();
            return;
        } else if (mode == 105) {
            return;
        } else if (mode == 106) {
            // Posting defers the new picker until this click handling and the dismiss have
            // returned, and keeps the original runOnDisplay, replay and cancelable values.
            HandlerHelper.post(new Runnable() {
                @Override
                public void run() {
                    MenuController.createModeDialog(activity, runOnDisplay, replay, cancelable, false);
                }
            });
            return;
        }

        // random, infinite time and mission pick a new difficulty
        if (mode == 101 || mode == 104 || mode == 107) {
            // Random, infinite and mission modes draw a new difficulty. Random
            // mode also turns into a mission game when nextFloat, in [0, 1), is at most 0.2,
            // roughly one game in five.
            int newDiff = GameSettings.getInstance().randomDifficulty();
            GameSettings.getInstance().setDifficulty(newDiff);
            GameSettings.getInstance().setRandomDifficulty(mode == 101);
            GameSettings.getInstance().setMissionMode(mode == 107);
            if (mode == 101) {
                GameSettings.getInstance().setMissionMode(new Random().nextFloat() <= 0.2f);
            }
            // Code 104 is the only one that turns time challenge off; codes 101 and 107 turn it
            // on.
            if (mode == 104) {
                GameSettings.getInstance().setTimeChallenge(false);
            } else {
                GameSettings.getInstance().setTimeChallenge(true);
            }
        } else {
            GameSettings.getInstance().setRandomDifficulty(false);
            GameSettings.getInstance().setTimeChallenge(true);
            GameSettings.getInstance().setMissionMode(false);

            // For the fixed-difficulty codes the mode itself becomes the difficulty, e.g. 4 sets
            // difficulty 4. It is written only when it differs from the stored value.
            if (GameSettings.getInstance().getDifficulty() != mode) {
                GameSettings.getInstance().setDifficulty(mode);
            }
        }

        // Runs only for codes that reach this point, never after the 102, 105 and 106 early
        // returns.
        if (runOnDisplay != null) {
            runOnDisplay.run();
        }
    }
}
