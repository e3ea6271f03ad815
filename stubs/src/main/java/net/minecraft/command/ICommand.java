// Stand-in for Minecraft's ICommand: a command the server's command handler runs and completes.
package net.minecraft.command;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public interface ICommand {
    String func_71517_b();

    String func_71518_a(ICommandSender sender);

    void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException;

    List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos);

    boolean checkPermission(MinecraftServer server, ICommandSender sender);
}
