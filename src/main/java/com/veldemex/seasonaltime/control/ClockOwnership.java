package com.veldemex.seasonaltime.control;

import com.veldemex.seasonaltime.config.Settings;

import net.minecraft.world.World;
import net.minecraft.world.storage.DerivedWorldInfo;

/**
 * Decides which world a clock belongs to and how this mod treats it.
 *
 * <p>The Overworld always owns its clock. Any other dimension owns one unless
 * its world info is a {@link DerivedWorldInfo}; in that case it shares the
 * Overworld's clock and follows it instead of being advanced on its own.
 */
final class ClockOwnership {

    /** The dimension whose clock everything else follows. */
    static final int OVERWORLD = 0;

    private ClockOwnership() {}

    /** Whether {@code settings} tells this mod to control {@code world}'s clock. */
    static boolean isControlled(World world, Settings settings) {
        // Goes through role so that a listed dimension that only follows the Overworld is not
        // CONTROLLED here and is never advanced on its own.
        return role(world.field_73011_w.getDimension(), ownsClock(world), settings)
                == ClockRole.CONTROLLED;
    }

    /**
     * How a dimension takes part, from the two facts that matter: whether it owns
     * a real clock and what the config says. A dimension that does not own a
     * clock follows the Overworld when the Overworld is controlled.
     */
    static ClockRole role(int dimension, boolean ownsClock, Settings settings) {
        if (ownsClock && settings.isControlledDimension(dimension)) return ClockRole.CONTROLLED;
        // Reached only when a dimension is not CONTROLLED. A non-owner follows whenever the
        // Overworld is listed, even if it is not listed itself.
        if (!ownsClock && isOverworldControlled(settings)) return ClockRole.FOLLOWS_OVERWORLD;
        return ClockRole.NOT_CONTROLLED;
    }

    /** Whether the Overworld is among the controlled dimensions. */
    static boolean isOverworldControlled(Settings settings) {
        return settings.isControlledDimension(OVERWORLD);
    }

    /** Whether {@code world} is listed as controlled but owns no clock of its own. */
    static boolean isListedButFollowsOverworld(World world, Settings settings) {
        return settings.isControlledDimension(world.field_73011_w.getDimension()) && !ownsClock(world);
    }

    /** Whether {@code world} owns its clock rather than delegating to another's. */
    static boolean ownsClock(World world) {
        // The Overworld counts as an owner by dimension number alone, whatever type its world info
        // is.
        return world.field_73011_w.getDimension() == OVERWORLD
            || !(world.func_72912_H() instanceof DerivedWorldInfo);
    }

    /** Whether {@code world} reads and writes the clock of {@code owner}: itself, or the Overworld when it follows it. */
    static boolean sharesClockOf(World world, World owner) {
        if (world == owner) return true;
        return owner.field_73011_w.getDimension() == OVERWORLD && !ownsClock(world);
    }
}
