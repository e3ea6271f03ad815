/*
 * Tests how SeasonReading.yearPosition turns a day counter and a year length into a fraction of
 * the year, and how GuardedSeasonSource handles a season source that fails. The guard test changes
 * one Source's failing flag and reads its reads counter between calls, so the order of its steps
 * matters.
 */
package com.veldemex.seasonaltime.season;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.World;

import org.junit.jupiter.api.Test;

/** The year position and the guard around a season source. */
class SeasonRulesTest {

    @Test
    void yearPositionWrapsNegativeCountersAndRefusesAnEmptyYear() {
        // -1 in a year of 4 wraps to position 3, giving 3/4 = 0.75 rather than a negative
        // fraction.
        assertEquals(0.75, SeasonReading.yearPosition(-1, 4));
        // 10 mod 4 leaves 2, and 2/4 = 0.5.
        assertEquals(0.5, SeasonReading.yearPosition(10, 4));
        // A year of zero or negative length has no positions and is refused.
        assertThrows(IllegalArgumentException.class, () -> SeasonReading.yearPosition(10, 0));
        assertThrows(IllegalArgumentException.class, () -> SeasonReading.yearPosition(10, -4));
    }

    /** Fails while failing is set; counts its reads. */
    private static final class Source implements SeasonSource {
        /**
         * Starts out failing, so the guard's first reads all end in failure.
         */
        boolean failing = true;
        /**
         * Counts only the calls that reach the source, which shows when a suspended guard skips
         * it.
         */
        int reads;

        @Override
        public boolean installed() {
            return true;
        }

        @Override
        public SeasonReading read(World world) {
            reads++;
            if (failing) throw new IllegalStateException("no season");
            return SeasonReading.of(0.5, "SUMMER", "MID_SUMMER");
        }
    }

    @Test
    void theGuardReportsTheFirstFailureSuspendsAfterFiveInARowAndResumes() {
        Source source = new Source();
        List<Throwable> reports = new ArrayList<>();
        GuardedSeasonSource guard = new GuardedSeasonSource(source, (what, cause) -> reports.add(cause));
        for (int i = 0; i < 4; i++) assertSame(SeasonReading.UNAVAILABLE, guard.read(null));
        // Four failures in a row produce one report, for the first of them, carrying its
        // exception.
        assertEquals(1, reports.size());
        assertNotNull(reports.get(0));
        // A success ends the run of failures.
        source.failing = false;
        assertTrue(guard.read(null).available());
        source.failing = true;
        // After the success, four new failures are still under the limit.
        for (int i = 0; i < 4; i++) guard.read(null);
        assertFalse(guard.suspended());
        // The fifth failure in a row suspends the guard.
        guard.read(null);
        assertTrue(guard.suspended());
        assertEquals(2, reports.size());
        // The suspension is reported as well, with a null cause.
        assertNull(reports.get(1));
        int reads = source.reads;
        guard.read(null);
        // While suspended, a read returns without calling the source.
        assertEquals(reads, source.reads);
        guard.resume();
        guard.read(null);
        assertEquals(reads + 1, source.reads);
        // After resume the source is read again, and its failure is reported as the first of a new
        // run.
        assertEquals(3, reports.size());
    }
}
