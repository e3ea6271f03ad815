// Stand-in for Minecraft's SPacketTimeUpdate: the time packet sent to clients.
package net.minecraft.network.play.server;

import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;

public class SPacketTimeUpdate implements Packet<INetHandler> {

    public final long totalTime;
    public final long worldTime;
    public final boolean doDaylightCycle;

    public SPacketTimeUpdate(long totalTime, long worldTime, boolean doDaylightCycle) {
        this.totalTime = totalTime;
        // Minecraft negates it when doDaylightCycle is false; here never.
        this.worldTime = worldTime;
        this.doDaylightCycle = doDaylightCycle;
    }
}
