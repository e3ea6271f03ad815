// Stand-in for Minecraft's DerivedWorldInfo: the world info of a dimension without a clock of its
// own (the Nether, the End): it reads the Overworld's time and rules and ignores writes.
package net.minecraft.world.storage;

import net.minecraft.world.GameRules;

public class DerivedWorldInfo extends WorldInfo {

    private final WorldInfo overworld;

    public DerivedWorldInfo(WorldInfo overworld) {
        super(0, 0, null);
        this.overworld = overworld;
    }

    @Override
    public long getTotalTime() {
        return overworld.getTotalTime();
    }

    @Override
    public void setTotalTime(long totalTime) {
    }

    @Override
    public long getWorldTime() {
        return overworld.getWorldTime();
    }

    @Override
    public void setWorldTime(long worldTime) {
    }

    @Override
    public GameRules getGameRules() {
        return overworld.getGameRules();
    }
}
