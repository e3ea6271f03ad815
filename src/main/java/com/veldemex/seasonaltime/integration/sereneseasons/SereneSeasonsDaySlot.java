/*
 * Bridges the day alignment to Serene Seasons' synced config: each call looks up the day-duration
 * entry by option name, reads its live value or its default value as the configured one, and
 * writes the live value, while sub-season days come straight from SyncedConfig.
 */
package com.veldemex.seasonaltime.integration.sereneseasons;

import sereneseasons.api.config.SeasonsOption;
import sereneseasons.api.config.SyncedConfig;

/** Serene Seasons' synced day-length option, and the configured value behind it. Safe only behind the mod's check. */
final class SereneSeasonsDaySlot implements SereneSeasonsDayAlignment.Slot {

    /**
     * Looked up again on every call rather than cached.
     */
    private static SyncedConfig.SyncedConfigEntry entry() {
        return SyncedConfig.optionsToSync.get(SeasonsOption.DAY_DURATION.getOptionName());
    }

    @Override
    public String value() {
        // A missing entry reads as null.
        SyncedConfig.SyncedConfigEntry entry = entry();
        return entry == null ? null : entry.value;
    }

    @Override
    public String fileValue() {
        SyncedConfig.SyncedConfigEntry entry = entry();
        return entry == null ? null : entry.defaultValue;
    }

    @Override
    public void write(String value) {
        SyncedConfig.SyncedConfigEntry entry = entry();
        // With no entry, the write is dropped.
        if (entry != null) entry.value = value;
    }

    @Override
    public int subSeasonDays() {
        return SyncedConfig.getIntValue(SeasonsOption.SUB_SEASON_DURATION);
    }
}
