// Stand-in for Forge's CommandTreeBase: a command whose first argument names a subcommand, which
// runs with the remaining arguments.
package net.minecraftforge.server.command;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public abstract class CommandTreeBase extends CommandBase {

    private final Map<String, ICommand> subcommands = new LinkedHashMap<>();

    public void addSubcommand(ICommand command) {
        subcommands.put(command.func_71517_b(), command);
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        ICommand subcommand = args.length == 0 ? null : subcommands.get(args[0]);
        // Forge sends the subcommand list when no argument is given; this stub throws a usage
        // error instead.
        if (subcommand == null) throw new WrongUsageException(func_71518_a(sender));
        if (!subcommand.checkPermission(server, sender)) throw new CommandException(PERMISSION_REFUSED);
        subcommand.func_184881_a(server, sender, Arrays.copyOfRange(args, 1, args.length));
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
        // Forge lists only permitted subcommands, sorted; this stub lists all, in insertion order.
        if (args.length == 1) return func_175762_a(args, subcommands.keySet());
        ICommand subcommand = subcommands.get(args[0]);
        return subcommand == null
                ? Collections.<String>emptyList()
                : subcommand.func_184883_a(server, sender, Arrays.copyOfRange(args, 1, args.length), targetPos);
    }
}
