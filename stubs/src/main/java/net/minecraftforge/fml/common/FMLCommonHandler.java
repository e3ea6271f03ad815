// Stand-in for Forge's FMLCommonHandler: knows the running server and the thread a received
// message is handed to.
package net.minecraftforge.fml.common;

import net.minecraft.client.Minecraft;
import net.minecraft.network.INetHandler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IThreadListener;

public class FMLCommonHandler {

    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    private MinecraftServer server;

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    /** Null while no server runs. */
    public MinecraftServer getMinecraftServerInstance() {
        return server;
    }

    public void setMinecraftServerInstance(MinecraftServer server) {
        this.server = server;
    }

    /**
     * The main thread of the side a message arrived on. Only the client receives messages here:
     * the server only sends.
     */
    public IThreadListener getWorldThread(INetHandler netHandler) {
        return Minecraft.func_71410_x();
    }
}
