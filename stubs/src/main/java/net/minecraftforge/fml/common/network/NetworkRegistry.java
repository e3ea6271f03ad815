// Stand-in for Forge's NetworkRegistry: opens the mods' channels and finds them by name.
package net.minecraftforge.fml.common.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, SimpleNetworkWrapper> channels = new HashMap<>();

    /** A channel opened again under the same name replaces the earlier one. */
    public SimpleNetworkWrapper newSimpleChannel(String name) {
        SimpleNetworkWrapper channel = new SimpleNetworkWrapper(name);
        channels.put(name, channel);
        return channel;
    }

    public SimpleNetworkWrapper channel(String name) {
        return channels.get(name);
    }
}
