/*
 * Attaches an appender to a named Log4j logger and keeps each event as its level followed by its
 * formatted message, so tests can search the log output by substring.
 */
package com.veldemex.seasonaltime;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;

/** Keeps the lines a logger writes from INFO up, each as "LEVEL message". */
public final class LogCapture extends AbstractAppender implements AutoCloseable {

    private final Logger logger;
    private final List<String> lines = new ArrayList<>();

    public LogCapture(String loggerName) {
        // No filter and no layout; passing true makes Log4j catch exceptions thrown by this
        // appender instead of passing them on.
        super("capture", null, null, true, Property.EMPTY_ARRAY);
        logger = (Logger) LogManager.getLogger(loggerName);
        // The appender is started before it is attached, because Log4j does not deliver events to
        // an appender that has not been started.
        start();
        logger.addAppender(this);
        // Setting INFO here lets INFO and higher events reach the appender whatever level the
        // logger had before.
        logger.setLevel(Level.INFO);
    }

    @Override
    public synchronized void append(LogEvent event) {
        lines.add(event.getLevel() + " " + event.getMessage().getFormattedMessage());
    }

    /** The lines that contain the text. */
    public synchronized List<String> with(String text) {
        return lines.stream().filter(line -> line.contains(text)).collect(Collectors.toList());
    }

    @Override
    public void close() {
        logger.removeAppender(this);
    }
}
