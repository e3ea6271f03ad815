// Stand-in for Minecraft's gamerule command: "gamerule RULE" answers "RULE = value", "gamerule
// RULE VALUE" sets it; a true-or-false rule takes only true or false.
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.GameRules;

public class CommandGameRule extends CommandBase {

    @Override
    public String func_71517_b() {
        return "gamerule";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/gamerule <rule name> [value]";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // The game's gamerule lists every rule when given no argument and joins extra words into
        // the value; this stub answers both cases with its usage.
        if (args.length < 1 || args.length > 2) throw new WrongUsageException(func_71518_a(sender));
        GameRules rules = sender.func_130014_f_().func_82736_K();
        String value = rules.get(args[0]);
        if (value == null) throw new CommandException("No game rule called '" + args[0] + "' is available");
        if (args.length == 1) {
            sender.func_145747_a(new TextComponentString(args[0] + " = " + value));
            return;
        }
        if (isBoolean(value) && !isBoolean(args[1])) throw new WrongUsageException(func_71518_a(sender));
        rules.func_82764_b(args[0], args[1]);
        func_152373_a(sender, this, "commands.gamerule.success", args[0], args[1]);
    }

    private static boolean isBoolean(String text) {
        return "true".equals(text) || "false".equals(text);
    }
}
