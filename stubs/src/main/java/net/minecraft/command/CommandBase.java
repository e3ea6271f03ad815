// Stand-in for Minecraft's CommandBase: the base of commands, with its helpers for completion,
// boolean arguments and telling the sender what a command did.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

public abstract class CommandBase implements ICommand {

    protected static final String PERMISSION_REFUSED = "You do not have permission to use this command";

    /** The texts of the translation keys the commands here use. */
    private static final String[][] TRANSLATIONS = {
            {"commands.gamerule.success", "Game rule %s has been set to %s"},
            {"commands.time.set", "Set the time to %s"}};

    public int func_82362_a() {
        return 4;
    }

    @Override
    public boolean checkPermission(MinecraftServer server, ICommandSender sender) {
        return sender.canUseCommand(func_82362_a(), func_71517_b());
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
        return Collections.emptyList();
    }

    /** The options that start with the last argument, ignoring case. */
    public static List<String> func_71530_a(String[] args, String... options) {
        return func_175762_a(args, Arrays.asList(options));
    }

    public static List<String> func_175762_a(String[] args, Collection<?> options) {
        String last = args[args.length - 1].toLowerCase(Locale.ROOT);
        List<String> matches = new ArrayList<>();
        for (Object option : options) {
            String text = String.valueOf(option);
            if (text.toLowerCase(Locale.ROOT).startsWith(last)) matches.add(text);
        }
        return matches;
    }

    public static boolean func_180527_d(String text) throws CommandException {
        if ("true".equals(text)) return true;
        if ("false".equals(text)) return false;
        throw new CommandException("'" + text + "' is not true or false");
    }

    /** Tells the sender the translated key. */
    public static void func_152373_a(ICommandSender sender, ICommand command, String key, Object... args) {
        String text = key + " " + Arrays.toString(args);
        for (String[] translation : TRANSLATIONS) {
            if (translation[0].equals(key)) text = String.format(Locale.ROOT, translation[1], args);
        }
        sender.func_145747_a(new TextComponentString(text));
    }
}
