// Stand-in for Minecraft's World: a dimension's world, on the server or the client, with its
// clock, rules and data storage.
package net.minecraft.world;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldInfo;

public class World {

    public final WorldProvider field_73011_w;
    public final boolean field_72995_K;
    private final WorldInfo info;
    private final MapStorage storage;

    protected World(WorldInfo info, int dimension, boolean remote, MapStorage storage) {
        this.info = info;
        this.field_73011_w = new WorldProvider(dimension);
        this.field_72995_K = remote;
        this.storage = storage;
    }

    public long func_72820_D() {
        return info.getWorldTime();
    }

    public void func_72877_b(long time) {
        info.setWorldTime(time);
    }

    public long func_82737_E() {
        return info.getTotalTime();
    }

    public WorldInfo func_72912_H() {
        return info;
    }

    /** Null on the client. */
    public MinecraftServer func_73046_m() {
        return null;
    }

    public GameRules func_82736_K() {
        return info.getGameRules();
    }

    public MapStorage func_175693_T() {
        return storage;
    }
}
