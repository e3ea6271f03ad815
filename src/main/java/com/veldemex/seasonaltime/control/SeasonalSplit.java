/*
 * Picks the day and night lengths for one cycle. It uses the fixed base minutes from settings
 * unless seasonal adjustment is enabled and a season reading is available. In that case it splits
 * the configured cycle length by a daylight percentage taken from the year position.
 */
package com.veldemex.seasonaltime.control;

import com.veldemex.seasonaltime.config.Settings;
import com.veldemex.seasonaltime.season.SeasonReading;
import com.veldemex.seasonaltime.time.CycleDurations;
import com.veldemex.seasonaltime.time.DaylightCurve;

final class SeasonalSplit {
    private SeasonalSplit() {
    }

    static boolean active(Settings settings, SeasonReading season) {
        return settings.seasonalAdjustmentEnabled() && season.available();
    }

    static CycleDurations durations(Settings settings, SeasonReading season) {
        if (!active(settings, season)) {
            return CycleDurations.base(settings.baseDayDurationMinutes(),
                    settings.baseNightDurationMinutes());
        }
        // The summer and winter percentages bound the result, and the timing shifts where in the
        // year each extreme falls.
        var daylightPercent = DaylightCurve.daylightPercent(
                season.yearPosition(),
                settings.summerSolsticeDaylightPercent(),
                settings.winterSolsticeDaylightPercent(),
                settings.solsticeTiming());
        return CycleDurations.seasonal(settings.cycleLengthMinutes(), daylightPercent);
    }
}
