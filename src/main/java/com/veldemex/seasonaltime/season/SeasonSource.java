package com.veldemex.seasonaltime.season;

import net.minecraft.world.World;

/**
 * Read access to the world's season, blind to which mod provides it. Both the year position
 * and the season names come out of {@link SeasonReading}.
 */
public interface SeasonSource {

    /** True when the season source is present and usable at all. */
    boolean installed();

    /**
     * The season at {@code world}.
     *
     * @return a reading, or {@link SeasonReading#UNAVAILABLE} when no season can be read
     *         there
     */
    SeasonReading read(World world);
}
