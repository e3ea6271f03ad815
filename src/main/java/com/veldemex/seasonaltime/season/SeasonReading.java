package com.veldemex.seasonaltime.season;

/**
 * A single sample of the world's season and how far it is through the year.
 *
 * <p>{@link #yearPosition()} is in {@code [0, 1)}: 0.125 spring equinox, 0.375 summer
 * solstice, 0.625 autumn equinox, 0.875 winter solstice &mdash; the anchors that
 * {@link com.veldemex.seasonaltime.time.DaylightCurve} keys off.
 *
 * <p>{@link #season()} and {@link #subSeason()} are descriptive labels, null when the
 * reading is unavailable.
 */
public final class SeasonReading {

    /** The value for a world the season source cannot read. */
    public static final SeasonReading UNAVAILABLE = new SeasonReading(false, 0.0, null, null);

    private final boolean available;
    private final double yearPosition;
    private final String season;
    private final String subSeason;

    private SeasonReading(boolean available, double yearPosition, String season, String subSeason) {
        this.available = available;
        this.yearPosition = yearPosition;
        this.season = season;
        this.subSeason = subSeason;
    }

    /** A reading at {@code yearPosition} in {@code season} (for example {@code "summer"}, {@code "harvest"}). */
    public static SeasonReading of(double yearPosition, String season, String subSeason) {
        // Nothing is validated here. Keeping yearPosition in [0, 1) is up to the caller, and
        // labels may be null.
        return new SeasonReading(true, yearPosition, season, subSeason);
    }

    /**
     * The fraction of a {@code yearTicks}-long year that {@code counter} has reached, in
     * {@code [0, 1)}. The floor modulus (not remainder) keeps negative counters in range.
     */
    public static double yearPosition(long counter, long yearTicks) {
        // A zero length would make floorMod throw ArithmeticException. A negative one would give a
        // result in (yearTicks, 0], so a negative position.
        if (yearTicks <= 0L) {
            throw new IllegalArgumentException("yearTicks must be positive: " + yearTicks);
        }
        // For counter -1 and yearTicks 4, floorMod gives 3, so 0.75; % would give -1, so -0.25.
        // For counter 10, the result is 2/4 = 0.5.
        return (double) Math.floorMod(counter, yearTicks) / yearTicks;
    }

    /**
     * Check this before yearPosition. UNAVAILABLE carries 0.0, which matches a real reading at
     * year start.
     */
    public boolean available() {
        return available;
    }

    /** Position within the year in {@code [0, 1)}; only meaningful when {@link #available()}. */
    public double yearPosition() {
        return yearPosition;
    }

    /** The season label, e.g. {@code "summer"}; null when unavailable. */
    public String season() {
        return season;
    }

    /** The sub-season label, e.g. {@code "harvest"}; null when unavailable. */
    public String subSeason() {
        return subSeason;
    }
}
