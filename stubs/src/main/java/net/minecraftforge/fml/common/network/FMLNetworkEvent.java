// Stand-in for Forge's FMLNetworkEvent: ClientDisconnectionFromServerEvent is posted when the
// client leaves a server.
package net.minecraftforge.fml.common.network;

import net.minecraftforge.fml.common.eventhandler.Event;

public class FMLNetworkEvent extends Event {

    public static class ClientDisconnectionFromServerEvent extends FMLNetworkEvent {
    }
}
