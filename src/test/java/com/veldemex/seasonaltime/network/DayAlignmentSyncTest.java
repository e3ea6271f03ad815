/*
 * Runs DayAlignmentSync with an alignment that always succeeds and a players sink that records
 * broadcasts, changing the configured day between two runs of ticks. The settings supplier lets
 * the sync see the change. The log capture listens on the same named logger the sync writes to.
 */
package com.veldemex.seasonaltime.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.veldemex.seasonaltime.LogCapture;
import com.veldemex.seasonaltime.config.SeasonalTimeConfig;
import com.veldemex.seasonaltime.season.DayAlignment;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DayAlignmentSyncTest {

    @TempDir
    Path dir;

    @Test
    void logsAndSendsOnlyWhenTheLengthInPlaceChanges() {
        SeasonalTimeConfig config = new SeasonalTimeConfig(new File(dir.toFile(), "st.cfg"), warning -> { });
        config.load();
        // Always installed and aligned, and every update succeeds, so the skip path is never
        // taken.
        DayAlignment alignment = new DayAlignment() {
            @Override public boolean installed() { return true; }
            @Override public boolean aligned() { return true; }
            @Override public boolean update(int dayTicks) { return true; }
            @Override public int dayTicks() { return 0; }
            @Override public int ownDayTicks() { return 24000; }
        };
        List<Integer> sent = new ArrayList<>();
        DayAlignmentSync.Players players = new DayAlignmentSync.Players() {
            @Override public void sendToAll(int dayTicks) { sent.add(dayTicks); }
            @Override public void sendTo(EntityPlayerMP player, int dayTicks) { }
        };
        try (LogCapture log = new LogCapture("sync test")) {
            DayAlignmentSync sync = new DayAlignmentSync(config::settings, alignment, players, LogManager.getLogger("sync test"));
            sync.serverAboutToStart();
            // 45 ticks on each side of the change: the cycle is 72000 ticks first, then 48000
            // after the 10-minute day.
            for (int i = 0; i < 45; i++) sync.tick();
            config.setBaseDayDurationMinutes("10");
            for (int i = 0; i < 45; i++) sync.tick();
            // Only 48000 is broadcast, and only once, even though ticks continue after the change.
            // Two log lines name the alignment.
            assertEquals(Arrays.asList(48000), sent);
            assertEquals(2, log.with("Serene Seasons day alignment").size());
        }
    }
}
