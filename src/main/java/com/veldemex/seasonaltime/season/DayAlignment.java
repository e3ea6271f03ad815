package com.veldemex.seasonaltime.season;

/**
 * Sets the season mod's day length to the mod's cycle length. {@link #NONE} is the inert
 * implementation that aligns nothing.
 */
public interface DayAlignment {

    /** True if day alignment is available. */
    boolean installed();

    /** True while the cycle length is in place of the season mod's own day length. */
    boolean aligned();

    /**
     * Puts the given day length in place; zero or less puts the season mod's own back.
     *
     * @return whether the requested state is in place
     */
    boolean update(int dayTicks);
    
    /** The day length the season mod is using now. */
    int dayTicks();
    
    /** The season mod's own configured day length. */
    int ownDayTicks();

    /** The no-op implementation. */
    DayAlignment NONE = new DayAlignment() {
        // Every method reports nothing: not installed, never aligned, zero ticks. A caller can
        // hold NONE in place of null.
        @Override public boolean installed() { return false; }
        @Override public boolean aligned() { return false; }
        @Override public boolean update(int dayTicks) { return false; }
        @Override public int dayTicks() { return 0; }
        @Override public int ownDayTicks() { return 0; }
    };
}
