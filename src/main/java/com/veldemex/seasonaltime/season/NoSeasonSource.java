package com.veldemex.seasonaltime.season;

import net.minecraft.world.World;

/** A season source that is never installed and never has a reading. */
public final class NoSeasonSource implements SeasonSource {

    @Override
    public boolean installed() {
        return false;
    }

    @Override
    public SeasonReading read(World world) {
        // The world is not consulted, and every call returns the same shared instance.
        return SeasonReading.UNAVAILABLE;
    }
}
