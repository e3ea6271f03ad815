package com.veldemex.seasonaltime.integration.sereneseasons;

import com.veldemex.seasonaltime.season.DayAlignment;
import com.veldemex.seasonaltime.season.SeasonSource;

import java.util.function.BiConsumer;

/**
 * Entry point to the Serene Seasons integration. The classes behind it use Serene Seasons directly, so they are
 * only to be reached when it is installed.
 */
public final class SereneSeasonsIntegration {

    /**
     * Checked for before either factory below is called, since both load classes that use Serene
     * Seasons directly.
     */
    public static final String MOD_ID = "sereneseasons";

    private SereneSeasonsIntegration() {
    }

    public static SeasonSource seasonSource() {
        return new SereneSeasonsSeasonSource();
    }

    /**
     * Lengthens Serene Seasons' day to match the mod's cycle. Failures reading or writing the synced config are
     * reported to the problem consumer instead of thrown.
     */
    public static DayAlignment dayAlignment(BiConsumer<String, Throwable> problems) {
        // Each call builds a new adapter with its own override state, so one instance must handle
        // both the override and its restore.
        return new SereneSeasonsDayAlignment(new SereneSeasonsDaySlot(), problems);
    }
}
