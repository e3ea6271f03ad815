/*
 * Holds one tick's advancement decision for a dimension: the clock after stepping, the day and
 * night lengths in minutes, the rate and the carried fraction, plus the season reading behind
 * them. Time of day, day or night segment and daylight share are derived on demand from the stored
 * values rather than kept as fields. summary() joins everything into one debug line.
 */
package com.veldemex.seasonaltime.control;

import com.veldemex.seasonaltime.season.SeasonReading;
import com.veldemex.seasonaltime.time.CycleDurations;

import java.util.Locale;

/**
 * One tick's advancement decision for a controlled dimension.
 *
 * <p>Immutable, so readers on other threads always see one tick's decision in
 * full, never a mix of two.
 */
public final class ClockStatus {

    private final int dimension;
    /**
     * The absolute clock after this tick, from which timeOfDay and isDay are computed.
     */
    private final long worldTime;
    private final double dayMinutes;
    private final double nightMinutes;
    /**
     * Zero in a paused status, since no time was advanced.
     */
    private final double unitsPerTick;
    /**
     * The stepper's fractional time carried to the next tick.
     */
    private final double remainder;
    private final SeasonReading season;
    private final boolean seasonalActive;

    public ClockStatus(int dimension, long worldTime, double dayMinutes, double nightMinutes,
                       double unitsPerTick, double remainder,
                       SeasonReading season, boolean seasonalActive) {
        this.dimension = dimension;
        this.worldTime = worldTime;
        this.dayMinutes = dayMinutes;
        this.nightMinutes = nightMinutes;
        this.unitsPerTick = unitsPerTick;
        this.remainder = remainder;
        this.season = season;
        this.seasonalActive = seasonalActive;
    }

    public SeasonReading season() {
        return season;
    }

    public boolean seasonalActive() {
        return seasonalActive;
    }

    public int dimension() {
        return dimension;
    }

    public long worldTime() {
        return worldTime;
    }

    public long timeOfDay() {
        return CycleDurations.timeOfDay(worldTime);
    }

    public boolean isDay() {
        return CycleDurations.isDay(worldTime);
    }

    public double dayMinutes() {
        return dayMinutes;
    }

    public double nightMinutes() {
        return nightMinutes;
    }

    public double daylightPercent() {
        // For example 15 day minutes and 5 night minutes give 100 * 15 / 20 = 75.0; if both are
        // zero the double division yields NaN.
        return 100.0 * dayMinutes / (dayMinutes + nightMinutes);
    }

    public double unitsPerTick() {
        return unitsPerTick;
    }

    public double remainder() {
        return remainder;
    }

    public String summary() {
        // The daylight, year and sub-season part is appended only when the season reading is
        // available.
        return String.format(Locale.ROOT,
                "dim %d: worldTime=%d timeOfDay=%d segment=%s day=%.1fmin night=%.1fmin unitsPerTick=%.4f remainder=%.4f seasonal=%s%s",
                dimension, worldTime, timeOfDay(), isDay() ? "DAY" : "NIGHT",
                dayMinutes, nightMinutes, unitsPerTick, remainder,
                seasonalActive ? "active" : "inactive",
                season.available()
                        ? String.format(Locale.ROOT, " daylight=%.2f%% year=%.4f %s",
                        daylightPercent(), season.yearPosition(), season.subSeason())
                        : "");
    }
}
