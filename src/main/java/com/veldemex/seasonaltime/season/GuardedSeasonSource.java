package com.veldemex.seasonaltime.season;

import net.minecraft.world.World;

/**
 * Guards a {@link SeasonSource} so a season read that throws does not propagate. A failed read is
 * swallowed and reported as unavailable, so the base day/night lengths are used instead; after
 * {@value #SUSPEND_AFTER} consecutive failures the guard suspends seasonal adjustment until
 * {@link #resume}. The first failure and the suspension are reported via the {@link Problems} sink;
 * the guard also catches LinkageError so a mismatch that only surfaces at first read still degrades
 * rather than crashing.
 */
public final class GuardedSeasonSource implements SeasonSource {

    /** Sink for the first failure and for the suspension notice. */
    public interface Problems {
        void report(String what, Throwable cause);
    }

    /** Consecutive failures before seasonal adjustment is suspended. */
    public static final int SUSPEND_AFTER = 5;

    private final SeasonSource delegate;
    private final Problems problems;

    private int failuresInARow;
    private boolean suspended;
    private boolean loggedFirst;

    /**
     * @param delegate the season source to guard
     * @param problems sink for failure reports
     */
    public GuardedSeasonSource(SeasonSource delegate, Problems problems) {
        this.delegate = delegate;
        this.problems = problems;
    }

    @Override
    public boolean installed() {
        return delegate.installed();
    }

    /** True once too many consecutive reads failed; re-enabled by {@link #resume}. */
    public boolean suspended() {
        return suspended;
    }

    /**
     * The delegate's reading, or {@link SeasonReading#UNAVAILABLE} on failure or once suspended.
     * Catches runtime exceptions and linkage errors from the delegate.
     */
    @Override
    public SeasonReading read(World world) {
        if (suspended) {
            return SeasonReading.UNAVAILABLE;
        }
        try {
            SeasonReading reading = delegate.read(world);
            // A successful read clears the streak, so only consecutive failures count; failures
            // mixed with successes never suspend.
            failuresInARow = 0;
            return reading;
        } catch (RuntimeException | LinkageError failure) {
            failuresInARow++;
            // loggedFirst stays set until resume, so each run of failures reports only its first
            // one, not every tick.
            if (!loggedFirst) {
                loggedFirst = true;
                problems.report("Reading the season failed; using the base day and night lengths", failure);
            }
            // With SUSPEND_AFTER at 5, the fifth failure in a row suspends. From then on the early
            // return above skips the delegate, so the suspension notice is reported once.
            if (failuresInARow >= SUSPEND_AFTER) {
                suspended = true;
                problems.report("Reading the season failed " + SUSPEND_AFTER
                        + " times in a row; seasonal adjustment is suspended until /seasonaltime reload or a restart", null);
            }
            return SeasonReading.UNAVAILABLE;
        }
    }

    /** Re-enables the read and resets the counters. */
    public void resume() {
        // Clearing loggedFirst lets the next failure after a resume be reported again.
        suspended = false;
        failuresInARow = 0;
        loggedFirst = false;
    }
}
