// Stand-in for Minecraft's BlockPos: a block position, which command completion is handed and
// the mod's commands do not read.
package net.minecraft.util.math;

public class BlockPos {
}
