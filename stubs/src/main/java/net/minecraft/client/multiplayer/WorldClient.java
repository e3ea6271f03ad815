// Stand-in for Minecraft's WorldClient: the world a client sees while connected, with a clock of
// its own.
package net.minecraft.client.multiplayer;

import net.minecraft.world.GameRules;
import net.minecraft.world.World;
import net.minecraft.world.storage.WorldInfo;

public class WorldClient extends World {

    public WorldClient(int dimension) {
        super(new WorldInfo(0, 0, new GameRules()), dimension, true, null);
    }
}
