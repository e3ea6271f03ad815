/*
 * Keeps the running flag in world saved data, defaulting to running; setRunning marks the data
 * dirty only when the value actually changes.
 */
package com.veldemex.seasonaltime.control;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Persists whether time progression is running, in the Overworld's data storage
 * under {@link #NAME}.
 */
public final class ProgressionData extends WorldSavedData {

    /** Storage key. */
    static final String NAME = "seasonaltime";

    private static final String RUNNING = "Running";

    private volatile boolean running = true;

    public ProgressionData(String name) {
        super(name);
    }

    boolean running() {
        return running;
    }

    void setRunning(boolean running) {
        if (this.running != running) {
            this.running = running;
            func_76185_a();
        }
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {
        // A missing key reads as running, so a save without the tag resumes progression.
        running = !nbt.func_74764_b(RUNNING) || nbt.func_74767_n(RUNNING);
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound nbt) {
        nbt.func_74757_a(RUNNING, running);
        return nbt;
    }
}
