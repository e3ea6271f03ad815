/*
 * Exercises each /seasonaltime subcommand and the Serene Seasons day alignment through console
 * lines, on a fresh run folder per test. Replies are compared line by line with what the harness
 * collected since its previous run call. Settings changes are checked both in the replies and in
 * config/seasonaltime.cfg. Joined player names act as command senders, and the 'as' and 'op' lines
 * decide who sends a command and who may run it.
 */
package com.veldemex.seasonaltime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sereneseasons.api.config.SyncedConfig;

/** One test a job of the /seasonaltime commands and of the server day alignment, started through the example. */
class CommandJobsTest {

    /**
     * JUnit injects a new empty folder for each test, so every Harness starts with no config file
     * and no save.
     */
    @TempDir
    Path dir;

    @Test
    void getShowsTheBaseLinesOrOnePart() throws Exception {
        try (Harness run = new Harness(dir)) {
            // With no file the defaults apply: 30 minutes each way and a 60-minute cycle.
            assertEquals(Arrays.asList("Base day duration: 30.0 minutes", "Base night duration: 30.0 minutes",
                    "Total cycle duration: 60.0 minutes"), run.run("seasonaltime get"));
            assertEquals(Arrays.asList("Base day duration: 30.0 minutes"), run.run("seasonaltime get day"));
            assertEquals(Arrays.asList("Base night duration: 30.0 minutes"), run.run("seasonaltime get night"));
            // Without Serene Seasons there is no season to read, so the active flag and the
            // daylight share print n/a.
            assertEquals(Arrays.asList("Seasonal adjustment enabled: true", "Seasonal adjustment active: n/a",
                    "Solstice timing: MIDDLE", "Summer solstice daylight: 70.0%", "Winter solstice daylight: 30.0%",
                    "Current daylight percentage: n/a"), run.run("seasonaltime get seasonal"));
            // A tick runs first so there is a status to report. With no season shift, daylight is
            // 30 of 60 minutes, which is 50%.
            assertEquals(Arrays.asList("Effective day duration: 30.0 minutes", "Effective night duration: 30.0 minutes",
                    "Current daylight percentage: 50.0%"), run.run("tick", "seasonaltime get effective"));
        }
    }

    @Test
    void debugShowsEveryLineOfTheBreakdown() throws Exception {
        try (Harness run = new Harness(dir, "--sereneseasons")) {
            // At world time 0 the year position is 0 (early spring), so daylight is under half:
            // 21.5 of 60 minutes. After the single tick at 0.4648 units per tick, world time is
            // still 0 and the whole step sits in the fractional remainder. The alignment line
            // shows 72000 ticks, which is the 60-minute cycle at 20 ticks a second.
            assertEquals(Arrays.asList("World time: 0", "Time of day: 0", "Segment: DAY",
                    "Base day duration: 30.0 minutes", "Base night duration: 30.0 minutes", "Total cycle duration: 60.0 minutes",
                    "Effective day duration: 21.5 minutes", "Effective night duration: 38.5 minutes",
                    "Current daylight percentage: 35.9%", "Season: SPRING", "Sub-season: EARLY_SPRING",
                    "Year position: 0.0000", "Fractional remainder: 0.4648", "World time units per tick: 0.4648",
                    "Serene Seasons installed: yes", "Seasonal adjustment active: yes", "Solstice timing: MIDDLE",
                    "Serene Seasons day alignment: on, Serene Seasons day length 72000 ticks",
                    "Time progression: running", "Controlled dimension: yes"), run.run("tick", "seasonaltime debug"));
        }
    }

