// Stand-in for Forge's FMLServerStartedEvent, a server lifecycle event that carries nothing the mod reads.
package net.minecraftforge.fml.common.event;

public class FMLServerStartedEvent {
}
