// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class PlayerList {

    private final List<EntityPlayerMP> players = new ArrayList<>();

    public List<EntityPlayerMP> players() {
        return players;
    }

    /** Null when no player of that name has joined. */
    public EntityPlayerMP player(String name) {
        for (EntityPlayerMP player : players) {
            if (player.name.equals(name)) return player;
        }
        return null;
    }

    public void login(EntityPlayerMP player) {
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Sends the packet to every player in that dimension. */
    public void func_148537_a(Packet<?> packet, int dimension) {
        for (EntityPlayerMP player : players) {
            if (player.dimension == dimension) player.receivePacket(packet);
        }
    }
}
