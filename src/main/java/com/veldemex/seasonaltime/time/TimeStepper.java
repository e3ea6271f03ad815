package com.veldemex.seasonaltime.time;

/**
 * Fractional accumulation into integer Minecraft day units.
 *
 * <p>Each step adds the rate to the carried remainder, applies the whole part and keeps the
 * fractional part for the next step.
 */
public final class TimeStepper {

    /**
     * The remainder carries across calls even when the rate changes between day and night.
     */
    private double remainder;

    /**
     * Advances one real tick at the given rate and returns the whole day units to apply.
     *
     * @param unitsPerTick fractional Minecraft units for this tick; must be finite and >= 0
     * @return the units to add to the clock now (0 is normal for slow rates)
     */
    public long step(double unitsPerTick) {
        // Rejects NaN and the infinities: !(rate >= 0) rejects NaN as well.
        if (!(unitsPerTick >= 0.0) || Double.isInfinite(unitsPerTick)) {
            // The throw happens before the remainder is touched, so a rejected rate leaves the
            // state unchanged.
            throw new IllegalArgumentException("rate must be finite and not negative: " + unitsPerTick);
        }
        double total = remainder + unitsPerTick;
        // The total is never negative, so floor keeps the remainder in [0, 1). At a rate of 0.4,
        // steps return 0, 0, 1 (total 1.2), leaving 0.2 carried.
        long whole = (long) Math.floor(total);
        remainder = total - whole;
        return whole;
    }

    /** Convenience: steps at the rate implied by the segment the world is in now. */
    public long stepAt(CycleDurations durations, long worldTime) {
        return step(durations.unitsPerTick(worldTime));
    }

    /** Discards the carried remainder. */
    public void reset() {
        remainder = 0.0;
    }

    /** The current carried remainder, in [0, 1). */
    public double remainder() {
        return remainder;
    }
}
