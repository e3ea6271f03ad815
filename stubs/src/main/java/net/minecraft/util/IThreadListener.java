// Stand-in for Minecraft's IThreadListener: a main thread that takes tasks from other threads.
package net.minecraft.util;

public interface IThreadListener {
    /** Runs the task on the main thread: at once when already on it, else at its next tick. */
    void func_152344_a(Runnable task);
}
