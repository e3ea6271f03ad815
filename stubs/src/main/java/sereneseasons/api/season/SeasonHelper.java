// Stand-in for Serene Seasons' SeasonHelper: a world's season state. The season clock is the
// world's total time, over a year of (day duration in use) x (sub-season days) x 12 ticks.
package sereneseasons.api.season;

import net.minecraft.world.World;

import sereneseasons.api.config.SeasonsOption;
import sereneseasons.api.config.SyncedConfig;

public class SeasonHelper {

    private SeasonHelper() {
    }

    public static ISeasonState getSeasonState(World world) {
        int subSeasonTicks = SyncedConfig.getIntValue(SeasonsOption.DAY_DURATION)
                * SyncedConfig.getIntValue(SeasonsOption.SUB_SEASON_DURATION);
        int cycle = subSeasonTicks * Season.SubSeason.values().length;
        int ticks = (int) Math.floorMod(world.func_82737_E(), (long) cycle);
        Season.SubSeason subSeason = Season.SubSeason.values()[ticks / subSeasonTicks];
        return new ISeasonState() {
            @Override
            public int getCycleDuration() {
                return cycle;
            }

            @Override
            public int getSeasonCycleTicks() {
                return ticks;
            }

            @Override
            public Season getSeason() {
                return subSeason.getSeason();
            }

            @Override
            public Season.SubSeason getSubSeason() {
                return subSeason;
            }
        };
    }
}
