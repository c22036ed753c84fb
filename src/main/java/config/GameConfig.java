/*
 * Reads key and value pairs from an XML resource once, on the first lookup, and answers numeric
 * lookups from that map. load walks the parser's events, keeps the last key and value text, and
 * stores them when an entry closes. A parse error is logged, and the entries read up to that point
 * are kept.
 */
package config;

import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

import app.link.XmlIds;
import library.AppContext;

/**
 * Config values by key, read from the defaults map in res/xml/link_remote_config_defaults.xml
 * (entries of key and value). A key that the map lacks reads as 0.
 */
public class GameConfig {
    public static GameConfig instance;
    public HashMap<String, String> values;

    public static GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }
        return instance;
    }

    public void load() {
        HashMap<String, String> map = new HashMap<>();
        XmlResourceParser parser = AppContext.context.getResources().getXml(XmlIds.link_remote_config_defaults);
        try {
            String key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            handleError(this, e);
        } finally {
            parser.close();
        }
        // The map is assigned even after an error, so later lookups don't parse the resource
        // again.
        values = map;
    }

    private String getValue(String key) {
        if (values == null) {
            load();
        }
        return values.get(key);
    }

    public Long getLong(String key) {
        String v = getValue(key);
        // A value that is not a number throws NumberFormatException.
        return v == null ? 0L : Long.valueOf(v);
    }

    public double getDouble(String key) {
        String v = getValue(key);
        return v == null ? 0D : Double.parseDouble(v);
    }

    public static void handleError(GameConfig owner, Exception e) {
        Log.e("GameConfig", "config error in " + owner, e);
    }
}
