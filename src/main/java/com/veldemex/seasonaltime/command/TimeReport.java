/*
 * Formats settings, clock status and world time into chat lines for SeasonalTimeCommand; every
 * method is static and keeps no state. Numbers go through decimal, which formats with Locale.ROOT
 * at a fixed number of places. Wherever a ClockStatus is taken, null is accepted and each value
 * drawn from it shows NOT_AVAILABLE, while Settings, the alignment and the role are used without
 * null checks. The combined reports (base, seasonal, effective, debug) are assembled from the
 * single-line helpers, so rewording one line changes every report that includes it.
 */
package com.veldemex.seasonaltime.command;

import com.veldemex.seasonaltime.config.Settings;
import com.veldemex.seasonaltime.control.ClockRole;
import com.veldemex.seasonaltime.control.ClockStatus;
import com.veldemex.seasonaltime.season.DayAlignment;
import com.veldemex.seasonaltime.time.CycleDurations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Renders the mod's state - configured values, effective values and progression
 * values - to chat lines for the commands.
 *
 * <p>These methods read plain inputs and return plain lines: the settings, the
 * controller's {@link ClockStatus}, and the world time.
 */
final class TimeReport {

    /** Shown where a value is unavailable. */
    static final String NOT_AVAILABLE = "n/a";

    private TimeReport() {
    }

    /**
     * Arrays.asList gives a fixed-size list, so a caller that adds lines, as reload does, copies
     * it into its own list first.
     */
    static List<String> base(Settings settings) {
        return Arrays.asList(day(settings), night(settings), cycle(settings));
    }

    static String day(Settings settings) {
        return "Base day duration: " + minutes(settings.baseDayDurationMinutes());
    }

    static String night(Settings settings) {
        return "Base night duration: " + minutes(settings.baseNightDurationMinutes());
    }

    private static String cycle(Settings settings) {
        // The total comes from the settings' own cycleLengthMinutes rather than being summed here.
        return "Total cycle duration: " + minutes(settings.cycleLengthMinutes());
    }

    static List<String> seasonal(Settings settings, ClockStatus status) {
        List<String> lines = new ArrayList<>();
        lines.add("Seasonal adjustment enabled: " + settings.seasonalAdjustmentEnabled());
        // "Enabled" is the config flag and "active" is the controller's verdict, so they can
        // differ; for example, enabled true with a null status shows active as n/a.
        lines.add("Seasonal adjustment active: " + seasonalActive(status));
        lines.add(timing(settings));
        lines.addAll(solstices(settings));
        lines.add(daylight(status));
        return lines;
    }

    static String timing(Settings settings) {
        return "Solstice timing: " + settings.solsticeTiming().name();
    }

    static List<String> solstices(Settings settings) {
        return Arrays.asList(
                "Summer solstice daylight: " + percent(settings.summerSolsticeDaylightPercent()),
                "Winter solstice daylight: " + percent(settings.winterSolsticeDaylightPercent()));
    }

    static List<String> effective(ClockStatus status) {
        // Each status-derived line is guarded on its own, so a null status yields three n/a lines
        // rather than an error.
        return Arrays.asList(
                "Effective day duration: " + (status == null ? NOT_AVAILABLE : minutes(status.dayMinutes())),
                "Effective night duration: " + (status == null ? NOT_AVAILABLE : minutes(status.nightMinutes())),
                daylight(status));
    }

    /** The full breakdown behind {@code /seasonaltime debug}. */
    static List<String> debug(Settings settings, ClockStatus status, long worldTime,
                              ClockRole role, boolean sereneSeasonsInstalled,
                              String alignment, String progression) {
        List<String> lines = new ArrayList<>();
        lines.add("World time: " + worldTime);
        // CycleDurations turns the raw world time into the time of day and the day or night
        // segment.
        lines.add("Time of day: " + CycleDurations.timeOfDay(worldTime));
        lines.add("Segment: " + (CycleDurations.isDay(worldTime) ? "DAY" : "NIGHT"));
        lines.add(day(settings));
        lines.add(night(settings));
        lines.add(cycle(settings));
        lines.addAll(effective(status));
        // The season lines need a non-null status whose season reports itself available; otherwise
        // all three show n/a, while the remainder and the units-per-tick lines need only a
        // non-null status.
        boolean season = status != null && status.season().available();
        lines.add("Season: " + (season ? status.season().season() : NOT_AVAILABLE));
        lines.add("Sub-season: " + (season ? status.season().subSeason() : NOT_AVAILABLE));
        // Fractional values use four places, so a year position of 0.25 shows as "0.2500".
        lines.add("Year position: " + (season ? decimal(status.season().yearPosition(), 4) : NOT_AVAILABLE));
        lines.add("Fractional remainder: " + (status == null ? NOT_AVAILABLE : decimal(status.remainder(), 4)));
        lines.add("World time units per tick: " + (status == null ? NOT_AVAILABLE : decimal(status.unitsPerTick(), 4)));
        lines.add("Serene Seasons installed: " + (sereneSeasonsInstalled ? "yes" : "no"));
        lines.add("Seasonal adjustment active: " + seasonalActive(status));
        lines.add(timing(settings));
        lines.add(alignment);
        lines.add("Time progression: " + progression);
        // The role is dereferenced without a check, so callers must pass a non-null one.
        lines.add("Controlled dimension: " + role.label());
        return lines;
    }

    /** The Serene Seasons day-alignment line of {@code /seasonaltime debug}. */
    static String alignment(Settings settings, DayAlignment alignment) {
        // Without Serene Seasons installed, the line is n/a whatever the alignSereneSeasonsDay
        // setting says.
        if (!alignment.installed()) {
            return "Serene Seasons day alignment: " + NOT_AVAILABLE;
        }
        // "on" when alignment is in effect, "not applied" when the setting asks for it but it is
        // not in effect, and "off" when neither is true.
        String state = alignment.aligned() ? "on" : settings.alignSereneSeasonsDay() ? "not applied" : "off";
        return "Serene Seasons day alignment: " + state
                + ", Serene Seasons day length " + alignment.dayTicks() + " ticks";
    }

    /** The controller's verdict on seasonal adjustment, or "n/a" without a status. */
    private static String seasonalActive(ClockStatus status) {
        return status == null ? NOT_AVAILABLE : status.seasonalActive() ? "yes" : "no";
    }

    /** The daylight percentage of the live status; shared by both summaries. */
    private static String daylight(ClockStatus status) {
        return "Current daylight percentage: " + (status == null ? NOT_AVAILABLE : percent(status.daylightPercent()));
    }

    private static String minutes(double value) {
        // One decimal place, so 7.5 shows as "7.5 minutes" and 62.5 as "62.5%" through percent
        // below.
        return decimal(value, 1) + " minutes";
    }

    private static String percent(double value) {
        return decimal(value, 1) + "%";
    }

    private static String decimal(double value, int places) {
        // Root locale, so the decimal separator does not follow the server's locale.
        return String.format(Locale.ROOT, "%." + places + "f", value);
    }
}
