// Stand-in for Minecraft's WorldInfo: a world's clock (world time and total time) and game rules.
package net.minecraft.world.storage;

import net.minecraft.world.GameRules;

/**
 * Keeps only clock and rules; Minecraft's WorldInfo also holds spawn, weather, game type.
 */
public class WorldInfo {

    private long totalTime;
    private long worldTime;
    private final GameRules rules;

    public WorldInfo(long totalTime, long worldTime, GameRules rules) {
        this.totalTime = totalTime;
        this.worldTime = worldTime;
        this.rules = rules;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getWorldTime() {
        return worldTime;
    }

    public void setWorldTime(long worldTime) {
        this.worldTime = worldTime;
    }

    public GameRules getGameRules() {
        return rules;
    }
}
