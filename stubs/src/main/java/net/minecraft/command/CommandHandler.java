// Stand-in for Minecraft's server command handler: runs a command line for a sender, after the
// permission check and the CommandEvent (a cancelled command does not run), and prints refusals;
// and offers completions for a command line.
package net.minecraft.command;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;

public class CommandHandler {

    private final MinecraftServer server;
    private final Map<String, ICommand> commands = new TreeMap<>();

    public CommandHandler(MinecraftServer server) {
        this.server = server;
    }

    public void register(ICommand command) {
        commands.put(command.func_71517_b(), command);
    }

    public void execute(ICommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        ICommand command = commands.get(words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        try {
            if (command == null) throw new CommandException("Unknown command: " + words[0]);
            if (!command.checkPermission(server, sender)) throw new CommandException(CommandBase.PERMISSION_REFUSED);
            if (MinecraftForge.EVENT_BUS.post(new CommandEvent(command, sender, args))) return;
            command.func_184881_a(server, sender, args);
        } catch (WrongUsageException usage) {
            sender.func_145747_a(new TextComponentString("Usage: " + usage.getMessage()));
        } catch (CommandException refused) {
            sender.func_145747_a(new TextComponentString(refused.getMessage()));
        }
    }

    public List<String> complete(ICommandSender sender, String line) {
        // A trailing space leaves an empty last word, the one being completed.
        String[] words = line.replaceFirst("^\\s*/?", "").split(" ", -1);
        if (words.length == 1) return CommandBase.func_175762_a(words, commands.keySet());
        ICommand command = commands.get(words[0]);
        if (command == null || !command.checkPermission(server, sender)) return Collections.emptyList();
        return command.func_184883_a(server, sender, Arrays.copyOfRange(words, 1, words.length), null);
    }
}
