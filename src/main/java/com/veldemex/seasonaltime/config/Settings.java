/*
 * Holds one unchanging set of setting values, built by SeasonalTimeConfig's snapshot and replaced
 * rather than altered. The dimension array is copied on the way in and on every read, so neither
 * the builder nor a caller can change a snapshot after it is made. Because all fields are final
 * and nothing mutates them, readers can share one snapshot without locking.
 */
package com.veldemex.seasonaltime.config;

import com.veldemex.seasonaltime.time.SolsticeTiming;

import java.util.Arrays;
import java.util.Objects;

public final class Settings {

    private final int baseDayDurationMinutes;
    private final int baseNightDurationMinutes;
    private final boolean seasonalAdjustmentEnabled;
    private final double summerSolsticeDaylightPercent;
    private final double winterSolsticeDaylightPercent;
    private final SolsticeTiming solsticeTiming;
    private final boolean alignSereneSeasonsDay;
    private final int[] controlledDimensions;
    private final boolean debug;

    /**
     * Package-private, so only the config package builds snapshots; a null timing is rejected at
     * once.
     */
    Settings(
            int baseDayDurationMinutes,
            int baseNightDurationMinutes,
            boolean seasonalAdjustmentEnabled,
            double summerSolsticeDaylightPercent,
            double winterSolsticeDaylightPercent,
            SolsticeTiming solsticeTiming,
            boolean alignSereneSeasonsDay,
            int[] controlledDimensions,
            boolean debug) {
        this.baseDayDurationMinutes = baseDayDurationMinutes;
        this.baseNightDurationMinutes = baseNightDurationMinutes;
        this.seasonalAdjustmentEnabled = seasonalAdjustmentEnabled;
        this.summerSolsticeDaylightPercent = summerSolsticeDaylightPercent;
        this.winterSolsticeDaylightPercent = winterSolsticeDaylightPercent;
        this.solsticeTiming = Objects.requireNonNull(solsticeTiming, "solsticeTiming");
        this.alignSereneSeasonsDay = alignSereneSeasonsDay;
        this.controlledDimensions = controlledDimensions.clone();
        this.debug = debug;
    }

    public int baseDayDurationMinutes() {
        return baseDayDurationMinutes;
    }

    public int baseNightDurationMinutes() {
        return baseNightDurationMinutes;
    }

    /**
     * Day plus night, for example 30 + 30 = 60 minutes; with both clamped to 1-1440 on load, the
     * sum stays within 2-2880.
     */
    public int cycleLengthMinutes() {
        return baseDayDurationMinutes + baseNightDurationMinutes;
    }

    public boolean seasonalAdjustmentEnabled() {
        return seasonalAdjustmentEnabled;
    }

    public double summerSolsticeDaylightPercent() {
        return summerSolsticeDaylightPercent;
    }

    public double winterSolsticeDaylightPercent() {
        return winterSolsticeDaylightPercent;
    }

    public SolsticeTiming solsticeTiming() {
        return solsticeTiming;
    }

    public boolean alignSereneSeasonsDay() {
        return alignSereneSeasonsDay;
    }

    /**
     * Returns a copy; changing it does not affect this snapshot.
     */
    public int[] controlledDimensions() {
        return controlledDimensions.clone();
    }

    /**
     * Linear scan of the stored array: an empty list controls no dimension, and duplicates change
     * nothing.
     */
    public boolean isControlledDimension(int dimension) {
        for (int controlled : controlledDimensions) {
            if (controlled == dimension) {
                return true;
            }
        }
        return false;
    }

    public boolean debug() {
        return debug;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the dimension numbers rather than the array's identity.
        return "Settings{day=" + baseDayDurationMinutes
                + ", night=" + baseNightDurationMinutes
                + ", seasonal=" + seasonalAdjustmentEnabled
                + ", summer=" + summerSolsticeDaylightPercent
                + ", winter=" + winterSolsticeDaylightPercent
                + ", timing=" + solsticeTiming
                + ", align=" + alignSereneSeasonsDay
                + ", dimensions=" + Arrays.toString(controlledDimensions)
                + ", debug=" + debug + "}";
    }
}
