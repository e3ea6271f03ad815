// Stand-in for Minecraft's WorldSavedData: data a mod keeps in a save, written when marked dirty.
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;

public abstract class WorldSavedData {

    private boolean dirty;

    public WorldSavedData(String name) {
    }

    public abstract void func_76184_a(NBTTagCompound nbt);

    public abstract NBTTagCompound func_189551_b(NBTTagCompound nbt);

    public void func_76185_a() {
        dirty = true;
    }

    boolean isDirty() {
        return dirty;
    }

    void saved() {
        dirty = false;
    }
}
