package com.veldemex.seasonaltime.integration.sereneseasons;

import com.veldemex.seasonaltime.season.SeasonReading;
import com.veldemex.seasonaltime.season.SeasonSource;

import net.minecraft.world.World;

import sereneseasons.api.season.ISeasonState;
import sereneseasons.api.season.SeasonHelper;
import sereneseasons.config.SeasonsConfig;

/** Reads the season from Serene Seasons' season state. Safe only behind the mod's check. */
final class SereneSeasonsSeasonSource implements SeasonSource {

    @Override
    public boolean installed() {
        // Always true, because this class is only reached when Serene Seasons is installed.
        return true;
    }

    @Override
    public SeasonReading read(World world) {
        // No season is reported in a dimension Serene Seasons is not whitelisted for.
        if (!SeasonsConfig.isDimensionWhitelisted(world.field_73011_w.getDimension())) {
            return SeasonReading.UNAVAILABLE;
        }
        ISeasonState state = SeasonHelper.getSeasonState(world);
        // A missing state or a cycle length of zero or less gives no reading, so yearPosition is
        // never handed a zero-length year.
        if (state == null || state.getCycleDuration() <= 0) return SeasonReading.UNAVAILABLE;
        double position = SeasonReading.yearPosition(state.getSeasonCycleTicks(), state.getCycleDuration());
        // Season and sub-season are passed on by their enum constant names.
        return SeasonReading.of(position, state.getSeason().name(), state.getSubSeason().name());
    }
}
