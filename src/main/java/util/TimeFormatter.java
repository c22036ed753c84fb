/*
 * Formats seconds as mm:ss and works with local day numbers: getDayNumber turns a timestamp into a
 * count of local days, and daysBetween compares two such counts stored as text.
 */
package util;

import java.text.ParseException;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time texts and day numbers.
 */
public class TimeFormatter {

    /**
     * Seconds as minutes and seconds, e.g. 75 gives "01:15" and 3700 gives "61:40".
     */
    public static String format(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDuration(long seconds) {
        return format(seconds);
    }

    /**
     * Days since 1970-01-01 in the device's time zone, so the number changes at local midnight.
     */
    public static long getDayNumber(long millis) {
        // getOffset gives the zone offset at that instant, daylight saving included; e.g. at
        // UTC+2, 23:00 UTC on day 10 becomes 01:00 local and counts as day 11.
        return (millis + TimeZone.getDefault().getOffset(millis)) / 86400000L;
    }

    /**
     * The number of days between two day numbers given as text, whichever comes first.
     */
    public static long daysBetween(String day1, String day2) throws ParseException {
        try {
            // Long.parseLong throws NumberFormatException on null or non-numeric text, which is
            // rethrown as a checked ParseException at offset 0.
            return Math.abs(Long.parseLong(day1) - Long.parseLong(day2));
        } catch (NumberFormatException e) {
            throw new ParseException(day1 + " / " + day2, 0);
        }
    }
}
