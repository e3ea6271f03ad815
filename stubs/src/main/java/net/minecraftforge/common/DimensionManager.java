// Stand-in for Forge's DimensionManager: the server's worlds by dimension id.
package net.minecraftforge.common;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.WorldServer;

public class DimensionManager {

    private static final Map<Integer, WorldServer> WORLDS = new LinkedHashMap<>();

    private DimensionManager() {
    }

    public static boolean isDimensionRegistered(int dimension) {
        return WORLDS.containsKey(dimension);
    }

    /** Null when that dimension has no loaded world. */
    public static WorldServer getWorld(int dimension) {
        return WORLDS.get(dimension);
    }

    public static WorldServer[] getWorlds() {
        return WORLDS.values().toArray(new WorldServer[0]);
    }

    /** A null world unloads the dimension. */
    public static void setWorld(int dimension, WorldServer world) {
        if (world == null) {
            WORLDS.remove(dimension);
        } else {
            WORLDS.put(dimension, world);
        }
    }
}
