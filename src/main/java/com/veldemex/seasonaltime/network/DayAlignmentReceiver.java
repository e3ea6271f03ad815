package com.veldemex.seasonaltime.network;

import org.apache.logging.log4j.Logger;

/** Applies the day length the server sends. */
public interface DayAlignmentReceiver {

    /** Starts the receiver, giving it the log to report to. */
    void start(Logger logger);

    /**
     * Called on the world thread with zero or more ticks, where zero means the alignment is off.
     */
    void receive(int dayTicks);

    /** A receiver that ignores every message. */
    final class Ignore implements DayAlignmentReceiver {
        /**
         * Nothing is started and no log is kept.
         */
        @Override
        public void start(Logger logger) {
        }

        @Override
        public void receive(int dayTicks) {
        }
    }
}
