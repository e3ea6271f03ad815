/*
 * Runs the mod on a dedicated server through the harness and checks its effects in game state.
 * These include the config file it writes or repairs, world time per dimension, the
 * doDaylightCycle rule, time packets sent to players, sleeping, and the Serene Seasons share of
 * daylight. Helpers read dimension time, the rule and a player's last packet straight from the
 * loaded worlds. Some tests prepare config or save files before the Harness starts. The last test
 * reuses one folder across three runs to follow the state saved between them.
 */
package com.veldemex.seasonaltime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.server.SPacketTimeUpdate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of the mod on a dedicated server, started through the example. */
class ServerJobsTest {

    @TempDir
    Path dir;

    private static long time(int dimension) {
        return Harness.world(dimension).func_72820_D();
    }

    private static String rule(int dimension) {
        return Harness.world(dimension).func_82736_K().get("doDaylightCycle");
    }

    /**
     * Assumes the player's last packet is a time update and returns the world time it carried.
     */
    private static long packetTime(EntityPlayerMP player) {
        return ((SPacketTimeUpdate) player.lastPacket).worldTime;
    }

    @Test
    void aFreshRunFolderGetsTheConfigFileWithEveryKeyItsDefaultAndComment() throws Exception {
        try (Harness run = new Harness(dir)) {
            String file = run.file("config/seasonaltime.cfg");
            for (String entry : new String[]{"I:baseDayDurationMinutes=30", "I:baseNightDurationMinutes=30",
                    "B:seasonalAdjustmentEnabled=true", "D:summerSolsticeDaylightPercent=70.0",
                    "D:winterSolsticeDaylightPercent=30.0", "S:solsticeTiming=MIDDLE", "B:alignSereneSeasonsDay=true",
                    "I:controlledDimensions <\n        0\n     >", "B:debug=false",
                    "# Real minutes for daytime", "# Dimension IDs whose clock", "# Which dimensions are controlled."}) {
                // The entry is passed as the failure message, so a failure names the key or
                // comment that is missing.
                assertTrue(file.contains(entry), entry);
            }
            assertTrue(run.log.with("WARN").isEmpty());
            // Expects exactly one load line, beginning with the version and the settings summary.
            assertEquals(1, run.log.with("Seasonal Time 1.1.0 loaded: Settings{day=30, night=30").size());
        }
    }

    @Test
    void aHandWrittenFileIsRepairedWithOneWarningEach() throws Exception {
        // Each bad entry gets a different repair. Day 0 clamps to the low bound 1. The night key
        // stored as S: is not a whole number, so it takes the default 30. Summer 120 clamps to
        // 99.0. 'lots' takes the default 30.0, and 'noon' takes MIDDLE. The missing debug section
        // takes false.
        Harness.writeConfig(dir, "time {", "    I:baseDayDurationMinutes=0", "    S:baseNightDurationMinutes=20", "}",
                "seasonal {", "    B:seasonalAdjustmentEnabled=true", "    D:summerSolsticeDaylightPercent=120",
                "    D:winterSolsticeDaylightPercent=lots", "    S:solsticeTiming=noon", "    B:alignSereneSeasonsDay=true", "}",
                "dimensions {", "    I:controlledDimensions <", "        0", "     >", "}");
        try (Harness run = new Harness(dir)) {
            assertEquals(Arrays.asList(
                    "WARN Config value time.baseDayDurationMinutes = '0' is outside 1-1440; using 1.",
                    "WARN Config value time.baseNightDurationMinutes = '20' is not a whole number; using 30.",
                    "WARN Config value seasonal.summerSolsticeDaylightPercent = '120' is outside 50.1-99.0; using 99.0.",
                    "WARN Config value seasonal.winterSolsticeDaylightPercent = 'lots' is not a number; using 30.0.",
                    "WARN Config value seasonal.solsticeTiming = 'noon' is not MIDDLE or REALISTIC; using MIDDLE.",
                    "WARN Config value debug.debug is missing; using false."), run.log.with("WARN"));
            // The repaired values are written back, so the file holds them afterwards.
            String file = run.file("config/seasonaltime.cfg");
            for (String entry : new String[]{"I:baseDayDurationMinutes=1", "I:baseNightDurationMinutes=30",
                    "D:summerSolsticeDaylightPercent=99.0", "D:winterSolsticeDaylightPercent=30.0",
                    "S:solsticeTiming=MIDDLE", "B:debug=false"}) {
                assertTrue(file.contains(entry), entry);
            }
        }
    }

    @Test
    void theClockRunsAtTheConfiguredRateAndReachesThePlayersOfTheOverworldAndItsFollowers() throws Exception {
        try (Harness run = new Harness(dir)) {
            // A 10-minute day spends 12000 ticks on 12000 day units, one unit per tick, so 1200
            // ticks give time 1200. Nix in dimension -1 receives the Overworld time.
            run.run("seasonaltime set day 10", "join Alex", "join Nix -1", "tick 1200");
            assertEquals(1200, time(0));
            // The controlled dimension's vanilla cycle is held off through its rule.
            assertEquals("false", rule(0));
            assertEquals(1200, packetTime(run.player("Alex")));
            assertEquals(1200, packetTime(run.player("Nix")));
        }
    }

