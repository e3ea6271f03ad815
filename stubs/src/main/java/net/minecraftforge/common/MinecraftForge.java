// Stand-in for Forge's MinecraftForge: holds the event bus. Not final, so that the example, which
// plays the loader, starts every run with an empty bus.
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class MinecraftForge {

    public static EventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {
    }
}
