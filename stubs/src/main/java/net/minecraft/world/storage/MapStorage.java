// Stand-in for Minecraft's MapStorage: a save's data objects by name, each read from its own text
// file in the save's data folder when first asked for, and written there when dirty.
package net.minecraft.world.storage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

public class MapStorage {

    private final File folder;
    private final Map<String, WorldSavedData> loaded = new HashMap<>();

    public MapStorage(File folder) {
        this.folder = folder;
    }

    /** Null when the save holds no data under that name. */
    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> type, String name) {
        WorldSavedData data = loaded.get(name);
        File file = file(name);
        if (data != null || !file.isFile()) return data;
        NBTTagCompound nbt = new NBTTagCompound();
        try (InputStream in = Files.newInputStream(file.toPath())) {
            nbt.tags.load(in);
            data = type.getConstructor(String.class).newInstance(name);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + file, e);
        }
        data.func_76184_a(nbt);
        loaded.put(name, data);
        return data;
    }

    public void func_75745_a(String name, WorldSavedData data) {
        loaded.put(name, data);
    }

    public void save() {
        folder.mkdirs();
        for (Map.Entry<String, WorldSavedData> entry : loaded.entrySet()) {
            if (!entry.getValue().isDirty()) continue;
            try (OutputStream out = Files.newOutputStream(file(entry.getKey()).toPath())) {
                entry.getValue().func_189551_b(new NBTTagCompound()).tags.store(out, entry.getKey());
            } catch (IOException e) {
                throw new IllegalStateException("cannot save " + entry.getKey(), e);
            }
            entry.getValue().saved();
        }
    }

    private File file(String name) {
        return new File(folder, name + ".txt");
    }
}
