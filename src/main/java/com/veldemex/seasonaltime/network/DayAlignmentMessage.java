package com.veldemex.seasonaltime.network;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/** The one message this channel carries: the dayDuration Serene Seasons should be running with. */
public final class DayAlignmentMessage implements IMessage {

    private int dayTicks;

    /**
     * The network channel needs a public no-argument constructor to create the message before
     * fromBytes fills it in.
     */
    public DayAlignmentMessage() {
    }

    DayAlignmentMessage(int dayTicks) {
        this.dayTicks = dayTicks;
    }

    int dayTicks() {
        return dayTicks;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // One four-byte int, in the same order as toBytes writes it.
        dayTicks = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(dayTicks);
    }

    /** Hands the day length to the receiver; it sends no reply. */
    static final class Handler implements IMessageHandler<DayAlignmentMessage, IMessage> {

        private final DayAlignmentReceiver receiver;

        Handler(DayAlignmentReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public IMessage onMessage(DayAlignmentMessage message, MessageContext context) {
            // A negative count is read as zero, which turns the alignment off.
            int dayTicks = Math.max(0, message.dayTicks);
            // Applied on the world thread, not the network thread.
            FMLCommonHandler.instance().getWorldThread(context.netHandler).func_152344_a(() -> receiver.receive(dayTicks));
            // Null sends no reply.
            return null;
        }
    }
}
