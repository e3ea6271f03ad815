/*
 * Checks LogLimiter with a 1200-tick interval. A call passes if it is the first, comes 1200 or
 * more ticks after the last pass, or comes when time has gone backwards.
 */
package com.veldemex.seasonaltime.control;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LogLimiterTest {

    @Test
    void oneLineAnIntervalAndAClockGoingBackIsLetThrough() {
        LogLimiter limiter = new LogLimiter(1200);
        assertTrue(limiter.allow(5000));
        assertFalse(limiter.allow(6199));
        assertTrue(limiter.allow(6200));
        assertTrue(limiter.allow(100));
        assertFalse(limiter.allow(101));
    }
}
