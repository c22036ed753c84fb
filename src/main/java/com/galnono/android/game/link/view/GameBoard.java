/*
 * Shows a MahjongBoard as a grid of CellSprite tiles and plays it. loadMap or loadSavedMap builds
 * the board, showBoard makes one sprite per tile, and layoutCells sizes the cells. onTouchEvent
 * hands taps to onTileTapped, which removes a joined pair and draws its link. finishMatch then
 * runs after LINK_SHOW_TIME to apply gravity, animate and check for a win or a stuck board.
 * linkPath doubles as the flag of a pending match, so taps, shuffle and undo call finishMatchNow
 * first to settle it. The bomb countdown is a self-posting bombTick chain on HandlerHelper.
 * setGameFragment must come before loadMap, since most steps call the fragment.
 */
package com.galnono.android.game.link.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.link.ChessPieceRegistry;
import app.link.DrawableIds;
import app.link.effects.AnimationHelper;
import app.link.effects.CellSprite;
import app.link.effects.PointEffects;
import app.link.effects.SavedPoints;
import app.settings.GameSettings;
import app.tiles.unlock.GuideMapHelper;
import app.tiles.unlock.MahjongBoard;
import app.tiles.unlock.MapConfig;
import app.tiles.unlock.Tile;
import app.tiles.unlock.TilePair;
import app.tiles.unlock.TileUnlockManager;
import game.fragment.GameFragment;
import tracker.AnalyticsTracker;
import util.ColorUtil;
import util.HandlerHelper;

/**
 * The board view: draws the tiles of a MahjongBoard through CellSprite, turns taps into
 * selections and matches, and runs hint, shuffle, undo, gravity, the bomb timer and save/restore.
 * The board has an empty one-cell border that paths may run through.
 */
public class GameBoard extends FrameLayout {
    public static final int POINTS = 10;
    /**
     * Thirty seconds of bomb time, spent in BOMB_TICK steps, so a full bomb lasts 300 ticks.
     */
    public static final long BOMB_TIME = 30000;
    public static final long BOMB_TICK = 100;
    /**
     * How long the link path stays on screen before finishMatch removes it, in milliseconds.
     */
    public static final long LINK_SHOW_TIME = 300;

    public Bitmap tileStyle, tileBitmap, selectBitmap, missionBitmap, bombBitmap;
    public Rect selectRect = new Rect(0, 0, 1, 1);
    public int tileSize, tileStep;
    public float cellWidth, cellHeight;
    // grid origin (smallest row and column) that CellSprite subtracts from each tile
    public int originRow, originColumn;
    /**
     * firstSelected is the tile tapped first and waiting for a partner; it is null when nothing is
     * selected.
     */
    public CellSprite firstSelected, secondSelected;
    /**
     * The pair shown by giveHint; any match, shuffle or undo clears it.
     */
    public TilePair hintPair;
    /**
     * Pulse phase of the bomb badge, set by bombTick from the clock to values from 0 up to just
     * under 0.1.
     */
    public float highlightPhase;
    public boolean bombEnabled;
    /**
     * Bomb time left in milliseconds; it survives pauses and undo, and only resetBombTimer or
     * loadSavedMap sets it anew.
     */
    public long bombTimeLeft = BOMB_TIME;
    /**
     * One entry of POINTS per match; undo drops the last one and getScore sums them.
     */
    public SavedPoints history = new SavedPoints();

    public GameFragment gameFragment;
    public MahjongBoard mahjongBoard;
    public List<CellSprite> sprites = new ArrayList<>();
    /**
     * layoutCells overwrites both in place, including the rects given to setContentBounds.
     */
    public Rect contentRect = new Rect(), gapRect = new Rect();
    public int boardHeight;
    public float offsetX, offsetY;
    /**
     * Link of the last match in board coordinates; it is non-null exactly while finishMatch is
     * still pending.
     */
    public Path linkPath;
    public Paint linkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The latest tile animation; each startAnimation replaces it.
     */
    public ValueAnimator animator;
    /**
     * True while a shuffle's fade runs; it blocks a second shuffle until onAnimationEnd clears it.
     */
    public boolean shuffling;