    @Test
    void setChangesEachOptionInTheFileAndRefusesABadValue() throws Exception {
        try (Harness run = new Harness(dir)) {
            // Each set reply lists the base lines, so get(0) is the day line and get(1) the night
            // line. The percent options reply with summer first, then winter.
            assertEquals("Base day duration: 10.0 minutes", run.run("seasonaltime set day 10").get(0));
            assertEquals("Base night duration: 20.0 minutes", run.run("seasonaltime set night 20").get(1));
            assertEquals("Summer solstice daylight: 80.0%", run.run("seasonaltime set summerDaylightPercent 80").get(0));
            assertEquals("Winter solstice daylight: 20.5%", run.run("seasonaltime set winterDaylightPercent 20.5").get(1));
            assertEquals(Arrays.asList("Solstice timing: REALISTIC"), run.run("seasonaltime set solsticeTiming realistic"));
            // 1440 minutes is the upper bound, so 2000 is refused with this single line and the
            // file keeps the night at 20.
            assertEquals(Arrays.asList("Night duration must be a whole number of minutes from 1 to 1440."),
                    run.run("seasonaltime set night 2000"));
            String file = run.file("config/seasonaltime.cfg");
            for (String entry : new String[]{"I:baseDayDurationMinutes=10", "I:baseNightDurationMinutes=20",
                    "D:summerSolsticeDaylightPercent=80.0", "D:winterSolsticeDaylightPercent=20.5", "S:solsticeTiming=REALISTIC"}) {
                assertTrue(file.contains(entry), entry);
            }
        }
    }

    @Test
    void seasonalTurnsTheAdjustmentOnAndOff() throws Exception {
        try (Harness run = new Harness(dir)) {
            assertEquals(Arrays.asList("Seasonal adjustment enabled: false"), run.run("seasonaltime seasonal false"));
            assertTrue(run.file("config/seasonaltime.cfg").contains("B:seasonalAdjustmentEnabled=false"));
            assertEquals(Arrays.asList("Seasonal adjustment enabled: true"), run.run("seasonaltime seasonal true"));
        }
    }

    @Test
    void reloadReportsCorrectionsAndANewListTakesEffect() throws Exception {
        try (Harness run = new Harness(dir, "--dimension", "7")) {
            // The file is rewritten under the running server, so only the reload below picks up
            // the 5000-minute day and the list that adds dimension 7.
            Harness.writeConfig(dir, "time {", "    I:baseDayDurationMinutes=5000", "    I:baseNightDurationMinutes=30", "}",
                    "dimensions {", "    I:controlledDimensions <", "        0", "        7", "     >", "}");
            List<String> reply = run.run("seasonaltime reload");
            assertEquals(Arrays.asList("Reloaded the config file with corrections:",
                    "Config value time.baseDayDurationMinutes = '5000' is outside 1-1440; using 1440."), reply.subList(0, 2));
            // The reply ends with the three base lines, so the day line is third from the end.
            assertEquals("Base day duration: 1440.0 minutes", reply.get(reply.size() - 3));
            // Now controlled: held to the 1440-minute day, not moved by vanilla's own cycle.
            run.run("tick 100");
            // 12000 day units spread over 1440 minutes (1728000 ticks) come to about 0.007 units
            // per tick, so 100 ticks leave world time at 0. Vanilla's cycle would have reached
            // 100.
            assertEquals(0, Harness.world(7).func_72820_D());
            // After the first reload's correction the file holds 1440, so a second reload has
            // nothing to correct and replies with four lines.
            assertEquals(Arrays.asList("Reloaded the config file.", "Base day duration: 1440.0 minutes",
                    "Base night duration: 30.0 minutes", "Total cycle duration: 1470.0 minutes"), run.run("seasonaltime reload"));
        }
    }

    @Test
    void completionOffersOptionsAndSolsticeWords() throws Exception {
        try (Harness run = new Harness(dir)) {
            // Completion of 's' lists every matching option name, joined with a comma on one
            // printed line.
            assertEquals(Arrays.asList("summerDaylightPercent, solsticeTiming"), run.run("complete seasonaltime set s"));
            assertEquals(Arrays.asList("realistic"), run.run("complete seasonaltime set solsticeTiming r"));
        }
    }

