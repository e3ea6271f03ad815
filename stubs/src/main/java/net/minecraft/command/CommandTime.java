// Stand-in for Minecraft's time command, its "time set N" form: sets the time of every world.
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

public class CommandTime extends CommandBase {

    @Override
    public String func_71517_b() {
        return "time";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/time set <value>";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // Only the numeric set form: the game's time command also takes add, query, and set day or
        // night.
        if (args.length != 2 || !"set".equals(args[0])) throw new WrongUsageException(func_71518_a(sender));
        long time;
        try {
            time = Long.parseLong(args[1]);
        } catch (NumberFormatException notANumber) {
            throw new CommandException("'" + args[1] + "' is not a valid number");
        }
        for (WorldServer world : server.field_71305_c) world.func_72877_b(time);
        func_152373_a(sender, this, "commands.time.set", time);
    }
}