    public GameBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // One-pixel bitmaps of a single colour, for the selection and mission marks.
        selectBitmap = Bitmap.createBitmap(new int[]{0x803399FF}, 1, 1, Bitmap.Config.ARGB_8888);
        missionBitmap = Bitmap.createBitmap(new int[]{0x60FFC000}, 1, 1, Bitmap.Config.ARGB_8888);
        bombBitmap = ColorUtil.getBitmap(DrawableIds.link_bomb);
        linkPaint.setColor(Color.YELLOW);
        linkPaint.setStyle(Paint.Style.STROKE);
        // Loads the tile sheet; with no board yet it builds no sprites.
        reloadTileBitmap(false);
    }

    public void setGameFragment(GameFragment fragment) {
        gameFragment = fragment;
    }

    public void setContentBounds(Rect fieldRect, Rect gap) {
        contentRect = fieldRect;
        gapRect = gap;
        layoutCells();
    }

    public void setBoardSize(int height, int top) {
        boardHeight = height;
        layoutCells();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutCells();
    }

    /**
     * Fits the tiles and their border into the view, centred. contentRect gets the tiles' area and
     * gapRect the margins around it.
     */
    public void layoutCells() {
        int w = getWidth();
        // A height from setBoardSize wins over the view's own height.
        int h = boardHeight > 0 ? boardHeight : getHeight();
        // Before a board exists or before the first layout there is nothing to fit, so the cell
        // size stays as it was.
        if (mahjongBoard == null || w == 0 || h == 0) {
            return;
        }
        int rows = mahjongBoard.map.getRowCount();
        int columns = mahjongBoard.map.getColumnCount();
        float aspect = (float) tileStep / tileSize;
        // Rows run along x and columns along y, each with two border cells. For w 1080, h 1600, 8
        // rows, 12 columns and aspect 1: 1080/10 = 108 and 1600/14 ≈ 114.3, so cells are 108 wide.
        cellWidth = Math.min((float) w / (rows + 2), h / ((columns + 2) * aspect));
        cellHeight = cellWidth * aspect;
        // Centres the tiles without their border; in the example offsetX = (1080 - 864)/2 = 108
        // and offsetY = (1600 - 1296)/2 = 152.
        offsetX = (w - cellWidth * rows) / 2;
        offsetY = (h - cellHeight * columns) / 2;
        contentRect.set((int) offsetX, (int) offsetY, (int) (w - offsetX), (int) (h - offsetY));
        gapRect.set((int) offsetX, (int) offsetY, (int) offsetX, (int) offsetY);
        // The link line is a tenth of a cell wide, and at least 2 pixels.
        linkPaint.setStrokeWidth(Math.max(2, cellWidth / 10));
        invalidate();
    }

    /**
     * Loads the sheet of the current piece style; random picks one of the chosen styles first.
     */
    public void reloadTileBitmap(boolean random) {
        List<Integer> styles = GameSettings.getInstance().getPieceStyles();
        // With fewer than two chosen styles the current one stays.
        if (random && styles.size() >= 2) {
            GameSettings.getInstance().setPieceStyle(styles.get(new Random().nextInt(styles.size())));
        }
        tileStyle = ColorUtil.getBitmap(ChessPieceRegistry.getPieceImage(GameSettings.getInstance().getPieceStyle()));
        tileBitmap = tileStyle;
        // The sheet holds ten pictures per row; the floor of 1 keeps the aspect in layoutCells
        // from dividing by zero.
        tileSize = Math.max(1, tileBitmap.getWidth() / 10);
        tileStep = tileSize;
        buildSprites();
        layoutCells();
    }

    public void buildSprites() {
        // The old sprites go, so the selection must go too, or firstSelected would point at a
        // sprite that is no longer drawn or hit.
        sprites.clear();
        firstSelected = null;
        secondSelected = null;
        if (mahjongBoard != null) {
            for (Tile t : mahjongBoard.tiles) {
                sprites.add(new CellSprite(this, t));
            }
        }
        invalidate();
    }

    /**
     * A new game: the map of the name, or of the difficulty when no name is given, dealt with
     * about four tiles of each picture. Mission games mark every tile of one picture; hard and
     * expert time challenges get a bomb pair.
     */
    public void loadMap(int difficulty, String name, boolean sound) {
        MapConfig map = name != null ? MapConfig.createMap(name, difficulty) : MapConfig.createMapForLevel(difficulty);
        // Ten pictures per sheet row, so a 1000×400 sheet with 100-pixel tiles gives 40 pictures.
        int pictures = 10 * Math.max(1, tileStyle.getHeight() / tileStep);
        // The second argument is capped at a quarter of the slots: 40 pictures and 120 slots give
        // min(40, 30) = 30.
        mahjongBoard = new MahjongBoard(map, Math.max(1, Math.min(pictures, map.getSlotCount() / 4)), pictures);
        if ("guide_map".equals(map.name)) {
            new GuideMapHelper().assignGuideStates(mahjongBoard);
        }
        Random random = new Random();
        List<Tile> tiles = mahjongBoard.tiles;
        boolean mission = GameSettings.getInstance().isMissionMode();
        if (mission) {
            // Every tile with the number of one random tile becomes a mission tile; the pick needs
            // at least one tile.
            int n = tiles.get(random.nextInt(tiles.size())).number;
            for (Tile t : tiles) {
                t.missionTile = t.number == n;
            }
        }
        // Difficulty 4 and above with a countdown clock, never in mission games.
        bombEnabled = !mission && difficulty >= 4 && gameFragment.isCountDown();
        if (bombEnabled) {
            Tile bomb = tiles.get(random.nextInt(tiles.size()));
            bomb.bomb = true;
            // Only the first other tile of the same picture joins the random bomb, so at most one
            // pair carries it.
            for (Tile t : tiles) {
                if (t != bomb && t.number == bomb.number) {
                    t.bomb = true;
                    break;
                }
            }
        }
        history.clear();
        showBoard();
        if (sound) {
            AnalyticsTracker.getInstance().track(AnalyticsTracker.AnalyticsEvent.GAME_START);
        }
        // resetBombTimer posts the first tick; bombTick returns at once when no bomb was set.
        gameFragment.startCountdown(true);
        resetBombTimer();
    }

    /**
     * Continues a saved game; false when the saved board cannot be read.
     */
    public boolean loadSavedMap(String saved) {
        MahjongBoard loaded = MahjongBoard.fromJson(saved);
        if (loaded == null) {
            return false;
        }
        mahjongBoard = loaded;
        bombEnabled = GameSettings.getInstance().getBoolean("KEY_SAVED_BOMB_ENABLE", false);
        // The saved time left carries on instead of a fresh BOMB_TIME.
        bombTimeLeft = GameSettings.getInstance().getLong("KEY_SAVED_BOMB_LEFT_TIME", BOMB_TIME);
        showBoard();
        // the saved last match can still be undone, unless the game had ended
        gameFragment.updateUndoButton(!gameFragment.finished && loaded.canUndo(), true);
        // Stopping first keeps a single tick chain running.
        stopBombTimer();
        HandlerHelper.post(bombTick);
        return true;
    }

    public void showBoard() {
        hintPair = null;
        linkPath = null;
        buildSprites();
        layoutCells();
        gameFragment.mapThumbnail.setMajiangMap(mahjongBoard.map);
    }

    public void refreshBoard() {
        layoutCells();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // Sprites and the link path are in board coordinates; the translation moves them into the
        // centred area.
        canvas.translate(offsetX, offsetY);
        for (CellSprite s : sprites) {
            s.draw(canvas);
        }
        if (linkPath != null) {
            canvas.drawPath(linkPath, linkPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, but only a press acts, and not once the game is finished or
        // input is off.
        if (event.getAction() != MotionEvent.ACTION_DOWN || gameFragment == null || gameFragment.finished || !gameFragment.inputEnabled) {
            return true;
        }
        // A pending match is settled first, so the tap is tested against the tiles after removal
        // and gravity.
        finishMatchNow();
        for (CellSprite s : sprites) {
            // The first sprite that holds the point takes the tap.
            if (s.contains((int) (event.getX() - offsetX), (int) (event.getY() - offsetY))) {
                onTileTapped(s);
                break;
            }
        }
        return true;
    }

    /**
     * A first tap selects, a tap on the selection drops it, a joinable tile of the same picture
     * removes the pair, and any other tile becomes the selection.
     */
    public void onTileTapped(CellSprite s) {
        CellSprite first = firstSelected;
        // path stays null when nothing is selected, when the selection itself is tapped, when the
        // pictures differ, or when no route joins the two.
        List<Tile> path = first != null && first != s && first.cell.matches(s.cell) ? mahjongBoard.findPathWithBorder(first.cell, s.cell) : null;
        if (path == null) {
            // A tap on the selection drops it; any other tile becomes the new selection.
            firstSelected = first == s ? null : s;
            AnalyticsTracker.getInstance().track(AnalyticsTracker.AnalyticsEvent.SELECT);
            invalidate();
            return;
        }
        linkPath = new Path();
        // The line starts at the centre of the first tile: row r gives x = (r + 0.5) × cellWidth.
        linkPath.moveTo((first.cell.position.row + 0.5f) * cellWidth, (first.cell.position.column + 0.5f) * cellHeight);
        // path tiles are in the bordered grid, one row and column further than the board
        for (Tile t : path) {
            // Bordered row 3 gives x = 2.5 × cellWidth, the centre of board row 2.
            linkPath.lineTo((t.position.row - 0.5f) * cellWidth, (t.position.column - 0.5f) * cellHeight);
        }
        linkPath.lineTo((s.cell.position.row + 0.5f) * cellWidth, (s.cell.position.column + 0.5f) * cellHeight);
        mahjongBoard.removePair(first.cell, s.cell);
        // the toolbar counts the mission tiles left
        gameFragment.updateMissionViews(true);
        firstSelected = null;
        hintPair = null;
        history.add(POINTS);
        // bounds are in board space, since contains gets coordinates minus the offsets, so the
        // popup rect is moved into view coordinates.
        Rect r = new Rect(s.bounds);
        r.offset((int) offsetX, (int) offsetY);
        PointEffects.showPointPopups(this, r, POINTS, 1, s.cell.bomb);
        AnalyticsTracker.getInstance().track(AnalyticsTracker.AnalyticsEvent.MATCH);
        // a matched bomb pair is defused
        if (s.cell.bomb) {
            bombEnabled = false;
            stopBombTimer();
        }
        invalidate();
        // finishMatch runs later so the link stays visible; a tap, shuffle or undo can run it
        // early through finishMatchNow.
        HandlerHelper.postDelayed(finishMatch, LINK_SHOW_TIME);
    }

    /**
     * After the path has shown: tiles slide with auto-move on, a cleared board wins, and a board
     * with no move left is shuffled.
     */
    public Runnable finishMatch = new Runnable() {
        @Override
        public void run() {
            // Once finishMatchNow has run it, the delayed post finds no link and does nothing.
            if (linkPath == null) {
                return;
            }
            linkPath = null;
            if (mahjongBoard.autoMove) {
                // Gravity moves the tiles before startAnimation, so the sprites slide from their
                // old cells.
                mahjongBoard.applyGravity(mahjongBoard.direction);
            }
            // the fragment listens to every move, which brings undo back
            startAnimation(false);
            if (mahjongBoard.isGameOver()) {
                stopBombTimer();
                // A won mission unlocks its tile; a new unlock goes to the result dialog as the
                // achievement.
                int style = GameSettings.getInstance().getPieceStyle();
                final String unlocked = GameSettings.getInstance().isMissionMode() && TileUnlockManager.unlockTile(style, getMissionTileSetId())
                        ? TileUnlockManager.toTileKey(style, getMissionTileSetId()) : null;
                gameFragment.onGameWon(new Runnable() {
                    @Override
                    public void run() {
                        gameFragment.finishGame(true, false, getScore(), getTilesSize(), unlocked, false, false);
                    }
                }, null);
            } else if (mahjongBoard.findMatches(null).isEmpty()) {
                // A board that still has tiles but no joinable pair is re-dealt without sound.
                shuffleBoard(false, true);
            }
            invalidate();
        }
    };

    /**
     * Runs the pending match's cleanup at once and cancels its delayed post; it does nothing when
     * no link shows.
     */
    public void finishMatchNow() {
        if (linkPath != null) {
            HandlerHelper.removeCallbacks(finishMatch);
            finishMatch.run();
        }
    }

    /**
     * Slides the tiles from their previous cells (move) or fades them in (fade). The fragment
     * listens, so input is off while it runs.
     */
    public void startAnimation(final boolean fade) {
        animator = ValueAnimator.ofFloat(0, 1);
        // A fade takes 300 ms and a slide 200 ms.
        animator.setDuration(fade ? 300 : 200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float v = (Float) a.getAnimatedValue();
                for (CellSprite s : sprites) {
                    // In a fade only visible tiles animate and animScale stays at -1; in a slide
                    // progress falls from 1 to 0 while animScale rises from 0 to 1.
                    s.animating = fade && s.cell.visible;
                    s.progress = 1 - v;
                    s.animScale = fade ? -1 : v;
                }
                invalidate();
            }
        });
        animator.addListener(gameFragment);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // At the end every sprite is back at rest and a shuffle may run again.
                for (CellSprite s : sprites) {
                    s.animating = false;
                    s.animScale = -1;
                }
                shuffling = false;
                invalidate();
            }
        });
        AnimationHelper.prepare(animator);
        animator.start();
    }

    public void giveHint(boolean fromTimeout) {
        if (mahjongBoard == null) {
            return;
        }
        List<TilePair> pairs = mahjongBoard.findMatches(null);
        // The first pair that findMatches gives becomes the hint; with none the hint is cleared.
        hintPair = pairs.isEmpty() ? null : pairs.get(0);
        invalidate();
    }

    /**
     * Re-deals the pictures of the remaining tiles; false while a shuffle runs or with no board.
     */
    public boolean shuffleBoard(boolean sound, boolean animate) {
        if (mahjongBoard == null || shuffling) {
            return false;
        }
        // A pending match lands before the re-deal, so its pair is not dealt again.
        finishMatchNow();
        mahjongBoard.shuffleRemaining(200);
        hintPair = null;
        // Re-dealing changes tile pictures, so the sprites are rebuilt, which also drops the
        // selection.
        buildSprites();
        if (sound) {
            AnalyticsTracker.getInstance().track(AnalyticsTracker.AnalyticsEvent.SHUFFLE);
        }
        // Without animation shuffling is never set, so only animated shuffles block another.
        if (animate) {
            shuffling = true;
            startAnimation(true);
        }
        return true;
    }

    /**
     * A long press shuffles as a tap does; its release does nothing more.
     */
    public boolean shuffleWithAd(boolean pressed) {
        return pressed && shuffleBoard(true, true);
    }

    public void cancelShuffle() {
        if (animator != null) {
            // Ending the animator runs onAnimationEnd, which clears shuffling and resets the
            // sprites.
            animator.end();
        }
    }

    public boolean isShuffling() {
        return shuffling;
    }

    /**
     * Brings the last pair back; false when there is nothing to undo.
     */
    public boolean undoMatch() {
        if (mahjongBoard == null) {
            return false;
        }
        // A pending match is settled first, so that match is the one undone.
        finishMatchNow();
        List<Tile> back = mahjongBoard.undoMove();
        if (back == null) {
            return false;
        }
        // The score entry goes with the pair, so getScore stays POINTS times the matches still on
        // record.
        if (!history.isEmpty()) {
            history.removeLast();
        }
        for (Tile t : back) {
            // an undone bomb pair ticks again
            if (t.bomb && !bombEnabled) {
                bombEnabled = true;
                HandlerHelper.post(bombTick);
            }
        }
        firstSelected = null;
        hintPair = null;
        gameFragment.updateMissionViews(true);
        invalidate();
        return true;
    }

    public boolean hasTilesLeft() {
        return mahjongBoard != null && mahjongBoard.countVisibleTiles() > 0;
    }

    public boolean isShowingLink() {
        return linkPath != null;
    }

    public int getScore() {
        int score = 0;
        // Three matches on record give 3 × 10 = 30.
        for (int p : history) {
            score += p;
        }
        return score;
    }

    public int getTilesSize() {
        return mahjongBoard == null ? 0 : mahjongBoard.tiles.size();
    }

    public double getMapTimeFactor() {
        return 1;
    }

    public String getCurrentMapName() {
        return mahjongBoard == null ? null : mahjongBoard.map.name;
    }

    public String getSavedMap() {
        return mahjongBoard == null ? null : mahjongBoard.toJson();
    }

    /**
     * The picture of the mission tiles, or -1 when the game has none.
     */
    public int getMissionTileSetId() {
        if (mahjongBoard != null) {
            for (Tile t : mahjongBoard.tiles) {
                // loadMap gives all mission tiles one number, so the first one found stands for
                // them all.
                if (t.missionTile) {
                    return t.number;
                }
            }
        }
        return -1;
    }

    public int getVisibleMissionTileNumber() {
        return mahjongBoard == null ? 0 : mahjongBoard.countVisibleMissionTiles();
    }

    public long getDefaultBombTime() {
        return BOMB_TIME;
    }

    /**
     * Counts the bomb down while the clock runs and the game is on, and pulses its badge. A bomb
     * that reaches zero loses the game with the bomb's rescue.
     */
    public Runnable bombTick = new Runnable() {
        @Override
        public void run() {
            if (!bombEnabled || gameFragment == null) {
                return;
            }
            // An uptime of 123456 gives 456/10000 = 0.0456.
            highlightPhase = (SystemClock.uptimeMillis() % 1000) / 10000f;
            // Time drains only while the clock runs and the game is neither over nor paused;
            // otherwise the tick just redraws and reposts.
            if (gameFragment.gameClock.running && !gameFragment.finished && !gameFragment.isPausing()) {
                bombTimeLeft = Math.max(0, bombTimeLeft - BOMB_TICK);
                if (bombTimeLeft == 0) {
                    invalidate();
                    gameFragment.finishGame(false, false, getScore(), getTilesSize(), null, true, false);
                    // There is no repost, so the chain ends with the lost game.
                    return;
                }
            }
            invalidate();
            HandlerHelper.postDelayed(this, BOMB_TICK);
        }
    };

    public void resetBombTimer() {
        // The old chain is removed first, or two chains would count the bomb down twice as fast.
        stopBombTimer();
        bombTimeLeft = BOMB_TIME;
        HandlerHelper.post(bombTick);
    }

    public void stopBombTimer() {
        // Only the next tick is cancelled; bombTimeLeft keeps its value.
        HandlerHelper.removeCallbacks(bombTick);
    }
}
