/*
 * Persists game options, one saved game and per-configuration statistics in SharedPreferences. One
 * shared instance is built by InstanceHolder from AppContext.context. Its constructor picks one
 * preference file once, and every getter and setter then reads or writes that same prefs object.
 * Statistics keys are built as a prefix plus configIndex and difficulty joined by underscores, so
 * each pair gets its own counters. Most writes go through apply(), while saveGameState uses
 * commit().
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnono.android.game.library.background.GameBackground;
import com.galnono.android.game.link.activity.GameActivity;

import util.EInkSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.link.ChessPieceRegistry;
import app.link.LinkPaths;
import library.AppContext;

public class GameSettings {
    /**
     * Fixed by the constructor; every accessor uses it, so values held in the other preference
     * file are never read.
     */
    public final SharedPreferences prefs;

    public static final class InstanceHolder {
        // 初始化时立即加载（静态初始化保证线程安全）
        public static GameSettings instance = new GameSettings(AppContext.context);

        public static GameSettings getInstance() {
            return instance;
        }
    }

    public GameSettings(Context context) {
        SharedPreferences clPrefs = context.getSharedPreferences("cl", Context.MODE_PRIVATE);
        // The "cl" file is only used once it holds a first launch time
        if(!clPrefs.contains("KEY_FIRST_LAUNCH_TIME")) {
            // Without the key the settings live in link__prefs. setFirstLaunchTime then writes
            // into link__prefs, so the cl file still lacks the key and later launches keep
            // choosing link__prefs.
            prefs = context.getSharedPreferences("link__prefs", Context.MODE_PRIVATE);
        } else {
            prefs = clPrefs;
        }
    }

    /**
     * Delegates to the holder so the instance is only created when settings are first needed.
     */
    public static GameSettings getInstance() {
        return InstanceHolder.getInstance();
    }


    public String getSavedField() {
        return prefs.getString("KEY_SAVED_FIELD_3", null);
    }

    /**
     * Returns eight ints in a fixed order: difficulty, undo, shuffle, reward multiplier, game-end
     * flag, step, total reward time, hints. Whether a saved field string exists decides between
     * stored values and fresh defaults. The saved time is not part of the array and is read
     * through getSavedTime.
     */
    public int[] getSavedGameState() {
        if(getSavedField() != null)
            return new int[]{
                    prefs.getInt("KEY_SAVED_DIFFICULTY", getDifficulty()),
                    prefs.getInt("KEY_SAVED_UNDO_TIMES", 0),
                    prefs.getInt("KEY_SAVED_SHUFFLE_TIMES", 0),
                    prefs.getInt("KEY_SAVED_REWARD_X2", 1),
                    prefs.getInt("KEY_SAVED_GAME_END", 0),
                    prefs.getInt("KEY_SAVED_GAME_STEP", 0),
                    prefs.getInt("KEY_SAVED_TOTAL_REWARD_TIME", 0),
                    prefs.getInt("KEY_SAVED_HINT_TIMES", 0),
            };
        else return new int[]{getDifficulty(), 0, 0, 1, 0, 0, 0, 0};
    }

    public long getSavedTime() {
        return prefs.getLong("KEY_SAVED_TIME", 0);
    }

    /**
     * Writes the whole saved game in one editor so the field string and its counters are stored
     * together; the order of values differs from the array that getSavedGameState returns.
     */
    public void saveGameState(String savedField, int difficulty, int undoTimes, int shuffleTimes, long time, int rewardTimes, boolean endGame, int gameStep, int totalRewardTime, int hintTimes) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("KEY_SAVED_FIELD_3", savedField);
        editor.putInt("KEY_SAVED_DIFFICULTY", difficulty);
        editor.putInt("KEY_SAVED_UNDO_TIMES", undoTimes);
        editor.putInt("KEY_SAVED_SHUFFLE_TIMES", shuffleTimes);
        editor.putLong("KEY_SAVED_TIME", time);
        editor.putInt("KEY_SAVED_REWARD_X2", rewardTimes);
        // Stored as 1 or 0 and read back as index 4 of getSavedGameState.
        editor.putInt("KEY_SAVED_GAME_END", endGame ? 1 : 0);
        editor.putInt("KEY_SAVED_GAME_STEP", gameStep);
        editor.putInt("KEY_SAVED_TOTAL_REWARD_TIME", totalRewardTime);
        editor.putInt("KEY_SAVED_HINT_TIMES", hintTimes);
        // commit() writes synchronously, so the saved game is on disk before this method returns,
        // unlike the apply() writes elsewhere.
        editor.commit();
    }

    public int getAvgTime(int configIndex, int difficulty) {
        // For example configIndex 1 and difficulty 3 read "KEY_AVG_TIME_1_3", giving 0 until a
        // value is set.
        return prefs.getInt("KEY_AVG_TIME_" + configIndex + "_" + difficulty, 0);
    }

    public void setAvgTime(int configIndex, int difficulty, int avgTime) {
        prefs.edit().putInt("KEY_AVG_TIME_" + configIndex + "_" + difficulty, avgTime).apply();
    }

    /**
     * These generic accessors let callers use any key. If a key holds a value of another type, the
     * typed getters throw ClassCastException from SharedPreferences.
     */
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /**
     * The put* setters write asynchronously through apply().
     */
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Defaults to 0 when no score has been recorded for this configIndex and difficulty pair.
     */
    public long getHighestScore(int configIndex, int difficulty) {
        return prefs.getLong("KEY_HIGHEST_SCORE_" + configIndex + "_" + difficulty, 0);
    }

    public boolean isHighestScoreHinted(int configIndex, int difficulty) {
        return prefs.getBoolean("KEY_HIGHEST_SCORE_HINT_FLAG_" + configIndex + "_" + difficulty, false);
    }

    /**
     * The score and its hint flag are written in two separate edits; the flag is read back by
     * isHighestScoreHinted.
     */
    public void setHighestScore(int configIndex, int difficulty, long highestScore, boolean hint) {
        prefs.edit().putLong("KEY_HIGHEST_SCORE_" + configIndex + "_" + difficulty, highestScore).apply();
        prefs.edit().putBoolean("KEY_HIGHEST_SCORE_HINT_FLAG_" + configIndex + "_" + difficulty, hint).apply();
    }

    /**
     * Stored under "KEY_MIN_TIME_" plus configIndex and difficulty, following the same key pattern
     * as the other statistics.
     */
    public void setMinTime(int configIndex, int difficulty, int minTime) {
        prefs.edit().putInt("KEY_MIN_TIME_" + configIndex + "_" + difficulty, minTime).apply();
    }

    public int getTotalTimes(int configIndex, int difficulty) {
        return prefs.getInt("KEY_TOTAL_TIMES_" + configIndex + "_" + difficulty, 0);
    }

    public void setTotalTimes(int configIndex, int difficulty, int totalTimes) {
        prefs.edit().putInt("KEY_TOTAL_TIMES_" + configIndex + "_" + difficulty, totalTimes).apply();
    }

    public int getWinTimes(int configIndex, int difficulty) {
        return prefs.getInt("KEY_WIN_TIMES_" + configIndex + "_" + difficulty, 0);
    }

    public void setWinTimes(int configIndex, int difficulty, int winTimes) {
        prefs.edit().putInt("KEY_WIN_TIMES_" + configIndex + "_" + difficulty, winTimes).apply();
    }

    public int getLoseTimes(int configIndex, int difficulty) {
        return prefs.getInt("KEY_LOSE_TIMES_" + configIndex + "_" + difficulty, 0);
    }

    public void setLoseTimes(int configIndex, int difficulty, int loseTimes) {
        prefs.edit().putInt("KEY_LOSE_TIMES_" + configIndex + "_" + difficulty, loseTimes).apply();
    }

    /**
     * Clears stats only for LinkPaths.defaultIndex and difficulties 2 to 5 and 107. Other config
     * indices keep their values.
     */
    public static void resetStats() {
        // Each listed difficulty gets all six statistics zeroed. setHighestScore also clears its
        // hint flag to false.
        int[] difficulties = {2, 3, 4, 5, 107};
        for (int difficulty : difficulties) {
            getInstance().setTotalTimes(LinkPaths.defaultIndex, difficulty, 0);
            getInstance().setWinTimes(LinkPaths.defaultIndex, difficulty, 0);
            getInstance().setLoseTimes(LinkPaths.defaultIndex, difficulty, 0);
            getInstance().setAvgTime(LinkPaths.defaultIndex, difficulty, 0);
            getInstance().setMinTime(LinkPaths.defaultIndex, difficulty, 0);
            getInstance().setHighestScore(LinkPaths.defaultIndex, difficulty, 0, false);
        }
    }

    public void setMissionMode(boolean value) {
        prefs.edit().putBoolean(GameSettings.KEY_MISSION_MODE, value).apply();
    }

    public boolean isMissionMode() {
        return prefs.getBoolean(GameSettings.KEY_MISSION_MODE, false);
    }

    public boolean isRandomDifficulty() {
        return prefs.getBoolean(GameSettings.KEY_RANDOM_DIFFICULTY, false);
    }

    public void setRandomDifficulty(boolean value) {
        prefs.edit().putBoolean(GameSettings.KEY_RANDOM_DIFFICULTY, value).apply();
    }

    /**
     * Picks uniformly among 2, 3, 4 and 5 with a new Random on each call, so 107 is never
     * returned. It does not read the random-difficulty flag.
     */
    public int randomDifficulty() {
        List<Integer> difficulties = new ArrayList<>();
        difficulties.add(2);
        difficulties.add(3);
        difficulties.add(4);
        difficulties.add(5);
        return difficulties.get(new Random().nextInt(difficulties.size()));
    }

    public void setSoundEnabled(boolean value) {
        prefs.edit().putBoolean(GameSettings.KEY_ENABLE_SOUND, value).apply();
    }

    public boolean isSoundEnabled() {
        // Sound defaults to on until a value has been stored, as does the time challenge below.
        return prefs.getBoolean(GameSettings.KEY_ENABLE_SOUND, true);
    }

    public void setTimeChallenge(boolean value) {
        prefs.edit().putBoolean(GameSettings.KEY_TIME_CHALLENGE, value).apply();
    }

    public boolean isTimeChallenge() {
        return prefs.getBoolean(GameSettings.KEY_TIME_CHALLENGE, true);
    }

    /**
     * Defaults to 10 diamonds when nothing is stored; both methods go through the generic
     * wrappers, so the setter writes with apply().
     */
    public long getDiamonds() {
        return getLong(GameSettings.KEY_DIAMOND_NUM, 10L);
    }

    public void setDiamondNum(long diamondNum) {
        putLong(GameSettings.KEY_DIAMOND_NUM, diamondNum);
    }

    public int getPieceStyle() {
        // The default is 9 in e-ink mode and 7 otherwise, the same default getPieceStyles falls
        // back to.
        return prefs.getInt("PIECE_STYLE", isEInkMode() ? 9 : 7);
    }

    public void setPieceStyle(int value) {
        prefs.edit().putInt("PIECE_STYLE", value).apply();
    }

    public String getTheme() {
        return prefs.getString("KEY_THEME", null);
    }

    private static final String PIECE_STYLE_S = "PIECE_STYLE_S";

    /**
     * Encodes ids joined by underscores: [7, 12] becomes "7_12", and an empty list becomes "".
     */
    public void setPieceStyles(List<Integer> value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.size(); i++) {
            if (i > 0) sb.append("_");
            sb.append("" + value.get(i));
        }
        prefs.edit().putString(PIECE_STYLE_S, sb.toString()).apply();
    }

    /**
     * Decodes the string from setPieceStyles and keeps only ids that ChessPieceRegistry lists as
     * selectable. For example, "7_99" with 99 not selectable yields [7]. If nothing survives, the
     * mode's default style is added without checking it against the selectable ids, so the result
     * is never empty.
     */
    public List<Integer> getPieceStyles() {
        List<Integer> list = new ArrayList<>();
        int defaultStyle = isEInkMode() ? 9 : 7;
        // When nothing is stored, the default is a single id, such as "7".
        String s = prefs.getString(PIECE_STYLE_S, ("" + defaultStyle));
        String[] parts = s.split("_");
        ArrayList<Integer> selectableIds = ChessPieceRegistry.getSelectablePieceIds();
        for (String part : parts) {
            // An empty list is stored as "", which holds no id.
            if (part.isEmpty())
                continue;
            // A part that is not a number makes Integer.parseInt throw NumberFormatException.
            int i = Integer.parseInt(part);
            if (selectableIds.contains(i)) {
                list.add(i);
            }
        }
        if (list.size() == 0) {
            list.add(defaultStyle);
        }
        return list;
    }

    public void setFirstLaunchTime(long value) {
        prefs.edit().putLong("KEY_FIRST_LAUNCH_TIME", value).apply();
    }

    /**
     * Returns 0 until a first launch time has been stored in the active preference file.
     */
    public long getFirstLaunchTime() {
        return prefs.getLong("KEY_FIRST_LAUNCH_TIME", 0);
    }

    public void setLaunchCount(int value) {
        prefs.edit().putInt("KEY_LAUNCH_TIMES", value).apply();
    }

    public int getLaunchCount() {
        return prefs.getInt("KEY_LAUNCH_TIMES", 0);
    }

    public void setAnimationEnabled(boolean value) {
        prefs.edit().putBoolean("KEY_ENABLE_ANIMATION", value).apply();
    }

    public boolean isAnimationEnabled() {
        return prefs.getBoolean("KEY_ENABLE_ANIMATION", true);
    }

    public int getDifficulty() {
        // This default also feeds getSavedGameState when no difficulty has been saved.
        return prefs.getInt("KEY_DIFFICULTY", GameActivity.defaultDifficulty);
    }

    public void setDifficulty(int index) {
        prefs.edit().putInt("KEY_DIFFICULTY", index).apply();
    }

    public int getBackground() {
        return prefs.getInt("KEY_BACKGROUND", GameBackground.defaultBackground);
    }

    public void setBackground(int index) {
        prefs.edit().putInt("KEY_BACKGROUND", index).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /**
     * Public so other code can use these keys with the generic accessors.
     */
    public static final String KEY_MISSION_MODE = "KEY_MISSION_MODE";
    public static final String KEY_RANDOM_DIFFICULTY = "KEY_RANDOM_DIFFICULTY";
    public static final String KEY_ENABLE_SOUND = "KEY_ENABLE_SOUND";
    public static final String KEY_E_INK_MODE = "KEY_E_INK_MODE";
    public static final String KEY_TIME_CHALLENGE = "KEY_TIME_CHALLENGE";
    public static final String KEY_DIAMOND_NUM = "KEY_DIAMOND_NUM";

    public boolean isEInkMode() {
        // A stored choice wins; without one, device detection decides, which in turn sets the
        // piece style defaults.
        return getBoolean(KEY_E_INK_MODE, EInkSupport.isEInkDevice());
    }
}
