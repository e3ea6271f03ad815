// Stand-in for Minecraft's NBTTagCompound: named values of saved data, kept as text.
package net.minecraft.nbt;

import java.util.Properties;

public class NBTTagCompound {

    public final Properties tags = new Properties();

    public boolean func_74764_b(String key) {
        return tags.containsKey(key);
    }

    public boolean func_74767_n(String key) {
        return Boolean.parseBoolean(tags.getProperty(key));
    }

    public void func_74757_a(String key, boolean value) {
        tags.setProperty(key, Boolean.toString(value));
    }
}
