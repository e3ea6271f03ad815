// Stand-in for Minecraft's ICommandSender: who runs a command (the console or a player) and gets
// its replies.
package net.minecraft.command;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public interface ICommandSender {
    void func_145747_a(ITextComponent component);

    World func_130014_f_();

    /** Whether this sender may run a command that needs the given permission level. */
    boolean canUseCommand(int permissionLevel, String commandName);
}
