/*
 * Tests the time arithmetic: where the next morning falls on the 24000-tick grid, how fast the
 * clock runs in each half of the day, how a cycle is split by a daylight percent, how TimeStepper
 * carries fractional ticks, and the daylight share DaylightCurve gives at the equinoxes and
 * solstices.
 */
package com.veldemex.seasonaltime.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** The rules of CycleDurations, TimeStepper and DaylightCurve. */
class TimeRulesTest {

    @Test
    void nextMorningIsTheNextStartOfADayOnThe24000Grid() {
        // The result is the smallest multiple of 24000 strictly above the time: 23999 gives 24000,
        // 24000 gives 48000, and both -100 and -24000 give 0.
        assertEquals(24000, CycleDurations.nextMorning(0));
        assertEquals(24000, CycleDurations.nextMorning(23999));
        assertEquals(48000, CycleDurations.nextMorning(24000));
        assertEquals(48000, CycleDurations.nextMorning(30000));
        assertEquals(0, CycleDurations.nextMorning(-100));
        assertEquals(0, CycleDurations.nextMorning(-24000));
    }

    @Test
    void unitsPerTickFollowTheSegmentTheClockIsIn() {
        // With the second length twice the first, the 12000-23999 half of each day runs at half
        // the rate of the 0-11999 half; -1 wraps to 23999 and so falls in the slow half.
        CycleDurations durations = CycleDurations.base(10, 20);
        assertEquals(1.0, durations.unitsPerTick(0));
        assertEquals(1.0, durations.unitsPerTick(11999));
        assertEquals(0.5, durations.unitsPerTick(12000));
        assertEquals(1.0, durations.unitsPerTick(24000));
        assertEquals(0.5, durations.unitsPerTick(-1));
    }

    @Test
    void aSeasonalSplitIsTheCycleByPercentAndRefusesASideOfZero() {
        // 60 percent of a 20-minute cycle gives 12 minutes of day and leaves 8 for night; 100 and
        // 0 would leave one side empty, and NaN is no percent.
        CycleDurations split = CycleDurations.seasonal(20, 60);
        assertEquals(12.0, split.dayMinutes(), 1e-9);
        assertEquals(8.0, split.nightMinutes(), 1e-9);
        assertThrows(IllegalArgumentException.class, () -> CycleDurations.seasonal(20, 100));
        assertThrows(IllegalArgumentException.class, () -> CycleDurations.seasonal(20, 0));
        assertThrows(IllegalArgumentException.class, () -> CycleDurations.seasonal(20, Double.NaN));
    }

    @Test
    void theStepperCarriesFractionsAndRefusesBadRatesWithoutLosingThem() {
        TimeStepper stepper = new TimeStepper();
        assertEquals(0, stepper.step(0.4));
        assertEquals(0, stepper.step(0.4));
        // 0.4 + 0.4 + 0.4 = 1.2, so one whole tick comes out and 0.2 is kept.
        assertEquals(1, stepper.step(0.4));
        assertEquals(0.2, stepper.remainder(), 1e-9);
        // 0.2 + 1.9 = 2.1, so two ticks come out and 0.1 is kept.
        assertEquals(2, stepper.step(1.9));
        assertEquals(0.1, stepper.remainder(), 1e-9);
        for (double bad : new double[]{-0.1, Double.NaN, Double.POSITIVE_INFINITY}) {
            assertThrows(IllegalArgumentException.class, () -> stepper.step(bad));
        }
        // A refused rate leaves the carried fraction untouched.
        assertEquals(0.1, stepper.remainder(), 1e-9);
        stepper.reset();
        // Without the reset the kept 0.1 would make 1.05 and yield a tick; after it, 0.95 alone
        // yields none.
        assertEquals(0, stepper.step(0.95));
    }

    @Test
    void daylightIsHalfAtTheEquinoxesAndTheSolsticeShareAtTheSolstices() {
        // MIDDLE puts the spring equinox at 0.125 of the year, REALISTIC at 1/18; the rest follow a quarter apart.
        double[][] points = {{0.125, 50}, {0.375, 70}, {0.625, 50}, {0.875, 30}};
        for (double[] point : points) {
            assertEquals(point[1], DaylightCurve.daylightPercent(point[0], 70, 30, SolsticeTiming.MIDDLE), 1e-9);
            // Shifts each point from the MIDDLE equinox to the REALISTIC one, so 0.375 becomes
            // about 0.3056 and must give the same 70 percent.
            assertEquals(point[1], DaylightCurve.daylightPercent(point[0] - 0.125 + 1.0 / 18, 70, 30, SolsticeTiming.REALISTIC), 1e-9);
        }
    }
}
