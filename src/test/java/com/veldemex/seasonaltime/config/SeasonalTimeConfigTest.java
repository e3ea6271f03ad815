/*
 * Calls the config setters behind /seasonaltime set with strings as a command passes them, and
 * checks bounds, parsing and messages. A refusal throws IllegalArgumentException carrying the
 * reply text. Accepted values are trimmed, kept in settings and written out, so a later load reads
 * the same values.
 */
package com.veldemex.seasonaltime.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.veldemex.seasonaltime.time.SolsticeTiming;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The setters behind /seasonaltime set. */
class SeasonalTimeConfigTest {

    @TempDir
    Path dir;

    /**
     * Runs the change, expects an IllegalArgumentException and compares its message.
     */
    private static void refused(String message, Runnable change) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, change::run).getMessage());
    }

    @Test
    void settersKeepTheBoundsAndRefuseFractionsAndNonNumbers() {
        SeasonalTimeConfig config = new SeasonalTimeConfig(new File(dir.toFile(), "st.cfg"), warning -> { });
        // The setters need a loaded config; before load they throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> config.setBaseDayDurationMinutes("10"));
        config.load();
        String day = "Day duration must be a whole number of minutes from 1 to 1440.";
        // Day bounds are 1 to 1440 inclusive, and fractions such as 1.5 are refused. The accepted
        // " 1440 " shows that surrounding spaces are trimmed.
        refused(day, () -> config.setBaseDayDurationMinutes("0"));
        refused(day, () -> config.setBaseDayDurationMinutes("1441"));
        refused(day, () -> config.setBaseDayDurationMinutes("1.5"));
        config.setBaseDayDurationMinutes(" 1440 ");
        String summer = "Summer solstice daylight percent must be from 50.1 to 99.0.";
        // NaN and Infinity parse as doubles but are still refused, and 50 sits just below the 50.1
        // floor.
        refused(summer, () -> config.setSummerSolsticeDaylightPercent("NaN"));
        refused(summer, () -> config.setSummerSolsticeDaylightPercent("Infinity"));
        refused(summer, () -> config.setSummerSolsticeDaylightPercent("50"));
        refused("Winter solstice daylight percent must be from 1.0 to 49.9.", () -> config.setWinterSolsticeDaylightPercent("50"));
        refused("Solstice timing must be middle or realistic.", () -> config.setSolsticeTiming("dawn"));
        // 50.1 is accepted as the inclusive floor, and the timing word ignores case and
        // surrounding spaces.
        config.setSummerSolsticeDaylightPercent("50.1");
        config.setSolsticeTiming(" Realistic ");
        Settings settings = config.settings();
        assertEquals(1440, settings.baseDayDurationMinutes());
        assertEquals(50.1, settings.summerSolsticeDaylightPercent());
        assertEquals(SolsticeTiming.REALISTIC, settings.solsticeTiming());
        // What was set is what a new load reads from the file.
        config.load();
        // Compares the settings read back from the file with the ones set, through their text
        // form.
        assertEquals(settings.toString(), config.settings().toString());
    }
}
