// Stand-in for Forge's SimpleNetworkWrapper: a channel of numbered messages. A sent message is
// encoded as its number and its toBytes; a received one is decoded by its class's fromBytes and
// handed to the handler registered for the side that receives it, here the client.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.INetHandler;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {

    private final String name;
    private final Map<Class<?>, Integer> numbers = new HashMap<>();
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<>();
    private final Map<Integer, IMessageHandler<IMessage, ?>> clientHandlers = new HashMap<>();

    public SimpleNetworkWrapper(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            IMessageHandler<? super REQ, ? extends REPLY> handler, Class<REQ> type, int number, Side side) {
        numbers.put(type, number);
        types.put(number, type);
        if (side == Side.CLIENT) clientHandlers.put(number, (IMessageHandler<IMessage, ?>) handler);
    }

    public void sendToAll(IMessage message) {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return;
        for (EntityPlayerMP player : server.func_184103_al().players()) sendTo(message, player);
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        ByteBuf payload = Unpooled.buffer();
        payload.writeByte(numbers.get(message.getClass()));
        message.toBytes(payload);
        player.receivePayload(name, payload);
    }

    /** A payload from the server arrives at the client. */
    public void receiveOnClient(ByteBuf payload, INetHandler netHandler) {
        int number = payload.readUnsignedByte();
        IMessageHandler<IMessage, ?> handler = clientHandlers.get(number);
        if (handler == null) throw new IllegalArgumentException("no client handler for message " + number + " on " + name);
        IMessage message;
        try {
            message = types.get(number).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        message.fromBytes(payload);
        handler.onMessage(message, new MessageContext(netHandler, Side.CLIENT));
    }
}
