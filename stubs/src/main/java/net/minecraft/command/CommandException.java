// Stand-in for Minecraft's CommandException: a command refused, with the message shown to the
// sender.
package net.minecraft.command;

public class CommandException extends Exception {

    public CommandException(String message) {
        super(message);
    }
}
