// Stand-in for Minecraft's EntityPlayerMP: a player on the server, in a dimension, not an
// operator until made one. It keeps the messages and the last packet it was sent; the payloads of mod channels it
// receives are kept and printed on the server console, in hex, then handed to the client of a player
// who has one (the player of a game that hosts the server).
package net.minecraft.entity.player;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public class EntityPlayerMP extends EntityPlayer implements ICommandSender {

    private final MinecraftServer server;
    public final int dimension;
    public boolean sleeping;
    /** Made an operator: may then use every command. */
    public boolean operator;
    public final List<String> messages = new ArrayList<>();
    /** Each as "channel hex". */
    public final List<String> payloads = new ArrayList<>();
    public Packet<?> lastPacket;
    /** The client's end of this player's connection, or null: the player's client is not in this game. */
    public INetHandler connection;

    public EntityPlayerMP(MinecraftServer server, String name, int dimension) {
        super(name);
        this.server = server;
        this.dimension = dimension;
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        messages.add(component.getUnformattedText());
    }

    @Override
    public World func_130014_f_() {
        return DimensionManager.getWorld(dimension);
    }

    @Override
    public boolean canUseCommand(int permissionLevel, String commandName) {
        return operator || permissionLevel == 0;
    }

    public void receivePacket(Packet<?> packet) {
        lastPacket = packet;
    }

    public void receivePayload(String channel, ByteBuf payload) {
        String received = channel + " " + ByteBufUtil.hexDump(payload);
        payloads.add(received);
        server.func_145747_a(new TextComponentString(name + " <- " + received));
        if (connection != null) NetworkRegistry.INSTANCE.channel(channel).receiveOnClient(payload, connection);
    }
}