    @Test
    void everyoneAsleepJumpsToTheNextMorning() throws Exception {
        try (Harness run = new Harness(dir)) {
            // Sleeping 30 ticks into the day and ticking once jumps to 24000, the next morning,
            // and wakes the player.
            run.run("join Alex", "tick 30", "sleep", "tick");
            assertEquals(24000, time(0));
            assertFalse(run.player("Alex").sleeping);
        }
    }

    @Test
    void afterTimeSetTheClockContinuesFromTheNewTime() throws Exception {
        try (Harness run = new Harness(dir)) {
            // With a 10-minute day each tick adds one unit, so 5000 plus 10 is 5010 and the
            // earlier 10 ticks do not carry over.
            run.run("seasonaltime set day 10", "tick 10", "time set 5000", "tick 10");
            assertEquals(5010, time(0));
        }
    }

    @Test
    void listedDimensionsOwnClocksAdvanceFollowersAreReportedOnceUnknownIdsAreWarned() throws Exception {
        // Dimensions 0 and 7 exist and are controlled, -1 shares the Overworld clock, and 42 does
        // not exist. Dimension 8, passed to the Harness below, exists but is not listed.
        Harness.writeConfig(dir, "dimensions {", "    I:controlledDimensions <", "        0", "        7", "        -1",
                "        42", "     >", "}");
        try (Harness run = new Harness(dir, "--dimension", "7", "--dimension", "8")) {
            // 1200 ticks at the default 30-minute day are 400 units, so 6000 becomes 6400 in both
            // controlled dimensions.
            run.run("time set 6000", "tick 1200");
            assertEquals(6400, time(0));
            assertEquals(6400, time(7));
            assertEquals("false", rule(7));
            // Not listed: vanilla's own cycle moves it.
            assertEquals(7200, time(8));
            assertEquals(Arrays.asList("WARN controlledDimensions lists dimension 42, which does not exist; it is ignored"),
                    run.log.with("does not exist"));
            // Dimension -1 is reported exactly once.
            assertEquals(1, run.log.with("lists dimension -1, which shares the Overworld clock").size());
        }
    }

    @Test
    void withSereneSeasonsAtTheSummerSolsticeTheDayIsTheSummerShareOfTheCycle() throws Exception {
        // A year of 72000-tick days, 8-day sub-seasons: the summer solstice (MIDDLE) is 0.375 through it.
        Files.createDirectories(dir.resolve("world"));
        // 2592000 divided by 12 x 8 x 72000 (6912000) is 0.375.
        Files.write(dir.resolve("world/level.txt"), Arrays.asList("0.totalTime=2592000"));
        try (Harness run = new Harness(dir, "--sereneseasons")) {
            // At the solstice the day takes the summer share: 70% of the 60-minute cycle is 42
            // minutes. Turning seasonal off brings back the 30-minute base.
            assertTrue(run.run("tick", "seasonaltime get effective").contains("Effective day duration: 42.0 minutes"));
            List<String> base = run.run("seasonaltime seasonal false", "tick", "seasonaltime get effective");
            assertTrue(base.contains("Effective day duration: 30.0 minutes"), base.toString());
        }
    }

    @Test
    void gameruleDoDaylightCycleIsTheRunningStateKeptPerSave() throws Exception {
        try (Harness run = new Harness(dir)) {
            // The rule reads as the mod's running state, which is true on a fresh save.
            assertEquals(Arrays.asList("doDaylightCycle = true"), run.run("gamerule doDaylightCycle"));
            run.run("gamerule doDaylightCycle false", "tick 100");
            // While paused, 100 ticks leave the time at 0.
            assertEquals(0, time(0));
        }
        Harness.writeConfig(dir, "dimensions {", "    I:controlledDimensions <", "        0", "        7", "     >", "}");
        // A second run on the same folder reloads the save, this time with dimension 7 controlled.
        try (Harness again = new Harness(dir, "--dimension", "7")) {
            // The paused state comes back from the save, so the time stays 0 and dimension 7's own
            // rule is held false.
            assertEquals(Arrays.asList("doDaylightCycle = false"), again.run("gamerule doDaylightCycle", "tick 100"));
            assertEquals(0, time(0));
            assertEquals("false", rule(7));
            // Dimension 7 leaves the list: its rule gets the running state back.
            again.run("gamerule doDaylightCycle true", "tick");
            Harness.writeConfig(dir, "dimensions {", "    I:controlledDimensions <", "        0", "     >", "}");
            again.run("seasonaltime reload", "tick");
            // Once off the list, dimension 7 shows the running state, true, while controlled
            // dimension 0 stays held at false.
            assertEquals("true", rule(7));
            assertEquals("false", rule(0));
            again.run("stop");
            // Stopping saves the running state as dimension 0's rule in level.txt.
            assertTrue(again.file("world/level.txt").contains("0.rule.doDaylightCycle=true"));
        }
        // A save paused by the mod whose rule was turned on outside it runs again.
        Files.write(dir.resolve("world/data/seasonaltime.txt"), Arrays.asList("Running=false"));
        try (Harness third = new Harness(dir)) {
            assertEquals(Arrays.asList("doDaylightCycle = true"), third.run("gamerule doDaylightCycle"));
        }
    }
}
