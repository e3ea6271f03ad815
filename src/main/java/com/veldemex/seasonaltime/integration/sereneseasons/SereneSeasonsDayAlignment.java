package com.veldemex.seasonaltime.integration.sereneseasons;

import com.veldemex.seasonaltime.season.DayAlignment;

import java.util.function.BiConsumer;

/**
 * Overrides Serene Seasons' synced day length with the mod's cycle length, and puts the configured value back
 * when the override ends.
 *
 * <p>After any failure reading or writing the option, the adapter stops touching it until restart.
 */
final class SereneSeasonsDayAlignment implements DayAlignment {

    /** A Serene Seasons year has four seasons of three sub-seasons each. */
    static final int SUB_SEASONS = 12;

    /** Reads and writes the synced Serene Seasons day-length option and says how long a sub-season is. */
    interface Slot {
        /**
         * The value Serene Seasons is running with now; may be null, which reads as zero.
         */
        String value();

        /** The configured value, which the override is restored to. */
        String fileValue();

        void write(String value);

        /**
         * Days in one sub-season, used to bound the length of a year before an override is
         * written.
         */
        int subSeasonDays();
    }

    private final Slot slot;
    private final BiConsumer<String, Throwable> problems;
    /**
     * True while this adapter's value sits over the configured one; only then does restore write
     * anything back.
     */
    private boolean overriding;
    /** The last day length refused for making the year too long, so the problem is reported once, not on every call. */
    private int refusedDayTicks;
    /** One failure is enough; reading Serene Seasons' options is not worth retrying once it has thrown. */
    private boolean broken;

    SereneSeasonsDayAlignment(Slot slot, BiConsumer<String, Throwable> problems) {
        this.slot = slot;
        this.problems = problems;
    }

    @Override
    public boolean installed() {
        return true;
    }

    @Override
    public boolean aligned() {
        return overriding;
    }

    @Override
    public boolean update(int dayTicks) {
        if (broken) return false;
        try {
            // A positive length installs the override; zero or less ends it.
            return dayTicks > 0 ? align(dayTicks) : restore();
        } catch (RuntimeException | LinkageError failure) {
            fail(failure);
            return false;
        }
    }

    private boolean align(int dayTicks) {
        // A year is twelve sub-seasons of days, each of dayTicks ticks, and Serene Seasons counts the year in an
        // int. A length that would overflow it is refused, and Serene Seasons keeps its own Day Duration setting.
        int subSeasonDays = slot.subSeasonDays();
        // The long cast keeps the product itself from overflowing. 24000 ticks with 8-day
        // sub-seasons gives 2,304,000 and passes; 200000 ticks with 1000-day sub-seasons gives
        // 2,400,000,000 and is refused.
        if ((long) dayTicks * subSeasonDays * SUB_SEASONS > Integer.MAX_VALUE) {
            if (refusedDayTicks != dayTicks) {
                refusedDayTicks = dayTicks;
                problems.accept("Serene Seasons day alignment skipped: a " + dayTicks + "-tick day with "
                        + subSeasonDays + "-day sub-seasons makes a year longer than Serene Seasons can count;"
                        + " Serene Seasons uses its own Day Duration setting", null);
            }
            // Drop any earlier override so Serene Seasons goes back to its own value.
            restore();
            return false;
        }
        // Cleared so that a later refusal, even of the same length, is reported again.
        refusedDayTicks = 0;
        String wanted = Integer.toString(dayTicks);
        // Skips the write when the value is already in place.
        if (!wanted.equals(slot.value())) {
            slot.write(wanted);
        }
        // Set even when nothing was written, so that ending the override still writes the
        // configured value back.
        overriding = true;
        return true;
    }

    private boolean restore() {
        if (overriding) {
            // With no configured value to read, the override is still dropped and the current value is left as it is.
            String own = slot.fileValue();
            if (own != null) slot.write(own);
            overriding = false;
        }
        // Being off counts as success, whether or not an override was in place.
        return true;
    }

    @Override
    public int dayTicks() {
        return read(true);
    }

    @Override
    public int ownDayTicks() {
        return read(false);
    }

    private int read(boolean inUse) {
        if (broken) return 0;
        try {
            return ticks(inUse ? slot.value() : slot.fileValue());
        } catch (RuntimeException | LinkageError failure) {
            fail(failure);
            return 0;
        }
    }

    /** Turns the adapter off until restart after a failure, stops claiming an override, and reports it. */
    private void fail(Throwable failure) {
        broken = true;
        // No restore is tried here, since the slot has just thrown; aligned() simply stops
        // claiming an override.
        overriding = false;
        problems.accept("Reading or changing the Serene Seasons day length failed; Serene Seasons day alignment"
                + " is off until restart", failure);
    }

    /** Parses a tick count; a missing value or one that is not a number reads as zero. */
    private static int ticks(String value) {
        if (value == null) return 0;
        try {
            // Surrounding whitespace is allowed; a negative number comes through as it is.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException notANumber) {
            return 0;
        }
    }
}
