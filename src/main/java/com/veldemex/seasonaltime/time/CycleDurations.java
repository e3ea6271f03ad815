package com.veldemex.seasonaltime.time;

/**
 * The configured length of one real day and one real night.
 *
 * <p>Minecraft's clock has 24000 units per day, split into a day and a night segment of
 * 12000 units each. {@link #unitsPerTick(long)} gives the rate at which the active segment
 * advances: its 12000 units divided by its real duration in ticks.
 *
 * <p>Only positivity of the lengths is required here.
 */
public final class CycleDurations {

    /** Minecraft day units held by each segment (day then night half). */
    public static final long UNITS_PER_SEGMENT = 12_000L;

    /** Minecraft day units per 24-hour cycle (two segments). */
    public static final long UNITS_PER_DAY = 24_000L;

    /** Ticks per real minute. */
    public static final int TICKS_PER_MINUTE = 1200;

    private final double dayMinutes;
    private final double nightMinutes;

    private CycleDurations(double dayMinutes, double nightMinutes) {
        // Written as negated comparisons so NaN also fails, since NaN > 0 is false.
        if (!(dayMinutes > 0.0) || !(nightMinutes > 0.0)) {
            throw new IllegalArgumentException(
                    "durations must be positive: day=" + dayMinutes + ", night=" + nightMinutes);
        }
        this.dayMinutes = dayMinutes;
        this.nightMinutes = nightMinutes;
    }

    /**
     * The seasonal split: the given cycle length divided by the day percentage.
     */
    public static CycleDurations seasonal(double cycleMinutes, double daylightPercent) {
        // A 20-minute cycle at 60% gives a 12-minute day and an 8-minute night. A percent of 100
        // or more, or 0 or less, leaves one side non-positive, and the constructor throws.
        double day = cycleMinutes * daylightPercent / 100.0;
        return new CycleDurations(day, cycleMinutes - day);
    }

    /** The base form: the given lengths used as-is, no seasonal adjustment. */
    public static CycleDurations base(int dayMinutes, int nightMinutes) {
        return new CycleDurations(dayMinutes, nightMinutes);
    }

    /** Day length in real minutes. */
    public double dayMinutes() {
        return dayMinutes;
    }

    /** Night length in real minutes. */
    public double nightMinutes() {
        return nightMinutes;
    }

    /**
     * Day versus night: times of day 0 to 11999 are day, and 12000 to 23999 are night,
     * repeating every 24000 ticks.
     */
    public static boolean isDay(long worldTime) {
        return timeOfDay(worldTime) < UNITS_PER_SEGMENT;
    }

    /** {@code worldTime} within the current 24-hour cycle, in [0, 24000). */
    public static long timeOfDay(long worldTime) {
        return Math.floorMod(worldTime, UNITS_PER_DAY);
    }

    /**
     * The next start of a day (time of day 0): strictly greater than {@code worldTime},
     * aligned to the 24000-tick grid.
     */
    public static long nextMorning(long worldTime) {
        // For 30000, timeOfDay is 6000, giving 48000. Exactly 24000 also gives 48000, and -100
        // gives 0.
        return worldTime - timeOfDay(worldTime) + UNITS_PER_DAY;
    }

    /**
     * Units per tick for the segment the world is in right now: the active segment's unit
     * count divided by its real duration in ticks.
     */
    public double unitsPerTick(long worldTime) {
        double minutes = isDay(worldTime) ? dayMinutes : nightMinutes;
        // A 10-minute day gives 12000 / 12000 = 1.0 unit per tick, and a 20-minute day gives 0.5.
        // The rate switches abruptly at the 12000 boundary.
        return UNITS_PER_SEGMENT / (minutes * TICKS_PER_MINUTE);
    }
}
