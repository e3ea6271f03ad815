// Stand-in for Minecraft's EntityPlayer: a player, on the server or the client.
package net.minecraft.entity.player;

public class EntityPlayer {

    public final String name;

    public EntityPlayer(String name) {
        this.name = name;
    }
}
