// Stand-in for Minecraft's WrongUsageException: a command given the wrong arguments; its message
// is the usage.
package net.minecraft.command;

public class WrongUsageException extends CommandException {

    public WrongUsageException(String usage) {
        super(usage);
    }
}
