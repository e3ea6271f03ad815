package com.veldemex.seasonaltime.control;

/**
 * Decides whether a repeating log line should be written yet.
 *
 * <p>Each limiter belongs to exactly one log line, so the lines are independent.
 * The clock is the world tick; a clock that went backwards is let through rather
 * than silenced.
 */
final class LogLimiter {

    private final long intervalTicks;

    private boolean logged;
    private long lastLoggedAt;

    LogLimiter(long intervalTicks) {
        this.intervalTicks = intervalTicks;
    }

    /** Whether this line should be written now; taking the answer starts the next interval. */
    boolean allow(long now) {
        // The now >= lastLoggedAt check lets a clock that went backwards through. Example:
        // interval 1200, last logged at 5000: 6199 is held back and 6200 passes.
        if (logged && now >= lastLoggedAt && now - lastLoggedAt < intervalTicks) {
            return false;
        }
        logged = true;
        lastLoggedAt = now;
        return true;
    }
}
