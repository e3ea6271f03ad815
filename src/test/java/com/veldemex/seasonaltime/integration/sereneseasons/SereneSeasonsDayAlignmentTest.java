/*
 * Tests SereneSeasonsDayAlignment against an in-memory Slot in place of Serene Seasons' day-length
 * option, and records each cause reported through the error callback. The tests cover writing and
 * ending an override, refusing a year too long to count in an int, and a write failure that turns
 * alignment off.
 */
package com.veldemex.seasonaltime.integration.sereneseasons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SereneSeasonsDayAlignmentTest {

    /** Serene Seasons' day-length option, 24000 in its file. */
    private static final class Slot implements SereneSeasonsDayAlignment.Slot {
        /**
         * The value currently in use; fileValue stays 24000, which is what ending an override
         * restores.
         */
        String value = "24000";
        int subSeasonDays = 8;
        /**
         * When set, every write throws.
         */
        boolean broken;

        @Override
        public String value() {
            return value;
        }

        @Override
        public String fileValue() {
            return "24000";
        }

        @Override
        public void write(String value) {
            if (broken) throw new IllegalStateException("options not ready");
            this.value = value;
        }

        @Override
        public int subSeasonDays() {
            return subSeasonDays;
        }
    }

    private final Slot slot = new Slot();
    /**
     * Causes handed to the error callback, one per reported problem.
     */
    private final List<Throwable> problems = new ArrayList<>();
    private final SereneSeasonsDayAlignment alignment = new SereneSeasonsDayAlignment(slot, (message, cause) -> problems.add(cause));

    @Test
    void anOverrideIsWrittenAndEndingItPutsTheFileValueBack() {
        assertTrue(alignment.update(48000));
        assertEquals("48000", slot.value);
        assertTrue(alignment.aligned());
        // update(0) ends the override and writes the file value back.
        assertTrue(alignment.update(0));
        assertEquals("24000", slot.value);
        assertFalse(alignment.aligned());
    }

    @Test
    void aYearTooLongToCountIsRefusedOnceAndDropsTheOverride() {
        alignment.update(48000);
        // 48000 x 5000 x 12 = 2,880,000,000, which exceeds 2,147,483,647. Both updates are
        // refused, but only the first is reported.
        slot.subSeasonDays = 5000;
        assertFalse(alignment.update(48000));
        assertFalse(alignment.update(48000));
        assertEquals(1, problems.size());
        assertEquals("24000", slot.value);
        assertFalse(alignment.aligned());
        // 178956 x 1000 x 12 still fits in an int; 178957 does not.
        slot.subSeasonDays = 1000;
        // 178956 x 12000 = 2,147,472,000 fits in an int; 178957 x 12000 = 2,147,484,000 does not.
        assertTrue(alignment.update(178956));
        assertFalse(alignment.update(178957));
    }

    @Test
    void aFailureTurnsTheAlignmentOffUntilRestart() {
        // The first write throws, so update fails and the cause is recorded.
        slot.broken = true;
        assertFalse(alignment.update(48000));
        assertNotNull(problems.get(0));
        slot.broken = false;
        // Even with writes working again, alignment stays off: nothing is written, dayTicks reads
        // 0, and no second problem is reported.
        assertFalse(alignment.update(48000));
        assertEquals("24000", slot.value);
        assertEquals(0, alignment.dayTicks());
        assertEquals(1, problems.size());
    }
}
