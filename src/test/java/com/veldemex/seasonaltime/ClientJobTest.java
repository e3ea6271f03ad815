/*
 * Drives the example as a client and as a singleplayer host with Serene Seasons present, and
 * checks the day length the game hands to Serene Seasons and the log lines that report it. Each
 * test opens a Harness, feeds it console lines, and reads back Serene Seasons' option and the
 * captured log.
 */
package com.veldemex.seasonaltime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client's job, started through the example: the server's day length applied to Serene Seasons. */
class ClientJobTest {

    @TempDir
    Path dir;

    @Test
    void aReceivedDayLengthIsAppliedReportedAndResetOnDisconnect() throws Exception {
        try (Harness run = new Harness(dir, "client", "--sereneseasons")) {
            run.run("connect", "receive 48000");
            assertEquals("48000", Harness.sereneSeasonsDayInUse());
            // The in-game report waits for the 100th tick after the length arrives: 99 ticks log
            // nothing, and one more logs the line once.
            run.run("tick 99");
            assertTrue(run.log.with("Serene Seasons in this game").isEmpty());
            run.run("tick");
            assertEquals(Arrays.asList("INFO Serene Seasons in this game: day length in use 48000 ticks, sub-season EARLY_SPRING"),
                    run.log.with("Serene Seasons in this game"));
            // A received length of 0 means the server aligns nothing, so the game falls back to
            // its own 24000-tick setting and says so once.
            run.run("receive 0");
            assertEquals("24000", Harness.sereneSeasonsDayInUse());
            assertEquals(1, run.log.with("The server does not align the Serene Seasons day; this game uses its own"
                    + " Day Duration setting (24000 ticks)").size());
            run.run("receive 36000", "disconnect");
            assertEquals("24000", Harness.sereneSeasonsDayInUse());
            assertEquals(1, run.log.with("Left the server; Serene Seasons uses this game's own Day Duration setting"
                    + " again (24000 ticks, in use: 24000 ticks)").size());
        }
    }

    @Test
    void aGameThatHostsTheServerDoesNotApplyIt() throws Exception {
        try (Harness run = new Harness(dir, "singleplayer", "--sereneseasons")) {
            // Day 10 plus the default night 30 gives a 40-minute cycle, which is 48000 ticks at 20
            // a second. A host shares that value with its own server, so stopping logs no leave
            // line.
            run.run("seasonaltime set day 10", "tick 20");
            assertEquals(1, run.log.with("48000 ticks (shared with the server this game hosts)").size());
            run.run("stop");
            assertTrue(run.log.with("Left the server").isEmpty());
        }
    }
}
