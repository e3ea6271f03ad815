package com.veldemex.seasonaltime.season;

/**
 * Shares the Overworld's day ticks with other dimensions. {@link #NONE} is the inert
 * implementation that aligns nothing.
 */
public interface DayAlignment {

    /** True if day alignment is available. */
    boolean installed();

    /** True if dimensions are currently aligned. */
    boolean aligned();

    /**
     * Passes on the given Overworld day ticks.
     *
     * @return whether anything was aligned
     */
    boolean update(int worldDayTicks);
    
    /** Last passed-on day ticks. */
    int dayTicks();
    
    /** Day ticks of this alignment's own day. */
    int ownDayTicks();

    /** The no-op implementation. */
    DayAlignment NONE = new DayAlignment() {
        // Every method reports nothing: not installed, never aligned, zero ticks. A caller can
        // hold NONE in place of null.
        @Override public boolean installed() { return false; }
        @Override public boolean aligned() { return false; }
        @Override public boolean update(int worldDayTicks) { return false; }
        @Override public int dayTicks() { return 0; }
        @Override public int ownDayTicks() { return 0; }
    };
}
