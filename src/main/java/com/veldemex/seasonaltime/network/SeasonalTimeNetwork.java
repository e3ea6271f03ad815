package com.veldemex.seasonaltime.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

/**
 * The mod's own channel. The whole of it is one message the server sends to every player whenever the length in
 * play changes, and to a player as they arrive, and which says one thing: the {@code dayDuration} Serene Seasons
 * should be running with, in ticks.
 */
public final class SeasonalTimeNetwork implements DayAlignmentSync.Players {

    public static final String CHANNEL = "seasonaltime";

    /**
     * The message id. It must be the same on client and server.
     */
    private static final int DAY_ALIGNMENT_MESSAGE = 0;

    private final SimpleNetworkWrapper channel;

    public SeasonalTimeNetwork(DayAlignmentReceiver receiver) {
        // Client and server must open the same channel name for the message to arrive.
        channel = NetworkRegistry.INSTANCE.newSimpleChannel(CHANNEL);
        // Registered for the client side only, so the handler runs on the client and the server
        // only sends.
        channel.registerMessage(new DayAlignmentMessage.Handler(receiver),
                DayAlignmentMessage.class, DAY_ALIGNMENT_MESSAGE, Side.CLIENT);
    }

    @Override
    public void sendToAll(int dayTicks) {
        channel.sendToAll(new DayAlignmentMessage(dayTicks));
    }

    @Override
    public void sendTo(EntityPlayerMP player, int dayTicks) {
        channel.sendTo(new DayAlignmentMessage(dayTicks), player);
    }
}
