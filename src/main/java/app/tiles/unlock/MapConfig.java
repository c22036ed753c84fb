/*
 * Holds a map's name, level and slot positions, derives the grid's row and column counts from the
 * slots, and builds board maps from a difficulty name or a level number.
 */
package app.tiles.unlock;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import maps.BaseGuide;
import maps.BoardMap;

public class MapConfig {
    public String name;
    public int level;
    public List<Position> slots;

    public MapConfig() {
        slots = new ArrayList<>();
    }

    /**
     * Chooses the BoardMap size by name; any unrecognised name, null included, gets the last size,
     * and an exception is logged with the name and gives null.
     */
    public static BoardMap createMap(final String name, int level) {
        try {
            BoardMap ret;
            if ("easy".equals(name)) {
                ret = new BoardMap(8, 6);
            } else if ("medium".equals(name)) {
                ret = new BoardMap(10, 7);
            } else if ("hard".equals(name)) {
                ret = new BoardMap(12, 8);
            } else {
                ret = new BoardMap(14, 9);
            }
            ret.name = name;
            ret.setLevel(level);
            return ret;
        } catch (Exception e) {
            Log.e("MajiangMap", e.getMessage() + " name=" + name, e);
        }

        return null;
    }

    /**
     * Levels 2, 3 and 4 give easy, medium and hard; every other level, 1 included, gives expert.
     */
    public static BaseGuide createMapForLevel(int level) {
        if(level == 2){
            return createMap("easy", level);
        }else if(level == 3){
            return createMap("medium", level);
        }else if(level == 4){
            return createMap("hard", level);
        }else{
            return createMap("expert", level);
        }
    }

    public int getSlotCount() {
        return slots.size();
    }
    public void setLevel(int level) {
        this.level = level;
    }
    /**
     * Largest slot row plus one, so an empty slot list still yields 1.
     */
    public int getRowCount(){
        int rows = 0;
        for(int i = 0; i < slots.size(); i++){
            if(slots.get(i).row > rows){
                rows = slots.get(i).row;
            }
        }

        ++rows;

        return rows;
    }
    public int getColumnCount(){
        int columns = 0;
        for(int i = 0; i < slots.size(); i++){
            if(slots.get(i).column > columns){
                columns = slots.get(i).column;
            }
        }

        ++columns;

        return columns;
    }
}
