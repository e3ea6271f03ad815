// Stand-in for Forge's IMessageHandler: handles a received message, and may answer with a reply.
package net.minecraftforge.fml.common.network.simpleimpl;

public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {
    REPLY onMessage(REQ message, MessageContext context);
}
