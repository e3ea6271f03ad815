// Stand-in for Forge's FMLServerStartingEvent: the server lifecycle event in which mods register
// their commands.
package net.minecraftforge.fml.common.event;

import net.minecraft.command.ICommand;
import net.minecraft.server.MinecraftServer;

public class FMLServerStartingEvent {

    private final MinecraftServer server;

    public FMLServerStartingEvent(MinecraftServer server) {
        this.server = server;
    }

    public void registerServerCommand(ICommand command) {
        server.getCommandManager().register(command);
    }
}
