/*
 * Keeps a list of integer points that can be persisted in GameSettings under KEY_SAVED_POINTS as a
 * JSON array string. save() writes the current list. restore() replaces the list's contents with
 * the stored array if one exists. clear() empties both the list and the stored value.
 */
package app.link.effects;

import android.text.TextUtils;

import app.settings.GameSettings;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;

public class SavedPoints extends LinkedList<Integer> {
    @Override
    public void clear() {
        super.clear();
        removeSaved();
    }

    public void removeSaved() {
        GameSettings.getInstance().remove("KEY_SAVED_POINTS");
    }

    /**
     * A missing or empty stored string leaves the current list unchanged.
     */
    public void restore() {
        try {
            String s = GameSettings.getInstance().getString("KEY_SAVED_POINTS", null);
            if (!TextUtils.isEmpty(s)) {
                // Only the list is emptied; the stored key stays until the next save or clear().
                super.clear();
                try {
                    // If parsing stops partway, the entries added before the failing index stay in
                    // the list.
                    JSONArray jarray = new JSONArray(s);
                    for (int i = 0; i < jarray.length(); i++) {
                        add(jarray.getInt(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save() {
        try {
            JSONArray jarray = new JSONArray();
            Iterator<Integer> iterator = iterator();
            while (iterator.hasNext()) {
                int i = iterator.next();
                jarray.put(i);
            }

            // Elements are written in list order, so a list holding 3 then 10 is stored as
            // "[3,10]".
            GameSettings.getInstance().putString("KEY_SAVED_POINTS", jarray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
