/*
 * Tests day numbering in the default time zone, day differences between stored day strings, and
 * minute-second formatting.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;

public class TimeFormatterTest {
    /**
     * JUnit makes a new instance for each test, so this holds the zone that was the default before
     * the test, and restoreZone puts it back.
     */
    private final TimeZone saved = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    private static long localTime(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear zeroes the seconds and milliseconds, so each time is the exact local minute in the
        // current default zone.
        c.clear();
        c.set(year, month, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void dayNumberChangesAtLocalMidnight() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        long lateEvening = localTime(2024, Calendar.MARCH, 9, 23, 30);
        // 00:30 is one hour after 23:30 but falls on the next local day, so its number must be one
        // higher.
        long earlyMorning = localTime(2024, Calendar.MARCH, 10, 0, 30);
        long nextNight = localTime(2024, Calendar.MARCH, 10, 23, 59);
        assertEquals(TimeFormatter.getDayNumber(lateEvening) + 1, TimeFormatter.getDayNumber(earlyMorning));
        // The same local day across the clock change keeps its number.
        assertEquals(TimeFormatter.getDayNumber(earlyMorning), TimeFormatter.getDayNumber(nextNight));

        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // 00:10 on 2 January in Shanghai is 16:10 on 1 January UTC. 19724 counts the days from 1
        // January 1970 to 2 January 2024, so the number follows the local date.
        assertEquals(19724, TimeFormatter.getDayNumber(localTime(2024, Calendar.JANUARY, 2, 0, 10)));
    }

    @Test
    public void daysBetweenCountsEitherWayAndRejectsText() throws ParseException {
        // The difference is absolute: 19001 before 19000 gives 1, not -1.
        assertEquals(1, TimeFormatter.daysBetween("19001", "19000"));
        assertEquals(3, TimeFormatter.daysBetween("19000", "19003"));
        assertEquals(0, TimeFormatter.daysBetween("19000", "19000"));
        try {
            TimeFormatter.daysBetween("19000", "day");
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void formatGivesMinutesAndSeconds() {
        assertEquals("00:09", TimeFormatter.format(9));
        assertEquals("10:00", TimeFormatter.formatDuration(600));
        // Minutes do not roll into hours: 3700 seconds is 61 minutes and 40 seconds.
        assertEquals("61:40", TimeFormatter.format(3700));
    }
}
