// Stand-in for Forge's Loader: says which mods are loaded. The example, which plays the loader,
// sets them.
package net.minecraftforge.fml.common;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class Loader {

    private static final Set<String> LOADED = new HashSet<>();

    private Loader() {
    }

    public static boolean isModLoaded(String modId) {
        return LOADED.contains(modId);
    }

    public static void setLoaded(Collection<String> modIds) {
        LOADED.clear();
        LOADED.addAll(modIds);
    }
}