    @Test
    void sereneSeasonsDayLengthFollowsTheCycleAndGoesBackOnStop() throws Exception {
        try (Harness run = new Harness(dir, "--sereneseasons")) {
            // The defaults give a 60-minute cycle, 72000 ticks, written into Serene Seasons'
            // day_duration option.
            assertEquals("72000", Harness.sereneSeasonsDayInUse());
            // Night 10 with day 30 makes 40 minutes, or 48000 ticks, and the joining player
            // receives one seasonaltime payload.
            run.run("seasonaltime set night 10", "tick", "join Alex");
            assertEquals("48000", Harness.sereneSeasonsDayInUse());
            assertEquals(Arrays.asList("seasonaltime 000000bb80"), run.player("Alex").payloads);
            // A year of 48000-tick days and 5000-day sub-seasons is longer than Serene Seasons counts.
            SyncedConfig.optionsToSync.get("sub_season_duration").value = "5000";
            // 48000 ticks x 5000 days x 12 sub-seasons is 2.88 billion, past the int range, so
            // alignment is skipped. The skip is logged once, Serene Seasons goes back to its own
            // 24000, and the player gets a second payload.
            run.run("tick 60");
            assertEquals(1, run.log.with("Serene Seasons day alignment skipped").size());
            assertEquals("24000", Harness.sereneSeasonsDayInUse());
            assertEquals(Arrays.asList("seasonaltime 000000bb80", "seasonaltime 0000000000"), run.player("Alex").payloads);
            // Back at 8 days the year fits again, and the following ticks restore the 48000
            // override.
            SyncedConfig.optionsToSync.get("sub_season_duration").value = "8";
            run.run("tick 20");
            assertEquals("48000", Harness.sereneSeasonsDayInUse());
            // Stopping the server hands Serene Seasons its own 24000 back.
            run.run("stop");
            assertEquals("24000", Harness.sereneSeasonsDayInUse());
        }
    }

    @Test
    void withDebugOnAStatusLineIsLoggedOnceAMinute() throws Exception {
        // The config is written before the Harness starts, so debug is on from the first load.
        Harness.writeConfig(dir, "debug {", "    B:debug=true", "}");
        try (Harness run = new Harness(dir)) {
            // 2400 ticks are two minutes at 20 ticks a second, which gives two status lines for
            // dimension 0.
            run.run("tick 2400");
            assertEquals(2, run.log.with("[debug] dim 0: worldTime=").size());
        }
    }

    @Test
    void aPlayerWhoIsNotAnOperatorIsRefused() throws Exception {
        try (Harness run = new Harness(dir)) {
            run.run("join Bo");
            // A reply to a player comes back prefixed with the player's name. The refusal leaves
            // the file at its default of 30.
            assertEquals(Arrays.asList("[Bo] You do not have permission to use this command"),
                    run.run("as Bo seasonaltime set day 5"));
            assertTrue(run.file("config/seasonaltime.cfg").contains("I:baseDayDurationMinutes=30"));
        }
    }

    @Test
    void debugDescribesTheSendersDimension() throws Exception {
        try (Harness run = new Harness(dir, "--dimension", "7")) {
            // Alex is in dimension -1, which follows the Overworld, and Bo is in dimension 7,
            // which is not listed. Both are made operators so debug answers them.
            run.run("join Alex -1", "join Bo 7", "op Alex", "op Bo", "tick 1200");
            List<String> nether = run.run("as Alex seasonaltime debug");
            // 1200 ticks at a 30-minute day (12000 units over 36000 ticks) advance the Overworld
            // clock that dimension -1 follows by 400 units.
            assertTrue(nether.contains("[Alex] World time: 400"));
            assertTrue(nether.contains("[Alex] Controlled dimension: follows Overworld"));
            // A leading slash is accepted too. Dimension 7 runs vanilla's cycle at one unit per
            // tick, so it shows 1200.
            List<String> own = run.run("as Bo /seasonaltime debug");
            assertTrue(own.contains("[Bo] World time: 1200"));
            assertTrue(own.contains("[Bo] Time progression: vanilla (not controlled here)"));
            assertTrue(own.contains("[Bo] Controlled dimension: no"));
        }
    }
}
