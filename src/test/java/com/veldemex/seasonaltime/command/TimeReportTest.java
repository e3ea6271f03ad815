/*
 * Checks TimeReport's text directly, without a server: numbers printed under a German default
 * locale, and the n/a lines given when there is no clock status or no Serene Seasons. Base
 * settings come from a config loaded into a temp file, and the default locale is restored in
 * finally for the tests that run after.
 */
package com.veldemex.seasonaltime.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.veldemex.seasonaltime.config.SeasonalTimeConfig;
import com.veldemex.seasonaltime.config.Settings;
import com.veldemex.seasonaltime.control.ClockRole;
import com.veldemex.seasonaltime.control.ClockStatus;
import com.veldemex.seasonaltime.season.DayAlignment;
import com.veldemex.seasonaltime.season.SeasonReading;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TimeReportTest {

    @TempDir
    Path dir;

    @Test
    void numbersUseAPointInEveryLocaleAndAMissingStatusReadsNA() {
        // Config warnings are discarded, and load writes and reads a fresh file before settings
        // are taken.
        SeasonalTimeConfig config = new SeasonalTimeConfig(new File(dir.toFile(), "st.cfg"), warning -> { });
        config.load();
        Settings settings = config.settings();
        Locale locale = Locale.getDefault();
        // German formatting uses a comma as the decimal mark, so the assertions show whether the
        // report forces a point.
        Locale.setDefault(Locale.GERMANY);
        try {
            ClockStatus status = new ClockStatus(0, 100, 12.5, 7.5, 0.8, 0.25,
                    SeasonReading.of(0.25, "SPRING", "LATE_SPRING"), true);
            // Daylight is 12.5 of 12.5 + 7.5 minutes, which is 62.5%.
            assertEquals(Arrays.asList("Effective day duration: 12.5 minutes", "Effective night duration: 7.5 minutes",
                    "Current daylight percentage: 62.5%"), TimeReport.effective(status));
            assertEquals(Arrays.asList("Effective day duration: n/a", "Effective night duration: n/a",
                    "Current daylight percentage: n/a"), TimeReport.effective(null));
            // 30000 is past one 24000-tick day, so the time of day is 6000, in the day segment.
            List<String> debug = TimeReport.debug(settings, null, 30000, ClockRole.NOT_CONTROLLED, false,
                    TimeReport.alignment(settings, DayAlignment.NONE), "vanilla (not controlled here)");
            assertEquals(Arrays.asList("Time of day: 6000", "Segment: DAY"), debug.subList(1, 3));
            // The indices follow the debug line order: 9 to 15 run from season through adjustment
            // active, and 17 is the alignment line.
            assertEquals(Arrays.asList("Season: n/a", "Sub-season: n/a", "Year position: n/a", "Fractional remainder: n/a",
                    "World time units per tick: n/a", "Serene Seasons installed: no", "Seasonal adjustment active: n/a"),
                    debug.subList(9, 16));
            assertEquals("Serene Seasons day alignment: n/a", debug.get(17));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
