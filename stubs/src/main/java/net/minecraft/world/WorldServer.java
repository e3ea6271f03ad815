// Stand-in for Minecraft's WorldServer: a world on the server, with its own tick: total time +1;
// world time +1 while doDaylightCycle is true; when all its players sleep, the next morning while
// that rule is true, and they wake.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldInfo;

public class WorldServer extends World {

    private final MinecraftServer server;

    public WorldServer(MinecraftServer server, int dimension, WorldInfo info, MapStorage storage) {
        super(info, dimension, false, storage);
        this.server = server;
    }

    @Override
    public MinecraftServer func_73046_m() {
        return server;
    }

    public List<EntityPlayerMP> players() {
        List<EntityPlayerMP> here = new ArrayList<>();
        for (EntityPlayerMP player : server.func_184103_al().players()) {
            if (player.dimension == field_73011_w.getDimension()) here.add(player);
        }
        return here;
    }

    /** Needs at least one player. */
    public boolean func_73056_e() {
        List<EntityPlayerMP> here = players();
        for (EntityPlayerMP player : here) {
            if (!player.sleeping) return false;
        }
        return !here.isEmpty();
    }

    public void tick() {
        func_72912_H().setTotalTime(func_82737_E() + 1);
        boolean cycle = func_82736_K().func_82766_b("doDaylightCycle");
        if (func_73056_e()) {
            if (cycle) func_72877_b(func_72820_D() - Math.floorMod(func_72820_D(), 24000L) + 24000L);
            for (EntityPlayerMP player : players()) player.sleeping = false;
        } else if (cycle) {
            func_72877_b(func_72820_D() + 1);
        }
    }
}
